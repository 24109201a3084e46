/*
 * Lets the user send an SMS payment request for an order. The intent supplies the order number,
 * type name and amount shown on screen, and tapping the pay text posts the typed phone and the
 * order number to one of two SMS endpoints. The request goes through a Volley GsonRequest parsed
 * into RcodeInfo. Result code 10000 shows the server message and closes the screen, any other code
 * shows it and stays, and a network error shows the error text.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

public class SMS_Activity extends BaseActivity {
	private TextView text_no,text_type,text_money,text_pay;
	private EditText edit_tel;
	private ProgressDialog pbDialog;
	private String api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		pbDialog=new ProgressDialog(this);
		pbDialog.setMessage("请求数据");
		// Not cancelable, so it stays up until one of the Volley callbacks dismisses it.
		pbDialog.setCancelable(false);
		initView();
	}
	void initView(){
		text_no=(TextView) findViewById(R.id.activity_sms_text_no);
		text_type=(TextView) findViewById(R.id.activity_sms_text_type);
		text_money=(TextView) findViewById(R.id.activity_sms_text_money);
		text_pay=(TextView) findViewById(R.id.activity_sms_text_pay);
		edit_tel=(EditText) findViewById(R.id.activity_sms_edit_tel);
		text_no.setText("订单号："+getIntent().getExtras().getString("sn",""));
		text_type.setText("交易类型："+getIntent().getExtras().getString("type_name","购买"));
		text_money.setText("交易金额：￥"+getIntent().getExtras().getString("money",""));
		((TextView) findViewById(R.id.head_text_middle)).setText("短信收款");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.activity_sms_text_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a blank or all-space phone is rejected here; the trimmed text is sent
				// without further checks.
				if(edit_tel.getText().toString().trim().equals("")){
					ShowToast(SMS_Activity.this, "请填写手机号");
				}else{
					sendSms();
				}
			}});
	}
	void sendSms(){
		pbDialog.show();
		RequestQueue  mQueue = Volley.newRequestQueue(this);
		// GetMap supplies the base parameters, and the phone and order number are added to them.
		Map<String,String> map=GetMap.getMap(this);
		map.put("mobile", edit_tel.getText().toString().trim());
		map.put("order_sn", getIntent().getExtras().getString("sn"));
		String url=WebSite.SEND_SMS_URL;
		// The intent must carry an api extra, or equals throws. "cmbc::sms" selects SEND_SMS_URL;
		// any other value selects the CMUP SMS URL.
		if(getIntent().getExtras().getString("api").equals("cmbc::sms")){
			url=WebSite.SEND_SMS_URL;
		}else{
			url=WebSite.YL_ORDER_URL_CMUP_SMS;
		}
		GsonRequest<RcodeInfo> request=new GsonRequest<RcodeInfo>(Request.Method.POST, url, RcodeInfo.class,
	            new Response.Listener<RcodeInfo>() {
					@Override
					public void onResponse(RcodeInfo response) {
						pbDialog.dismiss();
						// Only code 10000 closes the screen; other codes leave it open so the user
						// can retry.
						if(response.getResult().getCode()==10000){
							ShowToast(SMS_Activity.this, response.getResult().getMsg());
							finish();
						}else{
							ShowToast(SMS_Activity.this, response.getResult().getMsg());
						}
					}
		        },
		            new Response.ErrorListener() {
		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	pbDialog.dismiss();
		        	ShowToast(SMS_Activity.this, error.toString());
		        }
		    }, map);
		mQueue.add(request);
	}
}
