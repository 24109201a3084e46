// Stand-in for the ShareSDK share framework (cn.sharesdk.framework): keeps each platform's settings and hands out the platforms.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<String, HashMap<String, Object>>();

	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String key) {
	}

	public static void stopSDK(Context context) {
	}

	public static void logDemoEvent(int type, Platform platform) {
	}

	public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> info) {
		devInfo.put(name, info == null ? null : new HashMap<String, Object>(info));
	}

	static synchronized boolean isEnabled(String name) {
		HashMap<String, Object> info = devInfo.get(name);
		return info == null || !"false".equals(String.valueOf(info.get("Enable")));
	}

	/**
	 * In this stub only these five names give a platform. Names of other ShareSDK platforms, such
	 * as SinaWeibo, give null here.
	 */
	public static Platform getPlatform(Context context, String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		} else if (ShortMessage.NAME.equals(name)) {
			return new ShortMessage(context);
		}
		return null;
	}
}
