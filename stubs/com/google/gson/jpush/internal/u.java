// Stand-in for JPush's repackaged Gson internals (com.google.gson.jpush.internal.u): the reader access hook b.java implements.
package com.google.gson.jpush.internal;

import com.google.gson.jpush.b.a;

public abstract class u {

	public abstract void a(a reader);
}
