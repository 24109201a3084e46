// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.exception): an authorization or share failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
