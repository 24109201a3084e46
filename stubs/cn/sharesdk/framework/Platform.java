// Stand-in for the ShareSDK share framework (cn.sharesdk.framework): a share target; a share hands the content to the platform's client app by an intent and reports the outcome to the listener on a worker thread.
package cn.sharesdk.framework;

import java.io.File;
import java.util.HashMap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_TIMELINE = 7;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	protected final Context context;
	/** Package of the platform's client app that a share is handed to. */
	private final String client;
	private PlatformActionListener listener;

	protected Platform(Context context, String client) {
		this.context = context;
		this.client = client;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener l) {
		this.listener = l;
	}

	public void share(final ShareParams sp) {
		Throwable refused = null;
		try {
			refused = doShare(sp);
		} catch (RuntimeException e) {
			refused = e;
		}
		final Throwable error = refused;
		// Unlike ShareSDK, this stub never calls onCancel. It also reports onComplete as soon as
		// the client app has been started, whether or not the user then posts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = listener;
				if (l == null) {
					return;
				}
				if (error != null) {
					l.onError(Platform.this, ACTION_SHARE, error);
				} else {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("platform", getName());
					res.put("params", sp.map);
					l.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		}, "ShareSDK-" + getName()).start();
	}

	/** Hands the text and link, or else the image, to the platform's client app; returns the reason it was refused, or null. */
	protected Throwable doShare(ShareParams sp) {
		Throwable error = check(sp);
		if (error != null) {
			return error;
		}
		String text = "";
		for (String key : new String[] { "title", "text", "titleUrl", "url" }) {
			if (!isEmpty(sp, key)) {
				text += (text.length() == 0 ? "" : "\n") + sp.map.get(key);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(client);
		if (text.length() == 0 && !isEmpty(sp, "imagePath")) {
			intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sp.map.get("imagePath").toString())));
		} else {
			intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		}
		if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			return new ActivityNotFoundException(getName() + ": the client app " + client + " is not installed");
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return null;
	}

	/** Returns the reason the content can't be shared, or null. */
	protected Throwable check(ShareParams sp) {
		if (!ShareSDK.isEnabled(getName())) {
			return new IllegalStateException(getName() + " is disabled");
		}
		if (sp == null || (isEmpty(sp, "text") && isEmpty(sp, "title") && isEmpty(sp, "url")
				&& isEmpty(sp, "titleUrl") && isEmpty(sp, "imageUrl") && isEmpty(sp, "imagePath")
				&& sp.map.get("imageData") == null)) {
			return new IllegalArgumentException(getName() + ": nothing to share");
		}
		return null;
	}

	private static boolean isEmpty(ShareParams sp, String key) {
		Object v = sp.map.get(key);
		return v == null || TextUtils.isEmpty(v.toString());
	}

	public static class ShareParams {
		protected final HashMap<String, Object> map = new HashMap<String, Object>();

		public void setShareType(int type) {
			map.put("shareType", type);
		}

		public void setTitle(String title) {
			map.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			map.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			map.put("text", text);
		}

		public void setUrl(String url) {
			map.put("url", url);
		}

		public void setSite(String site) {
			map.put("site", site);
		}

		public void setImagePath(String imagePath) {
			map.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			map.put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			map.put("imageData", imageData);
		}

		public void setAddress(String address) {
			map.put("address", address);
		}

		public String getText() {
			Object v = map.get("text");
			return v == null ? null : v.toString();
		}

		public String getAddress() {
			Object v = map.get("address");
			return v == null ? "" : v.toString();
		}
	}
}
