// Stand-in for the JPush SDK (cn.jpush.android.api): push broadcast actions and extras; alias and tags are kept in the app's "jpush" preferences.
package cn.jpush.android.api;

import java.util.LinkedHashSet;
import java.util.Set;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * This stub starts nothing, while JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
		final Set<String> accepted = tags == null ? null : new LinkedHashSet<String>(tags);
		context.getSharedPreferences("jpush", 0).edit().putString("alias", alias).putStringSet("tags", accepted).commit();
		if (callback == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This stub always reports code 0 and only stores the alias and tags in local
				// preferences, while JPush sets them on its server and reports a nonzero code when
				// that fails.
				callback.gotResult(0, alias, accepted);
			}
		}, "JPush").start();
	}
}
