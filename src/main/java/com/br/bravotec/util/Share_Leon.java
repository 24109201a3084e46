/*
 * Singleton that shares web pages, images and links through ShareSDK to WeChat, WeChat Moments, QQ
 * and QZone, and builds an SMS intent. Each public method fills Platform.ShareParams and passes it
 * to share. share registers that platform's app id and key from ChangeStyleUtil's PlatformData,
 * initialises the SDK and sends.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.br.bravotec.entity.PlatformData;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享到微信（scene 0 好友，1 朋友圈）、QQ、QQ空间、短信
 */
public class Share_Leon {
	private static Share_Leon instance;

	private Share_Leon() {
	}

	public static synchronized Share_Leon getInstance() {
		if (instance == null) {
			instance = new Share_Leon();
		}
		return instance;
	}

	/** 网页分享，图标为资源图片 */
	public void ShareToWx_web(Context context, String url, int iconRes, String title, String text, int scene) {
		shareWxWeb(context, url, BitmapFactory.decodeResource(context.getResources(), iconRes), title, text, scene);
	}

	/** 网页分享，图标为本地图片 */
	public void ShareToWx_web(Context context, String url, String imagePath, String title, String text, int scene) {
		// A null path, or a file that cannot be decoded, leaves the image data null.
		shareWxWeb(context, url, imagePath == null ? null : BitmapFactory.decodeFile(imagePath), title, text, scene);
	}

	private void shareWxWeb(Context context, String url, Bitmap image, String title, String text, int scene) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(url);
		sp.setImageData(image);
		// Only scene 1 means Moments; 0 and every other value go to a WeChat chat.
		share(context, scene == 1 ? WechatMoments.NAME : Wechat.NAME, sp);
	}

	/** 图片分享 */
	public void ShareToWx_img(Context context, String imagePath, int scene) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setImagePath(imagePath);
		share(context, scene == 1 ? WechatMoments.NAME : Wechat.NAME, sp);
	}

	public void ShareToQQ_img(Context context, String imagePath) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setImagePath(imagePath);
		share(context, QQ.NAME, sp);
	}

	public void ShareToQQ_web(Context context, String imagePath, String url, String title, String text) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		// For QQ and QZone the link is set as titleUrl; setUrl is not used.
		sp.setTitleUrl(url);
		sp.setText(text);
		sp.setImagePath(imagePath);
		share(context, QQ.NAME, sp);
	}

	public void shareToQzone(Context context, String url, String title, String text) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(text);
		// The site label is the platform name from PlatformData.
		sp.setSite(ChangeStyleUtil.getPlatformData().getPlateformname());
		share(context, QZone.NAME, sp);
	}

	/** 打开短信编辑的 Intent，内容为标题加链接 */
	public Intent Share_SMS(String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// Title and url are joined with no separator, so "Sale" and "/p" give "Sale/p". The intent
		// is returned, not started.
		intent.putExtra("sms_body", title + url);
		return intent;
	}

	private void share(Context context, String name, Platform.ShareParams sp) {
		PlatformData data = ChangeStyleUtil.getPlatformData();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// QQ and QZone get both AppId and AppKey; the WeChat targets get only AppId.
		if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
			map.put("AppId", data.getQqshareappid());
			map.put("AppKey", data.getQqshareappkey());
		} else {
			map.put("AppId", data.getWxshareappid());
		}
		map.put("Enable", "true");
		map.put("BypassApproval", "false");
		// Platform info is registered again on every share, before initSDK and getPlatform.
		ShareSDK.setPlatformDevInfo(name, map);
		ShareSDK.initSDK(context, data.getShareappkey());
		Platform platform = ShareSDK.getPlatform(context, name);
		// Result callbacks go to the context only when it implements PlatformActionListener;
		// otherwise the share runs without one.
		if (context instanceof PlatformActionListener) {
			platform.setPlatformActionListener((PlatformActionListener) context);
		}
		platform.share(sp);
	}
}
