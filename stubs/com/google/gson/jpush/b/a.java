// Stand-in for JPush's repackaged Gson internals (com.google.gson.jpush.b.a, the JSON reader): only the state and hooks b.java reads.
package com.google.gson.jpush.b;

public abstract class a {
	int i;

	static int access$6000(a reader) {
		return reader.i = reader.d();
	}

	static int access$6400(a reader) {
		return reader.g();
	}

	protected abstract int d();

	protected abstract int g();

	public abstract Object f();

	public abstract int u();

	public abstract String q();
}
