// Stand-in for ShareSDK's QQ Zone platform (cn.sharesdk.tencent.qzone.QZone): a share hands the content to the QQ client app (com.tencent.mobileqq).
package cn.sharesdk.tencent.qzone;

import android.content.Context;
import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context, "com.tencent.mobileqq");
	}

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
