/*
 * Runs the login screen: it refills the saved username (and the password when the keep-password
 * flag is set), checks the input, then chains network calls. A successful login saves the
 * credentials and returned profile, registers a push alias and tags, and then asks for the level
 * fee. Only when the fee arrives does it open Main_Tab_Activity, dismiss the progress dialog and
 * fetch bank-card data through Volley. Separately, onCreate fetches ad data to replace the stored
 * ads, and onResume runs a version check each time the screen comes back. The dialogUtil field is
 * created in login and dismissed by whichever later callback ends the chain.
 */
package com.br.bravotec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.RateData;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.UserBankinfo_Info;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.TextUtil;
import com.br.bravotec.util.log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText loging_text_pwd,loging_text_tel;
	private Context mContext;
	private SPConfig spConfig;
	private ImageView loging_img_select;
	private HashMap<String, String> accountInfo;
	private DialogUtil dialogUtil;
	/**
	 * Looked up by the profile status string in login: "-1" maps to the fifth entry, and "0" to
	 * "4" index directly; for example "3" picks the fourth label.
	 */
	private String[] status={"未审核","已开通","信息不全","初审通过","冻结"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loging);
		mContext = LoginActivity.this;
		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);    
		int screenWidth = dm.widthPixels;    
		int screenHeight = dm.heightPixels;
		Log.e("宽高：",screenWidth+"x"+screenHeight);
		initview();
		getBannerData();
	}

	private void getBannerData(){
		// The ad request sends no body; request code 55 is handed to Connect along with the
		// platform id.
		RequestParam loginparam=new RequestParam(WebSite.AD_URL, null, LoginActivity.this, 55, AppConfig.PFID);
		Connect.getInstance().httpUtil(loginparam, new Connect.OnResponseListener() {
			
			@Override
			public void onSuccess(Object obj) {
				AD_Data ad_Data=(AD_Data)obj;
				// Stored ad data is cleared before the new set is saved.
				spConfig.clearAD_Data();
				spConfig.saveAD_Data(ad_Data);
				
			}
			
			@Override
			public void onFailure(String msg) {
				Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including on return from RegisterActivity, not just on first
		// launch.
		checkVersion(LoginActivity.this, false);
	}
	private void initview(){
		spConfig=SPConfig.getInstance(getApplicationContext());
		accountInfo=spConfig.getAccountInfo();
		TextView head_text_title=(TextView) findViewById(R.id.head_text_middle);
		TextView register_tag = (TextView)findViewById(R.id.text_keep_pwd);
		head_text_title.setText("登录");
		ImageView head_img_left=(ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_text_title.setTextColor(getResources().getColor(R.color.text_black_color));

		head_img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		head_img_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loging_text_tel = (EditText)findViewById(R.id.login_account_et);
		// The username is always restored; the password is restored only under the keep-password
		// check below.
		loging_text_tel.setText(accountInfo.get("username"));
		loging_text_pwd = (EditText)findViewById(R.id.login_passowrd_et);
		// Tapping the keep-password row toggles the saved flag through processKeepPassword; the
		// check image below is drawn from that same flag.
		findViewById(R.id.keep_password).setOnClickListener(this);
		loging_img_select = (ImageView)findViewById(R.id.loging_img_select);
		if(spConfig.getKeepPassword()){
			loging_img_select.setBackgroundResource(R.drawable.select_up);
			loging_text_pwd.setText(accountInfo.get("password"));
		}else{
			loging_img_select.setBackgroundResource(R.drawable.select);
			loging_text_pwd.setText("");
		}
		TextView text_reg=(TextView) findViewById(R.id.register_ok);
		TextView tv_not_account=(TextView) findViewById(R.id.tv_not_account);
		
		TextView service_tel=(TextView) findViewById(R.id.service_tel);
		
		
		RelativeLayout rl_home = (RelativeLayout) findViewById(R.id.head_top_bg);
		
		Button login_btn_ok=(Button) findViewById(R.id.login_btn_ok);
		
		login_btn_ok.setOnClickListener(this);
		TextView loging_text_forget=(TextView) findViewById(R.id.loging_text_forget);
		loging_text_forget.setOnClickListener(this);
		text_reg.setOnClickListener(this);
		
		findViewById(R.id.account_cancle_iv).setOnClickListener(this);
		findViewById(R.id.login_passwordcancle_iv).setOnClickListener(this);
		
		// Any exception while reading the operator phone leaves service_tel as it was; an empty
		// number clears the text.
		try {
			String op_tel=spConfig.getBNS_url().getOp_tel();
			if (op_tel.equals("")) {
				service_tel.setText("");
			}else{
				service_tel.setText("客服电话 : "+op_tel);
			}
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_cancle_iv:
			loging_text_tel.setText("");
			break;
		case R.id.login_passwordcancle_iv:
			loging_text_pwd.setText("");
			break;
		case R.id.login_btn_ok:
			// Field contents are read at click time, so edits made after the screen loaded are
			// used.
			login(loging_text_tel.getText().toString(),loging_text_pwd.getText().toString());
			break;
		case R.id.keep_password:
			this.processKeepPassword();
			break;
		case R.id.loging_text_forget:
			// Forgot-password and register open the same RegisterActivity; the "register" extra (1
			// here, 0 below) tells it which flow to run.
			Intent toRegisterActivity1=new Intent(mContext,RegisterActivity.class);
			Bundle bundle1=new Bundle();
			bundle1.putInt("register", 1);
			toRegisterActivity1.putExtras(bundle1);
			startActivity(toRegisterActivity1);
			break;
		case R.id.register_ok:
			Intent toRegisterActivity=new Intent(LoginActivity.this,RegisterActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("register", 0);
			toRegisterActivity.putExtras(bundle);
			startActivity(toRegisterActivity);
			break;
		default:
			break;
		}
	}
	
	private void login(final String username,final String password){
		boolean judgeResult = loginJudge(username,password);
		if(judgeResult){
			// A fresh dialog helper is made per attempt; the login failure callback or either
			// getLevelFree callback dismisses it.
			dialogUtil= new DialogUtil(mContext);
			RegisterInfo loginInfo=new RegisterInfo();
			loginInfo.setMobile(username);
			loginInfo.setPassword(password);
			// The os field is "Android " plus the stored version name, and the machine code comes
			// from the stored "imei" entry.
			loginInfo.setOs("Android "+(String)(SPConfig.getInstance(LoginActivity.this).getVersionNameInfo().get("versionname")));
			loginInfo.setMachine_code((String)(SPConfig.getInstance(LoginActivity.this).getVersionNameInfo().get("imei")));
			loginInfo.setPfid(AppConfig.PFID);
			RequestParam loginparam=new RequestParam(WebSite.LoginUrl, loginInfo, LoginActivity.this, 2, AppConfig.PFID);
			Connect.getInstance().httpUtil(loginparam, new Connect.OnResponseListener() {
				
				@Override
				public void onSuccess(Object obj) {
					 LoginData loginData=(LoginData) obj;
					 Toast.makeText(mContext, mContext.getResources().getString(R.string.login_sucess), Toast.LENGTH_SHORT).show();
					 // Credentials are saved on every successful login whatever the keep-password
					 // flag says; the flag only decides whether the password is refilled next
					 // time.
					 spConfig.setAccountInfo(username, password); //保存密码
					 spConfig.saveUserInfo(loginData); //保存返回的用户信息
						/*
						 *推送设置两个tag: 
						 *等级+状态
						 */
						Set<String> set = new TreeSet<String>();
						// The tag set holds the level name plus a status label; TreeSet drops a
						// duplicate if both strings are equal.
						set.add(loginData.getProfile().getLevel().getName());
						String stas=loginData.getProfile().getStatus();
						if (stas.equals("-1")) {
							set.add(status[4]);
						}else{
							int sta=Integer.parseInt(stas);
							set.add(status[sta]);
						}
						// The typed username becomes the push alias; the callback only logs the
						// result code and tags.
						JPushInterface.setAliasAndTags(getApplicationContext(), username, set, new TagAliasCallback() {
							@Override
							public void gotResult(int arg0, String arg1, Set<String> arg2) {
									log.e("arg0:"+arg0+",arg1:"+arg1+"tag:"+arg2.toString());
							}
						});
					 // The progress dialog stays open until the fee lookup finishes.
					 getLevelFree(loginData.getProfile().getLevel().getId());
				}
				
				@Override
				public void onFailure(String msg) {
					log.e("message="+msg);
					dialogUtil.dismiss();
					ShowToast(LoginActivity.this, msg);
				}
			});
		}
	}
	
	/**
	 * 查询费率
	 * @param lfid
	 */
	private void getLevelFree(String lfid){
		RegisterInfo registerInfo=new RegisterInfo();
		registerInfo.setLfid(lfid);
		registerInfo.setPfid(AppConfig.PFID);
		// Request code 5 marks this as the level-fee lookup; it sends the level id taken from the
		// login profile.
		RequestParam loginparam=new RequestParam(WebSite.SearchLevelFeeUrl, registerInfo, LoginActivity.this, 5, AppConfig.PFID);
		Connect.getInstance().httpUtil(loginparam, new Connect.OnResponseListener() {
			
			@Override
			public void onSuccess(Object obj) {
				RateData rataData=(RateData)obj;
				spConfig.setLevelFree(rataData);
				// The main screen is started before the bank fetch; this activity is not finished,
				// so back returns to it.
				Intent toMainActivity=new Intent(mContext,Main_Tab_Activity.class);
				startActivity(toMainActivity);
				dialogUtil.dismiss();
				// The bank fetch runs after the dialog closes, and its errors show only as toasts.
				getUserBank();
			}
			
			@Override
			public void onFailure(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				dialogUtil.dismiss();
			}
		});
	}
	
	/**
	 * Returns true only when both fields are non-empty; the account is checked first, so at most
	 * one toast appears.
	 */
	private boolean loginJudge(String accout,String password){
		boolean judgeResult = false;
		TextUtil textUtil = TextUtil.getInstance();
		if(textUtil.isEmpty(accout)){
			Toast.makeText(this,getResources().getString(R.string.account_null), Toast.LENGTH_SHORT).show();
		}else if(textUtil.isEmpty(password)){
			Toast.makeText(this,getResources().getString(R.string.password_null), Toast.LENGTH_SHORT).show();
		}else{
			judgeResult = true;
		}
		return judgeResult;
	}
	
	private void processKeepPassword(){
		// Flips the stored flag and its image together; the password field text is left untouched.
		if(spConfig.getKeepPassword() == true){
			spConfig.setKeepPassword(false);
			loging_img_select.setBackgroundResource(R.drawable.select);
		}else {
			spConfig.setKeepPassword(true);
		    loging_img_select.setBackgroundResource(R.drawable.select_up);	
		} 
	}

	/**
	 * 获取用户银行卡信息
	 */
	private void getUserBank(){
		// A new Volley queue is built for each call instead of going through Connect.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		// The POST form parameters come from GetMap.
		Map<String, String> getMap=GetMap.getMap(LoginActivity.this);

		GsonRequest<UserBankinfo_Info> gsonRequest = new GsonRequest<UserBankinfo_Info>(
				Request.Method.POST, WebSite.Get_Bank_url, UserBankinfo_Info.class,
				new Response.Listener<UserBankinfo_Info>() {

			@Override
			public void onResponse(UserBankinfo_Info bankinfo) {
				// Result code 10000 counts as success; any other code shows the server's message
				// and saves nothing.
				if (bankinfo.getResult().getCode()==10000) {

					spConfig.saveUserBank(bankinfo.getData());
				}else{

					ShowToast(LoginActivity.this, bankinfo.getResult().getMsg());
				}
			}
		}, new Response.ErrorListener()

		{

			@Override
			public void onErrorResponse(VolleyError error) {
				ShowToast(LoginActivity.this, error.toString());
			}
		}, getMap);

		// Sets a 10000 ms timeout while keeping Volley's default retry count and backoff
		// multiplier.
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


		requestQueue.add(gsonRequest);

	}
}
