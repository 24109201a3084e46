/*
 * Sends a POST through an AsyncHttpClient and turns the JSON reply into an instance of the class
 * given at construction, reporting it to an OnResponseListener. The constructor reads the stored
 * login once, and each post adds that token and user id to the caller's params. It then passes
 * them through DES3.DES and sends the result. A reply that Gson cannot parse is reported as a
 * failure, the same way as a transport error.
 */
package com.br.bravotec.util;

import android.content.Context;

import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.LoginData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class AsGsonRequest<T> { 
    private Class<T> mClass; 
     
    private Context mContext;
    /**
     * Read once in the constructor, so a later login or logout is not seen by this instance.
     */
    private LoginData loginData;
    
    private AsyncHttpClient client = new AsyncHttpClient();
     
    public AsGsonRequest(Context context,Class<T> clazz) { 
    	// 30000 ms, i.e. 30 seconds.
    	client.setTimeout(30000);
        this.mClass = clazz; 
        this.mContext = context;
        
        loginData = SPConfig.getInstance(mContext).getUserInfo();
    } 
    
     
    public void post(String url,RequestParams params,final OnResponseListener<T> listener) { 
    	
    	// Writes into the caller's params object, so that object still carries these values after
    	// the call.
    	params.put("access_token",loginData.getAccess_token());
    	params.put("usid", loginData.getProfile().getId());
    	
    	log.e("url_post="+url+"&"+params.toString());
    	
    	RequestParams params1 = new RequestParams();
    	
    	//des begin
    	params1 = DES3.DES(params);
    	//des end
    	
		log.e("url_post="+url+"&"+params1.toString());
    
    	client.post(url, params1,new AsyncHttpResponseHandler() {
    		
    		//请求成功
				@Override
				public void onSuccess(String content) {
					log.e("result:"+content);
					
					Gson gson = new Gson();
					try {
						listener.onSuccess(gson.fromJson(content, mClass));
					} catch (JsonSyntaxException e) {
						
						e.printStackTrace();
						log.e("ee+"+e);
						listener.onFailure("请检查网络连接情况");
					}
				}
				
				//请求失败
				@Override
				public void onFailure(Throwable error, String content) {
					log.e("error:"+content+error.toString());
					
					log.e("throwable"+error.toString());
					listener.onFailure(content);
				}
    		  
    	});
    } 
    
    public static interface OnResponseListener<T>{
    	public void onSuccess(T response);
    	public void onFailure(String error);
    }
}
