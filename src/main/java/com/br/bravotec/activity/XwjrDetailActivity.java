/*
 * Application form for one entry chosen in the list: its name and description come from the intent
 * extras. Submitting sends the trimmed phone and name, the stored user id and the entry name as
 * "type" in a POST on a worker thread. The worker thread parses the result code and message and
 * passes them to a handler, which closes the screen on code 10000. In every case the handler hides
 * the progress dialog and toasts the message.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.util.HttpUtils;
import com.br.bravotec.util.JSONutils;
import com.br.bravotec.util.NetWorkUtil;
import com.br.bravotec.util.ToolUtil;
import com.br.bravotec.util.WebSiteContanst;
import com.br.bravotec.util.log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class XwjrDetailActivity extends Activity {
	private TextView text_title,text_desc;
	private ImageView img_left,img_right;
	private Button btn_submit;
	private EditText edit_tel,edit_name;
	/**
	 * Not cancelable, so it stays up until the handler dismisses it after the request ends.
	 */
	private ProgressDialog pbDialog;
	private SPConfig spConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xwjr_detail);
		spConfig = SPConfig.getInstance(XwjrDetailActivity.this);
		pbDialog = new ProgressDialog(XwjrDetailActivity.this);
		pbDialog.setMessage("提交申请中...");
		pbDialog.setCancelable(false);
		init();
	}
	
	void init(){
		edit_tel = (EditText) findViewById(R.id.xwjr_detail_edit_tel);
		edit_name = (EditText) findViewById(R.id.xwjr_detail_edit_name);
		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_right = (ImageView) findViewById(R.id.head_img_right);
		img_right.setVisibility(View.GONE);
		text_title = (TextView) findViewById(R.id.head_text_title);
		// The name and description extras are the ones XwjrActivity puts on the intent.
		text_title.setText(getIntent().getStringExtra("name"));
		text_desc = (TextView) findViewById(R.id.xwjr_detail_text_des);
		text_desc.setText(getIntent().getStringExtra("desc"));
		btn_submit = (Button) findViewById(R.id.xwjr_btn_ok);
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires a network and both trimmed fields non-empty; for example, a phone field
				// of "  " trims to "" and only shows a prompt.
				if(NetWorkUtil.isNetworkConnected(XwjrDetailActivity.this)){
					final String tel,name;
					tel = edit_tel.getText().toString().trim();
					name = edit_name.getText().toString().trim();
					if(!tel.equals("")&&!name.equals("")){
						pbDialog.show();
						// The HTTP call runs on its own thread, and its result goes back to the UI
						// through the handler.
						new Thread(){
							@Override
							public void run() {
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								String uid = spConfig.getUserInfo().getProfile().getId();
								log.e("uid=" + uid);
								params.add(new BasicNameValuePair("usid", uid));
								params.add(new BasicNameValuePair("name", name));
								params.add(new BasicNameValuePair("tel", tel));
								// The entry's name from the intent is sent as the application
								// type.
								params.add(new BasicNameValuePair("type", getIntent().getStringExtra("name")));
								String response = HttpUtils.postData(params,
										WebSiteContanst.encode, WebSite.XWJR_ADD,XwjrDetailActivity.this);
								String data = JSONutils.getJsonData(response);
								try {
									// Expects a body shaped like
									// {"result":{"code":...,"msg":...}}; any other shape throws a
									// JSONException.
									JSONObject object = new JSONObject(data);
									JSONObject result_object = object.getJSONObject("result");
									int status = result_object.getInt("code");
									String r_message = result_object.getString("msg");
									Message msg = handler.obtainMessage();
									// The server code becomes msg.what, so a code of 10000 makes
									// the handler close the screen.
									msg.what = status;
									msg.obj = r_message;
									handler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									// Parse failures are reported as what -1 with a failure text;
									// -1 is never 10000, so the form stays open.
									handler.obtainMessage(-1, "提交失败").sendToTarget();
								}
							}
						}.start();
					}
					else{
						ToolUtil.ShowToast(XwjrDetailActivity.this, "请填写完整信息");
					}				
				}
				else{
					ToolUtil.ShowToast(XwjrDetailActivity.this, "无网络");				
				}
			}
		});
	}
	
	/**
	 * Created with no Looper argument during activity construction, so it processes messages on
	 * the thread that builds the activity.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// finish does not return early, so the dismiss and the toast below still run after a
			// success.
			if(msg.what==10000){
				finish();
			}	
			pbDialog.dismiss();
			ToolUtil.ShowToast(XwjrDetailActivity.this, msg.obj.toString());
		}
	};
}
