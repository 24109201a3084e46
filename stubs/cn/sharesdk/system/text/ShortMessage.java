// Stand-in for ShareSDK's SMS platform (cn.sharesdk.system.text.ShortMessage): a share opens the device's SMS composer with the text.
package cn.sharesdk.system.text;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context, null);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected Throwable doShare(Platform.ShareParams sp) {
		Throwable error = check(sp);
		if (error != null) {
			return error;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sp.getAddress()));
		intent.putExtra("sms_body", sp.getText());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return e;
		}
		return null;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
