/*
 * Performs a blocking HTTP GET and returns the body as text, optionally adding the logged-in
 * user's id and token to the query.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.util.Log;

import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.LoginData;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
	
	
	/**
	 * 用来GET请求的方法，返回服务器响应内容。isUser为true时附加已登录用户的参数
	 */
	public static String GetUrlData(Context context,
			List<BasicNameValuePair> nameValuePairs,String url,Boolean isUser) {
		
		// When isUser is true but no login is stored, the request goes out without user
		// parameters. The pairs are added to the caller's list, which keeps them after the call.
		if(isUser){
			LoginData loginData=SPConfig.getInstance(context).getUserInfo();
			
			if(loginData!=null){
				String usid=loginData.getProfile().getId();
				nameValuePairs.add(new BasicNameValuePair("usid", usid));
				nameValuePairs.add(new BasicNameValuePair("access_token", loginData.getAccess_token()));
			}
		}
		
		String resultString = null;

		// 参数拼接
		String param = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		Log.e("url", url + "&" + param);
		
		// The encoded pairs are joined with "&", so url must already contain "?" with its query
		// started; ".../api?a=1" becomes ".../api?a=1&usid=...".
		url = url+"&"+param;
		

		// 通过GET方式请求
		HttpGet getMethod = new HttpGet(url);

		// 发送请求都需要有httpclient
		HttpClient httpClient = new DefaultHttpClient();
		// HttpResponse就是这次请求的反馈

		HttpResponse httpResponse = null;

		try {

			// 获取服务器端给客户端的反馈
			httpResponse = httpClient.execute(getMethod);

			// 通过状态行，获取状态码
			int resCode = httpResponse.getStatusLine().getStatusCode();

			// The body is read as UTF-8 whatever the status code, so an error page is returned
			// like a normal reply. Any exception leaves the result null.
			Log.i("resCode", "resCode = " + resCode);

			// 工具类（可以传递两个参数，一个是需要解析的entity，一个参数是设置解析的字符集）
			resultString = EntityUtils.toString(httpResponse.getEntity(),
					"utf-8");

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultString;


	}
}
