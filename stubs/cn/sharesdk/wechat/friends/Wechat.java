// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat): a share hands the content to the WeChat client app (com.tencent.mm).
package cn.sharesdk.wechat.friends;

import android.content.Context;
import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, "com.tencent.mm");
	}

	@Override
	public String getName() {
		return NAME;
	}
}
