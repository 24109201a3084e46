/*
 * Shows a splash layout, records the app version name and IMEI, then after a fixed delay opens
 * either the guide screen or the main tab screen and closes itself. In parallel it requests banner
 * data and merchant cooperation data, and, when a user is already stored, logs in again with the
 * saved credentials. A successful login starts a chain: save the credentials and login data,
 * register a push alias and tags, fetch the fee for the user's level, then fetch and store the
 * user's bank info. Every result is cached in the shared SPConfig, and the timed navigation does
 * not wait for any request to finish.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.AD_Data;
import com.br.bravotec.entity.AD_DataInfo;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.MerChantCoorpationData;
import com.br.bravotec.entity.RateData;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.UserBankinfo_Info;
import com.br.bravotec.util.ApplicationUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shared preference store that every request callback writes its result into.
	 */
	private SPConfig spConfig;
	/**
	 * Filled in onCreate only when stored user info exists; CheckUserData reads its "username" and
	 * "password" keys.
	 */
	private HashMap<String, String> accountInfo;
	private ArrayList<AD_DataInfo> adlist;

	/**
	 * Labels indexed by the profile status string: "0" to "3" pick the first four entries, and
	 * "-1" is mapped to index 4 in login.
	 */
	private String[] status = {"未审核", "已开通", "信息不全", "初审通过", "冻结"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datadownloadbackgroud);
		spConfig = SPConfig.getInstance(WelcomeActivity.this);
		// Must run before login, because login reads the "versionname" and "imei" values that
		// initview saves.
		initview();
		getBannerData();
		getMerchantData();
		// Re-login happens only when a previous login left user info in storage; otherwise only
		// the banner and merchant requests run.
		if(spConfig.getUserInfo() != null){
			accountInfo = spConfig.getAccountInfo();
			synchronized (WelcomeActivity.class) {
				CheckUserData();
			}
		}
		
	}
	
	/**
	 * Logs the stored username, then starts login with the stored username and password.
	 */
	private void CheckUserData() {
		Log.e("USERNAME", accountInfo.get("username"));
		login(accountInfo.get("username"), accountInfo.get("password"));
	}
	
	/**
	 * Sends mobile, password, an OS string and the IMEI as machine code, for example "Android "
	 * plus a saved version name such as "1.2"; success drives the rest of the startup chain.
	 */
	private void login(final String username, final String password){
		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setMobile(username);
		registerInfo.setPassword(password);
		registerInfo.setOs("Android " + (String) spConfig.getVersionNameInfo().get("versionname"));
		registerInfo.setMachine_code((String) spConfig.getVersionNameInfo().get("imei"));
		registerInfo.setPfid(AppConfig.PFID);
		RequestParam params = new RequestParam(WebSite.LoginUrl, registerInfo, this,
				2, AppConfig.PFID);
		Connect.getInstance().httpUtil(params, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object object) {
				LoginData loginData = (LoginData) object;
				// Credentials are written back only after the server accepts them, together with
				// the returned login data.
				spConfig.setAccountInfo(username, password);
				spConfig.saveUserInfo(loginData);
				
				// A TreeSet keeps the push tags sorted and without duplicates, so a level name
				// equal to the status label yields a single tag.
				Set<String> set = new TreeSet<String>();
				set.add(loginData.getProfile().getLevel().getName());
				String staString = loginData.getProfile().getStatus();
				// Status "-1" is special-cased to the last label; any other value is parsed as an
				// index, for example "3" selects status[3].
				if(staString.equals("-1")){
					set.add(status[4]);
				}else{
					set.add(status[Integer.parseInt(staString)]);
				}
				
				// The username becomes the push alias and the level and status labels become the
				// tags; the callback only logs the result code, alias and tags.
				JPushInterface.setAliasAndTags(getApplicationContext(), username, set , new TagAliasCallback() {
					
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						log.e("arg0:" + responseCode + ",arg1:" + alias + "tag:"+tags.toString());
					}
				});
				
				// The next step of the chain, keyed by the level id from the login profile.
				getLevelFree(loginData.getProfile().getLevel().getId());
			}
			
			@Override
			public void onFailure(String errormsg) {
				log.e("message="+errormsg);
				Toast.makeText(WelcomeActivity.this, errormsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Looks up the fee for level id lfid, stores the returned RateData, then fetches bank info
	 * only if user info is still stored.
	 */
	private void getLevelFree(String lfid){
		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setLfid(lfid);
		registerInfo.setPfid(AppConfig.PFID);
		RequestParam params = new RequestParam(WebSite.SearchLevelFeeUrl, registerInfo, this,
				5, AppConfig.PFID);
		Connect.getInstance().httpUtil(params, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object object) {
				RateData rataData = (RateData) object;
				spConfig.setLevelFree(rataData);			
				if(spConfig.getUserInfo() != null){
					getUserBank();
				}
			}
			
			@Override
			public void onFailure(String errormsg) {
				Toast.makeText(WelcomeActivity.this, errormsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Builds a new Volley queue on each call and posts the parameters from GetMap to the bank-info
	 * URL; result code 10000 stores the data, and any other code shows the server message.
	 */
	private void getUserBank(){
		RequestQueue mRequest = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(WelcomeActivity.this);
		GsonRequest<UserBankinfo_Info> mGsonRequest = new GsonRequest<UserBankinfo_Info>(
				Request.Method.POST, WebSite.Get_Bank_url,UserBankinfo_Info.class,
				new Response.Listener<UserBankinfo_Info>() {
					@Override
					public void onResponse(UserBankinfo_Info response) {
						if (response.getResult().getCode() == 10000	) {
							spConfig.saveUserBank(response.getData());
						}else{
							Toast.makeText(WelcomeActivity.this, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(WelcomeActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
					}
				}, map);
		// 10000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
		mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequest.add(mGsonRequest);
	}
	
	/**
	 * A null response is ignored, so the merchant data is stored only when the server returned
	 * something.
	 */
	private void getMerchantData() {
		RequestParam params = new RequestParam(WebSite.Get_merchant_coorpration_Url, null, this,
				61, AppConfig.PFID);
		Connect.getInstance().httpUtil(params, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object object) {
				if(object != null){
					MerChantCoorpationData coorpationData = (MerChantCoorpationData) object;
					spConfig.saveBNS_url(coorpationData);
				}
			}
			@Override
			public void onFailure(String errormsg) {
				Toast.makeText(WelcomeActivity.this, errormsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Same pattern as the merchant request: a non-null AD_Data is saved and failures show a toast.
	 */
	private void getBannerData() {
		RequestParam params = new RequestParam(WebSite.AD_URL, null, this,
				55, AppConfig.PFID);
		Connect.getInstance().httpUtil(params, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object object) {
				if(object != null){
					AD_Data ad_Data = (AD_Data) object;
					spConfig.saveAD_Data(ad_Data);
				}
			}
			@Override
			public void onFailure(String errormsg) {
				Toast.makeText(WelcomeActivity.this, errormsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

    /**
     * Saves the version name and IMEI, then schedules navigation to run once after a delay.
     */
    private void initview() {
    	// This local spConfig comes from the same getInstance call as the field.
    	SPConfig spConfig = SPConfig.getInstance(WelcomeActivity.this);
		String varsionName = ApplicationUtil.getLocalVersionName(this);
		String imei = ApplicationUtil.getIMEI(WelcomeActivity.this);
		spConfig.saveVersionNameInfo(varsionName, imei);
		
	   	 // java.util.Timer runs the task on its own background thread, not on the UI thread.
	   	 java.util.Timer timer = new java.util.Timer();
		    TimerTask task = new TimerTask() {
		        @Override
		        public void run() {
		      //判断是否是第一次开启应用
		        SharedPreferences preferences = getSharedPreferences("IsFirstIn", MODE_PRIVATE);
		        // The default of true means that a missing flag is treated as the first launch.
		        Boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		        if (isFirstIn) {
		                //如果是第一次启动，则先进入功能引导页            	
		            	preferences.edit().putBoolean("isFirstIn", false).commit();
		            	Intent intent = new Intent(WelcomeActivity.this, Guide_Activity.class);
		                startActivity(intent);
		                finish();		              		            
		        } 
		        else 			
		        {		        		        		     		        	
		        	 Intent intent = new Intent(WelcomeActivity.this, Main_Tab_Activity.class);
		             startActivity(intent);
		             finish();
		        }
		    }
		    };
		// 3 * 1000 gives a 3000 ms splash delay.
		timer.schedule(task, 3 * 1000);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_new:		
				Intent intent = new Intent(WelcomeActivity.this,LoginActivity.class);
		        startActivity(intent);
			break;
		case R.id.register_new:
				Intent toRegisterActivity = new Intent(WelcomeActivity.this, RegisterActivity.class);
	            Bundle bundle = new Bundle();
	            bundle.putInt("register", 0);
	            toRegisterActivity.putExtras(bundle);
	            startActivity(toRegisterActivity);
			break;
		default:
			break;
		}
		
	}

}
