// Stand-in for ShareSDK's QQ friends platform (cn.sharesdk.tencent.qq.QQ): a share hands the content to the QQ client app (com.tencent.mobileqq).
package cn.sharesdk.tencent.qq;

import android.content.Context;
import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, "com.tencent.mobileqq");
	}

	@Override
	public String getName() {
		return NAME;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
