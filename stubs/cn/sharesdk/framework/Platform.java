// Stand-in for the ShareSDK share framework (cn.sharesdk.framework): a share target; a share reports its outcome to the listener on a worker thread.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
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
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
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

	/** Hands the content to the platform; returns the reason it was refused, or null. */
	protected Throwable doShare(ShareParams sp) {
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
