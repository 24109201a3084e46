/*
 * Shows a settlement form for one preselected channel whose maximum, rate, fee and ids arrive as
 * intent extras, computes the net amount as the user types, and submits it after a confirmation
 * dialog. An empty amount field stands for the full settle-able amount in money: the text watcher,
 * the submit button, the dialog and the request all fall back to it. Control runs from the button
 * through count and getCash to showDialogMethod, whose confirm button calls submitMoneyMethod. The
 * fields t_money, my_money and format, set along the way, are what the dialog and the success page
 * display. A ptid of -1 marks profit-share settlement, which hides the rate row and posts to a
 * different endpoint.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.text.DecimalFormat;
import java.util.Map;

public class GetMoneyActivity2 extends BaseActivity{
	private SPConfig spConfig;
	private String ct_name,max,fate,fee,ptid,ctid;//结算名称,最大金额,费率,手续费,ptid,ctid
	private EditText edit_money;
	private Button getmoney_text_ok;
	private ProgressDialog pbDialog;
	private TextView text_get;
	private String money;//可结算金额
	/**
	 * t_money is the last amount parsed by count and is what getCash checks; Realy_money is the
	 * net amount before truncation to two decimals.
	 */
	private Float Realy_money = 0.0f, t_money = 0.0f;
	private Float total = 0.0f;// 可结算金额上限
	private RelativeLayout rela_text;
	/**
	 * The net amount as displayed, set by count and reused by the dialog and passed on to the
	 * success page.
	 */
	private String my_money;
	private TextView text_max;
	private TextView text_fate;
    private TextView text_fee;
    /**
     * The amount, set by showDialogMethod with two decimals, that is forwarded to the success
     * page.
     */
    private String format;//转换结算金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmoney);
		spConfig = SPConfig.getInstance(this);
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("正在提交申请中...");
		initView();
		setOnListener();
	}

	void initView() {
		// Every extra has a default, but fate, fee and money are passed to parseFloat later, so
		// they must still hold parseable numbers.
		max = getIntent().getExtras().getString("max", "0");
		fate = getIntent().getExtras().getString("fate", "0");
		fee = getIntent().getExtras().getString("fee", "0");
		ptid = getIntent().getExtras().getString("ptid", "0");
		ctid = getIntent().getExtras().getString("ctid", "0");
		ct_name = getIntent().getExtras().getString("ct_name", "结算");
		money = getIntent().getExtras().getString("money", "0");//前面页面拿到最大金额
		rela_text = (RelativeLayout) findViewById(R.id.getmoney_rela_text);
		// For ctid 10 or 11 the description panel is shown, with the profit-share text when ptid
		// is -1 and otherwise the T0 or T1 text; any other ctid hides the panel.
		final TextView text_getmoney_detial = (TextView) findViewById(R.id.text_getmoney_detial);
		//ctid为10对应T0，11对应T1
		if(ctid.equals("10")){
			if(ptid.equals("-1")){//分润
				rela_text.setVisibility(View.VISIBLE);
				text_getmoney_detial.setText(spConfig.getUserInfo().getGlobal().getDesc_split());
			}else{
				rela_text.setVisibility(View.VISIBLE);
				text_getmoney_detial.setText(spConfig.getUserInfo().getGlobal().getDesc_t0());
			}
		}else if(ctid.equals("11")){
			if(ptid.equals("-1")){//分润
				rela_text.setVisibility(View.VISIBLE);
				text_getmoney_detial.setText(spConfig.getUserInfo().getGlobal().getDesc_split());
			}else{
			text_getmoney_detial.setText(spConfig.getUserInfo().getGlobal().getDesc_t1());
			rela_text.setVisibility(View.VISIBLE);
			}
		}else{
			rela_text.setVisibility(View.GONE);
		}
		text_max = (TextView) findViewById(R.id.getmoney_text_max);
		text_fate = (TextView) findViewById(R.id.getmoney_text_fate);
        text_fee = (TextView) findViewById(R.id.getmoney_text_fee);
        text_get = (TextView) findViewById(R.id.getmoney_text_get);
		TextView text_title=(TextView) findViewById(R.id.head_text_middle);
        text_max.setText("￥"+max);
        // The rate arrives as a fraction and is shown as a percentage: 0.006 becomes 0.60%.
        text_fate.setText(String.format("%.2f",
        		Float.parseFloat(fate) * 100.0f) + "%");
        text_fee.setText("￥"+fee);

		if(ptid.equals("-1")){
			//分润
			findViewById(R.id.getmoney_linear_fate).setVisibility(View.GONE);
			text_title.setText("分润结算");
		}else{
			text_title.setText(ct_name);
		}
        
		

		getmoney_text_ok = (Button) findViewById(R.id.getmoney_text_ok);
		edit_money = (EditText) findViewById(R.id.activity_getmoney_edit);
		// The hint shows the full settle-able amount, which is what an empty field stands for.
		edit_money.setHint(Float.parseFloat(money)+"");
		
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				finish();
				
			}
		});
		
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(this, 0, head_top_bg, getmoney_text_ok);
		
	}

	void setOnListener() {

		edit_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// When the field is cleared, count runs on the full amount, so the net label
				// matches what an empty field would submit.
				if (s!=null && !s.toString().equals("")) {
					count(s.toString().trim());
				} else {
					edit_money.setHint(Float.parseFloat(money)+"");
					count(money.trim());
				}
				
			}
		});

		getmoney_text_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// An empty field means settle everything, so count runs on money first to set
				// t_money and my_money before getCash validates them.
				if(edit_money.getText().toString().isEmpty()){
					count(Float.parseFloat(money)+"");
				}
				getCash();
			
			}
		});
	}

	/**
	 * 实际金额计算
	 */
	void count(String money) {

		// An unparseable entry sets t_money to 0 and shows ￥ 0.00, so getCash will then reject it.
		if (!money.equals("")) {
			try {
				t_money = Float.parseFloat(money);
			} catch (NumberFormatException e) {
				t_money = 0f;
				text_get.setText("￥ 0.00");
				return;
			}
			// Negative entries parse but only show ￥ 0.00; they still fail the minimum-of-50 check
			// in getCash.
			if (t_money != null && t_money >= 0f) {// 用户输入不为空,且不小于0
					float fMoney;					
					// 实际到账 =(提现金额*(1-费率))-提现手续费
					Realy_money = (t_money * (1 - Float.parseFloat(fate))
							- Float.parseFloat(fee));
					
					// Truncates rather than rounds to two decimals, so 12.349 becomes 12.34. With
					// rate 0.5, fee 1 and 50 entered, Realy_money is 24 and b*100%100 is 0, so
					// fMoney is 24. %.2f then prints 24.00 either way.
					float b= (int)(Realy_money*100)/100f;
					if(b*100%100==0){
						fMoney=((int)b);
					}else{
						fMoney=b;
					}
					my_money = String.format("%.2f", fMoney);
					text_get.setText("￥"+my_money);
			} else {
				
				text_get.setText("￥ 0.00");
			
			}
		}
	}

	/**
	 * 提现
	 */
	void getCash() {
		// The minimum is checked before the maximum, and the maximum is the money extra, re-parsed
		// on each call. A passing amount only opens the confirmation dialog; nothing is sent yet.
		if (t_money < 50f) {
			ShowToast(this, "结算金额必须大于50元");
		} else {
			total=Float.parseFloat(money);
			if (t_money > total) {
				ShowToast(this, "结算金额超过可结算金额");
			} else {
				showDialogMethod();
			}
		}
	}
	private void submitMoneyMethod(){
		// The map from GetMap is extended with ptid, ctid and the raw field text, or with the full
		// amount when the field is empty. The request therefore carries what the user typed, not
		// the parsed t_money.
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("ptid", ptid);
		map.put("ctid", ctid);
		if(edit_money.getText().toString().trim().isEmpty()){
			map.put("money", Float.parseFloat(money)+"");
		}else{
			map.put("money", edit_money.getText().toString().trim());
		}
		
		String url = WebSite.getCashUrl;
		// Profit-share settlement (ptid -1) posts to GET_CASH; all other settlements use
		// getCashUrl.
		if(ptid.equals("-1")){
			//分润
			url=WebSite.GET_CASH;
		}else{
			url=WebSite.getCashUrl;
		}
		
		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(Request.Method.POST, url, RcodeInfo.class, 
				new Response.Listener<RcodeInfo>() {
					@Override
					public void onResponse(RcodeInfo response) {
						pbDialog.dismiss();
						// The progress dialog is dismissed on both the response path and the error
						// path. Only result code 10000 opens the success page and closes this
						// screen; any other code shows the server message and leaves the form
						// open.
						if(response.getResult().getCode() == 10000){
							Intent intent = new Intent();
							intent.putExtra("ct_name",ct_name);
							intent.putExtra("get_type", ptid);
							intent.putExtra("my_money", my_money);
							// Rate and fee are reformatted for the success page: 0.006 becomes
							// 0.60% and 2 becomes 2.00元.
							intent.putExtra("fate", new DecimalFormat("0.00%").format(Double.valueOf(fate)));
							intent.putExtra("format", format);
							intent.putExtra("fee", String.format("%.2f", Float.parseFloat(fee))+"元");
							//转换结算金额并传给成功支付页面
							intent.setClass(GetMoneyActivity2.this,
									GetMoneySuccessActivity.class);
							startActivity(intent);
							finish();
						}else{
							ShowToast(GetMoneyActivity2.this, response.getResult().getMsg());
						}
					}
					
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ShowToast(GetMoneyActivity2.this, error.toString());
						pbDialog.dismiss();
					}
				}, map);
		// Uses a 10-second timeout with no retry, so a slow withdrawal is never sent twice.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queue.add(request);
	}
	private void showDialogMethod() {
		// Fills a confirmation dialog with the amount, channel name, fee, rate, net amount and the
		// card number from the cached profile. Only its confirm button submits; the close icon
		// just dismisses it.
		final Dialog wallet_submit = new Dialog(this, R.style.MyDialgoStyle);
		Window window = wallet_submit.getWindow();
		View view = LayoutInflater.from(this).inflate(
				R.layout.wallet_sumbit_dailog, null);
		LinearLayout layout= (LinearLayout) view.findViewById(
				R.id.dailog_linear_submit);
		LinearLayout btn_ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		TextView jiesuanTitle = (TextView) view.findViewById(R.id.tv_jiesuan);
		TextView tv_bank_card = (TextView) view.findViewById(R.id.tv_bank_card);
		TextView tv_withdrawal_fate = (TextView) view.findViewById(R.id.tv_withdrawal_fate);
		User_profile info = spConfig.getUserInfo().getProfile();
		TextView jiesuanMoney = (TextView) view.findViewById(R.id.tv_jiesuan_money);
		if(edit_money.getText().toString().isEmpty()){
			Float.parseFloat(money);
			// The #.00 pattern keeps exactly two decimals, so 100 becomes 100.00; the result is
			// kept in format for the success page.
			DecimalFormat df = new DecimalFormat("#.00");   
			double amount=Double.valueOf(money);
			format = df.format(amount);
			jiesuanMoney.setText("￥"+format);
		}else{		
			DecimalFormat df = new DecimalFormat("#.00");   
			double amount=Double.valueOf(edit_money.getText().toString());
			format = df.format(amount);
			jiesuanMoney.setText("￥"+format);
			Float.parseFloat(edit_money.getText().toString());
		}
		jiesuanTitle.setText(ct_name);
		TextView tv_withdrawal_fee = (TextView) view.findViewById(R.id.tv_withdrawal_fee);
		tv_withdrawal_fee.setText(String.format("%.2f", Float.parseFloat(fee))+"元");
		TextView tv_actual_money = (TextView) view.findViewById(R.id.tv_actual_money);
		double strFate=Double.valueOf(fate);
		DecimalFormat df = new DecimalFormat("0.00%");   
		String rate = df.format(strFate);
		
		tv_withdrawal_fate.setText(rate);
		// Shows my_money from the last count call, which the submit button ran just before
		// getCash.
		tv_actual_money.setText("￥"+my_money);
		tv_bank_card.setText(info.getBank_no());
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				//提交结算申请
				submitMoneyMethod();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				wallet_submit.dismiss();
				
			}
		});
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT);
		wallet_submit.show();
	}

}
