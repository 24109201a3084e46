/*
 * Collects the phone number reserved with the user's bank card and posts it to the server, then
 * requests a payment QR link for an order. onCreate reads the order number, payment channel and
 * amount from the intent extras. initView fills read-only profile fields from the stored login
 * data. The confirm button runs check, then postPutInfo. On success postPutInfo persists the
 * mobile status flag and chains into Wx_QR_Code, which opens the QR screen. Both network calls
 * share one lazily created loading dialog through isShowDialog.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BaseInfo;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.Wx_Pay_Info;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.TextUtil;

import java.util.Map;

public class CheckReservedMobileActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;
	private ImageView img_left;
	private DialogUtil loadDialogUtil;
	private SPConfig spConfig;
	private TextView check_tv_name,check_tv_idcard,check_tv_bank,check_tv_bankname;
	private EditText check_edit_bank_card_tel;
	private Button check_text_ok;
	/**
	 * Filled from the intent extras "sn", "api" and "money", each defaulting to an empty string;
	 * api picks the QR endpoint and money is only forwarded to the QR screen.
	 */
	private String sno,api,money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_reserved_mobile);
		spConfig = SPConfig.getInstance(this);
		
		Bundle bundle = getIntent().getExtras();
		sno = bundle.getString("sn", "");
		api = bundle.getString("api", "");
		money = bundle.getString("money", "");
		initView();
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("手机验证");
		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_left.setOnClickListener(this);
		img_left.setVisibility(View.VISIBLE);
		check_tv_name = (TextView) findViewById(R.id.check_tv_name);
		check_tv_idcard = (TextView) findViewById(R.id.check_tv_idcard);
		check_tv_bank = (TextView) findViewById(R.id.check_tv_bank);
		check_tv_bankname = (TextView) findViewById(R.id.check_tv_bankname);
		check_edit_bank_card_tel = (EditText) findViewById(R.id.check_edit_bank_card_tel);
		check_text_ok = (Button) findViewById(R.id.check_text_ok);
		
		// Each getter chain re-reads the saved login data from SPConfig; the card holder's details
		// are shown, not edited.
		check_tv_name.setText(spConfig.getUserInfo().getProfile().getName());
		check_tv_idcard.setText(spConfig.getUserInfo().getProfile().getCard());
		check_tv_bank.setText(spConfig.getUserInfo().getProfile().getBank_no());
		check_tv_bankname.setText(spConfig.getUserInfo().getProfile().getBank_name());
		
		check_text_ok.setOnClickListener(this);
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[]{head_top_bg});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_text_ok:
			next();
			break;
		case R.id.head_img_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void next() {
		if (check()) {
			postPutInfo();
		}
	}

	/**
	 * The payload is GetMap's shared parameters plus the trimmed bank_mobile. Result code 10000
	 * flips the profile's mobile status to 1 and saves it before the QR request starts. Any other
	 * code shows the server message and opens the failure screen. A network error only hides the
	 * loading dialog.
	 */
	private void postPutInfo() {
		isShowDialog(true);
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("bank_mobile", check_edit_bank_card_tel.getText().toString()
				.trim() + "");
		GsonRequest<BaseInfo> request = new GsonRequest<BaseInfo>(
				Request.Method.POST, WebSite.Get_leshuapay_Url,
				BaseInfo.class, new Response.Listener<BaseInfo>() {
					@Override
					public void onResponse(BaseInfo info) {
						isShowDialog(false);
						if (info.getResult().getCode() == 10000) {
							LoginData data = spConfig.getUserInfo();
							data.getProfile().getStatus_data().setMobile(1);
							spConfig.saveUserInfo(data);
							Log.e("提交基础信息获取的数据", data+"");
							Wx_QR_Code();
						} else {
							Toast.makeText(CheckReservedMobileActivity.this, info.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
							startIntent(CheckReservedMobileActivity.this, CheckReservedFailedActivity.class);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						isShowDialog(false);
					}
				}, map);
		// 10000 ms timeout with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}
	
	/**
	 * Four api values map to endpoints; any other value leaves url as an empty string. The order
	 * number sno is sent as order_sn.
	 */
	private void Wx_QR_Code() {
		// 显示进度条
		isShowDialog(true);
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", sno);
		String url="";
		if(api.equals("weixinpay::scan")){
			url = WebSite.Get_Bank_Wap_WeiXin;
		}else if(api.equals("wxpay::scan")){
			url = WebSite.WX_QR_URL;
		}else if(api.equals("wechatpay::scan")){
			url = WebSite.Get_WeChatPay_Url;
		}else if(api.equals("leshuapay::scan")){
			url = WebSite.Get_WeChatLeShuaPay_Url;
		}
		GsonRequest<Wx_Pay_Info> request = new GsonRequest<Wx_Pay_Info>(
				Request.Method.POST, url, Wx_Pay_Info.class,
				new Response.Listener<Wx_Pay_Info>() {
					@Override
					public void onResponse(Wx_Pay_Info response) {
						isShowDialog(false);
						// On success the QR URL and amount go to WX_QR_NEW2Activity, and this
						// screen finishes so Back does not return to it.
						if (response.getResult().getCode() == 10000) {
							// 跳转到二维码界面
							String wx_qr_url = response.getData().getUrl();
							Bundle bundle = new Bundle();
							bundle.putString("url", wx_qr_url);
							bundle.putString("money", money);
							startIntentPost(CheckReservedMobileActivity.this, WX_QR_NEW2Activity.class,
									bundle);
							CheckReservedMobileActivity.this.finish();
						} else {
							ShowDialog(response.getResult().getMsg().toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						isShowDialog(false);
						ShowDialog("哎呀，出错了");
					}
				}, map);
		// One retry; Volley adds timeout × multiplier to the timeout, so with 1.0f the retry waits
		// 10000 + 10000 = 20000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		queue.add(request);
	}
	
	/**
	 * Builds a DialogUtil titled with the fixed heading and mode 1, with the message in a plain
	 * TextView. Confirm and cancel both finish the activity.
	 */
	void ShowDialog(String Message){
		DialogUtil dialogUtil = new DialogUtil(this, "提示",
				1, new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						
						CheckReservedMobileActivity.this.finish();
					}

					@Override
					public void cancle() {
						CheckReservedMobileActivity.this.finish();
					}

				});
		TextView content = new TextView(this);
		content.setText(Message);
		dialogUtil.setContent(content);
	}
	

	/**
	 * 检查各项数据输入情况
	 */
	private boolean check() {
		// Only checks that the reserved number is non-empty; its format is left to the server.
		boolean iscorrect = true;
		TextUtil textUtil = TextUtil.getInstance();
		// 检查预留手机号是否为空
		String checkbank_card_tel = check_edit_bank_card_tel.getText().toString();
		if (textUtil.isEmpty(checkbank_card_tel)) {

			Toast.makeText(this,
					getResources().getString(R.string.reserved_mobile),
					Toast.LENGTH_SHORT).show();
			iscorrect = false;

			return iscorrect;
		}

		return iscorrect;
	}
	
	/**
	 * One DialogUtil is created on the first show and then reused. Hiding does nothing if the
	 * dialog was never created or is not showing, so the error paths can call it unconditionally.
	 */
	private void isShowDialog(boolean isShow) {
		if (isShow) {
			if (loadDialogUtil == null)
				loadDialogUtil = new DialogUtil(this);
			loadDialogUtil.show();
		} else {
			if (loadDialogUtil != null) {
				if (loadDialogUtil.isShow())
					loadDialogUtil.dismiss();
			}
		}
	}
}
