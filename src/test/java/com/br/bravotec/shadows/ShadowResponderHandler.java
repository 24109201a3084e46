package com.br.bravotec.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Host shadow: loopj 1.4.4 hands each reply to its response handler through a WeakReference only, so a
 * garbage collection between the reply and the main looper's turn drops the app's callback. This keeps the
 * handler reachable for as long as its messages are queued.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {
	@RealObject
	private Handler realHandler;
	/**
	 * Held strongly for as long as this handler lives, so a garbage collection cannot drop the
	 * app's callback.
	 */
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		// Runs the real constructor as well, so everything it sets up on the Handler still
		// happens.
		Shadow.invokeConstructor(realHandler.getClass(), realHandler, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}

	@Implementation
	protected void handleMessage(Message message) {
		// Dispatches straight to the strongly held responder through reflection, bypassing the
		// weak reference.
		ReflectionHelpers.callInstanceMethod(AsyncHttpResponseHandler.class, responder, "handleMessage",
				ClassParameter.from(Message.class, message));
	}
}
