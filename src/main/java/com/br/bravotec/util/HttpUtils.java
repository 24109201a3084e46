/*
 * Sends a form-encoded POST over HttpURLConnection and returns the body as text, turning every
 * failure into an empty string. Each name and value is URL-encoded in the given charset, joined
 * with & and written before the status is read.
 */
package com.br.bravotec.util;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步的表单 POST 请求，须在子线程调用
 */
public class HttpUtils {

	/** 返回响应内容；无网络或请求失败时返回 "" */
	public static String postData(List<NameValuePair> params, String encode, String url, Context context) {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			return "";
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as empty, so a=null becomes a=.
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.append(URLEncoder.encode(pair.getName(), encode)).append('=')
						.append(URLEncoder.encode(value, encode));
			}
			// The same charset encodes the body and the Content-Type header and decodes the
			// response.
			byte[] data = body.toString().getBytes(encode);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			// Any status other than 200, including other 2xx codes, yields "" just like a network
			// error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads in 1 KB chunks until end of stream, so the whole body is buffered in memory.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return new String(bos.toByteArray(), encode);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
