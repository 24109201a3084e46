/*
 * Collects card and phone details to pay an order, whose number and amount arrive as "sn" and
 * "money" extras. On start it fetches the bank list for the order, and tapping the bank label
 * opens a pop-up built from that list that records the chosen bank code. Tapping the code label
 * validates the inputs, starts a 180-second countdown and asks the server to send an SMS code. The
 * pay label posts every field and, on result code 10000, opens Pay_successActivity and closes. The
 * countdown handler and the network callbacks share time, isget and the timer, and the failure
 * paths reset all three together.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.PayBankInfo;
import com.br.bravotec.entity.PayBankItem;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.NetWorkUtil;
import com.br.bravotec.util.PopWindowUtil;
import com.br.bravotec.util.PopWindowUtil.ItemClickListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HSPayActivity extends BaseActivity implements OnClickListener {

	private TextView pay_bankName,pay_no,pay_type,pay_money,
	pay_user_name,pay_idCard,get_confirmation_tv;
	private EditText pay_bankCard,pay_tel,pay_bankTime,pay_code,pay_bankCvv;
	private PopWindowUtil popWindowUtil;
	//弹框
    private PopupWindow popupWindow;
    /**
     * Bank names held at the same indexes as banklist; the pop-up click uses one position to read
     * both arrays.
     */
    private String[] data;
    private ProgressDialog pbDialog;
    //订单号和金额
    private String order_no,order_money;
    private SPConfig spConfig;
    
    /**
     * Replaced as a whole by the list in a successful bank-list response.
     */
    private ArrayList<PayBankItem> banklist = new ArrayList<PayBankItem>();
    private String bank_code;
  //定时器
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the countdown; every path that ends the countdown sets it back to 180.
     */
    private int time = 180;
    /**
     * Set while a code request or countdown is active so repeated taps do nothing. It is cleared
     * when the countdown reaches zero, when validation fails, and when the code request fails or
     * returns a non-10000 code.
     */
    private Boolean isget=false;
 // 验证码倒计时
    private Callback callback = new Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            {
                time--;
                get_confirmation_tv.setText("短信验证(" + time + "s)");
                if (time == 0) {
                    stopTimeMeter();
                    get_confirmation_tv.setText("获取验证码");
                    time=180;
                    isget=false;
                }
            }
            return false;
        }
    };
    /**
     * Built during field initialisation on the main thread, so messages sent from the Timer thread
     * are handled on the UI thread, where the label can be changed.
     */
    private Handler handler = new Handler(callback);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indentification);
		
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("获取银行列表中...");
		spConfig=SPConfig.getInstance(this);
		initView();
		// Runs after initView because the request uses order_no, which initView sets.
		getBankList();
		
	}
	/**
	 * 加载控件
	 */
	void initView(){
		((TextView)findViewById(R.id.head_text_title)).setText("认证支付");
		pay_no=(TextView)findViewById(R.id.pay_text_no);
		pay_type=(TextView)findViewById(R.id.pay_text_type);
		pay_money=(TextView)findViewById(R.id.pay_text_money);
		pay_bankName=(TextView)findViewById(R.id.pay_text_bank_name);
		pay_user_name=(TextView)findViewById(R.id.pay_edit_name);
		pay_idCard=(TextView)findViewById(R.id.pay_edit_idcart);
		pay_bankCard=(EditText)findViewById(R.id.pay_edit_bank);
		pay_bankTime=(EditText)findViewById(R.id.pay_edit_time);
		pay_bankCvv=(EditText)findViewById(R.id.pay_edit_cvv);
		pay_tel=(EditText)findViewById(R.id.pay_edit_tel);
		pay_code=(EditText)findViewById(R.id.confirmation_et);
		get_confirmation_tv=(TextView)findViewById(R.id.confirmation_code_tv);
		order_no=this.getIntent().getExtras().getString("sn", "");
		// The label gets a ￥ prefix; the success screen later rereads the raw "money" extra
		// instead of this string.
		order_money="￥ "+this.getIntent().getExtras().getString("money", "0");
		pay_no.setText(order_no);
		pay_money.setText(order_money);
		pay_type.setText("支付信息");
		// Name and ID number come from the saved profile rather than from user input.
		pay_user_name.setText(spConfig.getUserInfo().getProfile().getName());
		pay_idCard.setText(spConfig.getUserInfo().getProfile().getCard_no());
		
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.pay_text_pay).setOnClickListener(this);
		findViewById(R.id.confirmation_code_tv).setOnClickListener(this);
		pay_bankName.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_text_bank_name:
			// A new pop-up is built on each tap; the selection sets the label and bank_code from
			// the same position.
			popWindowUtil = new PopWindowUtil(this, data,new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                	pay_bankName.setText(data[position]);
                	bank_code=banklist.get(position).getBankCode();
                	popWindowUtil.dismiss();
                }
            });
	        popupWindow = popWindowUtil.getmPopupWindow();
	        popupWindow.setWidth(pay_bankName.getWidth());
	        // Pop-up height is half the window height minus 50 pixels, and its width matches the
	        // bank label.
	        popupWindow.setHeight(BaseTools.getWindowsHeigth(this) / 2-50);
	        popupWindow.showAsDropDown(pay_bankName, 0, 5);
			break;
		case R.id.confirmation_code_tv:
			if(!isget){
				isget=true;
				getIdentifyingCode();
			}
			
			break;
		case R.id.pay_text_pay:
			PayOrder();
			break;
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取银行列表
	 */
	private void getBankList(){
		pbDialog.show();
		// Each request creates its own Volley queue.
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", order_no);
		GsonRequest<PayBankInfo> request=new GsonRequest<PayBankInfo>
			(Method.POST, WebSite.SUMAPAY_URL, PayBankInfo.class, 
					new Listener<PayBankInfo>() {

						@Override
						public void onResponse(PayBankInfo info) {
							pbDialog.dismiss();
							// Only a result code of 10000 fills the list. The first bank is shown
							// in the label, but bank_code stays unset until the user picks an
							// item.
							if(info.getResult().getCode()==10000){
								banklist=info.getData().getCredit().getBankList();
								if(banklist!=null){
									data=new String[banklist.size()];
									for(int i=0;i<banklist.size();i++){
										data[i]=banklist.get(i).getBankName();
									}
									if(data.length>0){
										pay_bankName.setText(data[0]);
									}
								}
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							pbDialog.dismiss();
						}
					}, map);
		queue.add(request);
	}
	
	/**
	 * 获取验证码
	 */
	private void getIdentifyingCode(){
		String phone = pay_tel.getText().toString();
		// Validates every field except the SMS code. The countdown starts before the request is
		// sent, so a non-10000 reply or a network error must stop it and restore the label.
		if (isNext(false)) {
			get_confirmation_tv.setText("短信验证("
					+ time + "s)");
			Toast.makeText(this, getResources().getString(R.string.send_hint), Toast.LENGTH_SHORT).show();
			timeMeter();
			RequestQueue queue = Volley.newRequestQueue(this);
			Map<String, String> map = GetMap.getMap(this);
			map.put("order_sn", order_no);
			map.put("mobile", phone);
			GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
					Method.POST, WebSite.HSTPay_code_url, RcodeInfo.class,
					new Listener<RcodeInfo>() {
						@Override
						public void onResponse(RcodeInfo arg0) {
							if(arg0.getResult().getCode()!=10000){
								ShowToast(HSPayActivity.this, arg0.getResult().getMsg());
								stopTimeMeter();
								time=180;
								get_confirmation_tv.setText("获取验证码");
								isget=false;
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							stopTimeMeter();
							time=180;
							get_confirmation_tv.setText("获取验证码");
							isget=false;
						}
					}, map);
			queue.add(request);
		}else{
			// Validation failed, so the guard is cleared and another tap can retry.
			isget=false;
		}
	}
	
	/**
	 * 扣款
	 */
	private void PayOrder() {
		// Reuses the bank-list dialog with a new message.
		pbDialog.setMessage("支付请求中...");
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", order_no);
		map.put("code", pay_code.getText().toString());
		map.put("name", pay_user_name.getText().toString());
		map.put("mobile", pay_tel.getText().toString());
		map.put("credit_no", pay_bankCard.getText().toString());
		map.put("validDate", pay_bankTime.getText().toString());
		map.put("credit_cvv", pay_bankCvv.getText().toString());
		map.put("card_no", pay_idCard.getText().toString());
		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(
				Method.POST, WebSite.HSTPay_url, RcodeInfo.class,
				new Listener<RcodeInfo>() {

					@Override
					public void onResponse(RcodeInfo arg0) {
						pbDialog.dismiss();
						if(arg0.getResult().getCode()==10000){
							Bundle bundle = new Bundle();
							// Passes the raw "money" extra, without the ￥ prefix, on to the
							// success screen.
							bundle.putString("money", HSPayActivity.this.getIntent().getExtras().getString("money", "0"));
							startIntentPost(HSPayActivity.this, Pay_successActivity.class, bundle);
							finish();
						}else{
							// A non-10000 reply only shows the server message and leaves the
							// screen open for another attempt.
							ShowToast(HSPayActivity.this, arg0.getResult().getMsg());
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure also resets the SMS countdown state, besides closing
						// the dialog.
						stopTimeMeter();
						time=180;
						get_confirmation_tv.setText("获取验证码");
						isget=false;
						pbDialog.dismiss();
					}
				}, map);
		// 增加请求超时时间，不重试
		request.setRetryPolicy(new DefaultRetryPolicy(500000,
				0,
				1.0f));
		queue.add(request);
	}
	
	/**
	 * 开始计时
	 */
    private void timeMeter() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The first tick runs at once and the rest follow every 1000 ms, each posting a message to
        // the main-thread handler.
        timer.schedule(timerTask, 0, 1000);
    }
    
    /**
     * 结束计时
     */
    private void stopTimeMeter() {
        // Does nothing when no timer is active, so the failure paths can call it without checking
        // first.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }   
        }
    }
    
	/**
	 * 校验输入信息
	 * @param isCode 是否校验验证码
	 * @return 是否通过
	 */
	private Boolean isNext(Boolean isCode){
		// Checks run in a fixed order, and the first failing field shows its toast and skips the
		// rest. After trimming, the phone must have exactly 11 characters, the validity date 4 and
		// the CVV 3; a 10-digit phone fails. Connectivity is checked last.
		Boolean isNext = false;
		SPConfig.getInstance(this);
		if (pay_bankCard.getText().toString().trim().equals("")) {
			ShowToast(this, "请输入正确银行卡号");
		}else if(pay_user_name.getText().toString().trim().equals("")){
			ShowToast(this, "请输入正确姓名");
		}else if(pay_idCard.getText().toString().trim().equals("")){
			ShowToast(this, "请输入正确身份证号");
		}else if(pay_tel.getText().toString().trim().equals("")|| pay_tel.getText().toString().trim().length()!=11){
			ShowToast(this, "请输入正确手机号");
		}else if(pay_bankTime.getText().toString().trim().equals("")|| pay_bankTime.getText().toString().trim().length()!=4){
			ShowToast(this, "请输入正确有效期");
		}else if(pay_bankCvv.getText().toString().trim().equals("")|| pay_bankCvv.getText().toString().trim().length()!=3){
			ShowToast(this, "请输入正确CVV2码");
		}else if(isCode && pay_code.getText().toString().trim().equals("")){
			ShowToast(this, "请输入验证码");
		}else if(!NetWorkUtil.isNetworkConnected(this)){
			ShowToast(this, "网络没有连接");
		}else{
			isNext=true;
		}
		return isNext;
	}
}
