/*
 * Process-wide singleton that keeps a list of open Activities. Adding skips duplicates and
 * removing drops one. Every method is synchronized, so calls from several threads do not
 * interleave on the list.
 */
package com.br.bravotec.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前打开的 Activity
 */
public class ActivityManagerUtil {
	private static ActivityManagerUtil instance;
	/**
	 * The list holds strong references, so each Activity that is added has to be removed for it to
	 * be released.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManagerUtil() {
	}

	public static synchronized ActivityManagerUtil getInstance() {
		if (instance == null) {
			instance = new ActivityManagerUtil();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// contains relies on equals, which Activity inherits from Object, so the same Activity
		// object is added at most once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
