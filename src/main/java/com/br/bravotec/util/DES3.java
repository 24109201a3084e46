/*
 * Wraps request parameters into a single data field that is Triple-DES encrypted and Base64
 * encoded. DES serialises the params, and encode does the cipher work with the shared static key.
 */
package com.br.bravotec.util;

import android.util.Base64;

import com.loopj.android.http.RequestParams;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加密请求参数
 */
public class DES3 {
	/** 24 字节密钥，须与服务端一致 */
	public static String secretKey = "YOUR_DES3_SECRET_KEY_24B";
	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

	/** 把全部参数（a=1&b=2）加密后放进一个 data 参数 */
	public static RequestParams DES(RequestParams params) {
		RequestParams result = new RequestParams();
		result.put("data", encode(params.toString()));
		return result;
	}

	public static String encode(String plainText) {
		try {
			// DESedeKeySpec needs at least 24 key bytes and throws if there are fewer, which
			// surfaces as the IllegalStateException below.
			DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes("utf-8"));
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(spec));
			byte[] data = cipher.doFinal(plainText.getBytes("utf-8"));
			// NO_WRAP keeps the output on one line, so it fits in a single form value.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			// Every cipher or encoding failure reaches the caller as one unchecked exception, with
			// the cause kept.
			throw new IllegalStateException("3DES encryption failed", e);
		}
	}
}
