// Stand-in for JPush's repackaged Gson internals (com.google.gson.jpush.internal.a.h, the tree reader): only what b.java calls.
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.b.a;

public abstract class h extends a {

	public abstract void o();
}
