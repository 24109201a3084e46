package com.br.bravotec.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.content.Context;
import android.content.Intent;

/** Host shadow: no intent is an SDK sandbox activity's, so LocalActivityManager can launch tab children. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, so every intent, tab children's included, takes the ordinary launch path.
		return false;
	}
}
