/*
 * Downloads images in one of two ways. A synchronous call uses a fresh Apache HttpClient and
 * returns a Bitmap. An asynchronous call goes through the one AsyncHttpClient held by the shared
 * instance from getInstance and reports to a listener.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 *
 * 从网络获取图片的工具类
 * 连接网络有两种方法，一个是AsyncHttpClient，一个是HttpClient
 *
 */
public class GetImageFromNetwork {

	private AsyncHttpClient asyncHttpClient;
	private static GetImageFromNetwork instance; // 操作从网络获取图片工具类

	private GetImageFromNetwork(){
		asyncHttpClient = new AsyncHttpClient();
	}

	public static GetImageFromNetwork getInstance(){
		if(null == instance){
			synchronized (GetImageFromNetwork.class) {
				if(null == instance){
					synchronized (GetImageFromNetwork.class) {
						instance = new GetImageFromNetwork();
					}
				}
			}
		}

		return instance;
	}

	/**
	 * 通过HttpClient同步取回网络图片
	 *
	 * @param url
	 * @return Bitmap
	 */
	public Bitmap forHttpGet(String url)
	{
		// Stays null and is returned for a status other than 200, a missing entity, or an HTTP or
		// I/O exception.
		Bitmap bitmap = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);

		try
		{
			// Blocks the calling thread until the reply arrives; Android throws
			// NetworkOnMainThreadException if this runs on the main thread.
			HttpResponse response = httpClient.execute(httpGet);    // 执行连接操作
			log.i("forhttp"+url);

			int state = response.getStatusLine().getStatusCode();   // 返回的状态码

			// 状态码不是200时直接返回
			if(state != 200){
				Log.i("GetImageFromNetwork", "Error " + state + " while retrieving bitmap from " + url);
				return bitmap;
			}

			// 获得一个请求的主体信息
			HttpEntity entity = response.getEntity();
			log.i("httpentity:"+entity);

			if(null != entity){
				InputStream stream = entity.getContent();   //可使用输入流检索主体信息
				// decodeStream returns null when the bytes are not an image, so a 200 reply can
				// still yield null.
				Bitmap result = BitmapFactory.decodeStream(stream);
				log.i("forhttpget"+result);
				return result;
			}

		} catch (ClientProtocolException e) {
			//HTTP protocol 错误
			e.printStackTrace();
		} catch (IOException e) {
			//I/O 错误
			e.printStackTrace();
		} finally{

			if (httpClient instanceof AndroidHttpClient) {
				((AndroidHttpClient) httpClient).close();
			}
		}

		return bitmap;
	}


	public void forAsyncHttpClient(Context context, String url, final OnResponseListener listener){
		asyncHttpClient.get(context, url, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				// 没有响应内容时（如网络不通）改用异常信息
				listener.onFailure(responseBody != null ? new String(responseBody) : String.valueOf(error));
				log.i(String.valueOf(error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				// Other success codes give no callback at all, so the listener hears nothing for
				// them.
				if(statusCode == 200){

					// decodeByteArray returns null for undecodable bytes, and that null is passed
					// on as the response.
					Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
					listener.onSuccess(bitmap);
				}
			}
		});
	}

	/**
	 * 请求网络返回图片接口
	 */
	public static interface OnResponseListener{
		/**
		 * The response is typed as Object, and forAsyncHttpClient passes a Bitmap here, which may
		 * be null.
		 */
		public void onSuccess(Object response);
	    	public void onFailure(String error);
	    }



}
