// Stand-in for android.net.http.AndroidHttpClient (absent from android-all 15): only the type and close() that the app names.
package android.net.http;

public class AndroidHttpClient {
	/**
	 * Does nothing, unlike the real client, which shuts down its connection manager.
	 */
	public void close() {
	}
}
