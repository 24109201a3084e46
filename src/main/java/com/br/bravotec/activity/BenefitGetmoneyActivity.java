/*
 * Withdrawal screen. It reads the balance, fee rate, fixed fee and payment-type ids from the
 * launching intent and the minimum amount from the saved user profile. As the user types, count
 * recomputes the net amount after fees. getCash checks the amount against the minimum and the
 * balance before showing a confirmation dialog. Confirming posts the request through Volley and,
 * on result code 10000, opens GetMoneySuccessActivity with the formatted figures and closes this
 * screen. When ptid is not "-1", a list of fee-rate rows is shown, and tapping a row swaps in that
 * row's ctid, rate and fee before the same count-and-check path runs.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.br.bravotec.util.log;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.GetMoneyWaysAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.entity.User_profile;
import com.br.bravotec.entity.fee_rateInfo;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 类名字: BenefitGetmoneyActivity 类说明： 提现
 *
 *
 */
public class BenefitGetmoneyActivity extends BaseActivity {
	private LinearLayout layout_t0_or_t1;
	private ProgressDialog pbDialog;
	private TextView tv_balance;
	private TextView tv_balance_get_all;
	private TextView tv_cash_limit;//每笔提现金额不能低于
	private Button getmoney_text_ok;
	private EditText edit_money;
	/** 结算到账金额 */
	private Float Realy_money = 0f;
	/** 输入金额 */
	private Float t_money = 0f;
	/** 余额 */
	private Float total = 0f;
	/** 手续费率 */
	private String fate; 
	/** 手续费 */
	private String fee;
	private String ptid;//提现方式id pt_id=-1 表示已知支付方式；其他的pt_id需要在次判断；
	private String ctid;//当pt_id不为-1是获取ctid
	private String money;//可提现金额
	private String ct_name_title;//当提现方式为其他的时候获取title
	private LinearLayout layout_benefit_submit;
	private SPConfig spConfig;
	private String ct_name;
	/**
	 * Parsed from the profile's cash_limit in initView, so a value that is not a whole number
	 * makes Integer.valueOf throw there.
	 */
	private Integer cashLimit;
	/**
	 * The format, str_fate, str_fee and my_money strings are filled by count and showDialogMethod
	 * and forwarded unchanged as extras to the success screen.
	 */
	private String format;
	private String str_fate;
	private String str_fee;
	private String my_money;
	private String max;
	private ArrayList<User_account_paytypeInfo> paytype;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getmoney_benefit);
		spConfig = SPConfig.getInstance(this);
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("正在提交申请中...");
		initView();
		setOnListener();
	}
	private void setOnListener() {
		edit_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The Editable is never equal to the String "", so an emptied field still reaches
				// count, which returns at its own empty check.
				if (s != null && !s.equals("")) {
					count(s.toString().trim());
				}
			}
		});
		getmoney_text_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(edit_money.getText().toString().isEmpty()){
					ShowToast(BenefitGetmoneyActivity.this,"请输入提现金额");
				}else{
					getCash();
				}
			}

		});
		tv_balance_get_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the balance back through Float, so "100" becomes "100.0". That also fires
				// the text watcher, which recomputes the net amount.
				edit_money.setText(""+Float.parseFloat(money));
			}
		});

	}
	/**
	 * 方法名：count() 返回类型：void 方法说明：计算扣除手续费后的到账金额
	 **/
	void count(String money) {
		if (!money.equals("")) {
			try {
				// On unparsable input t_money drops to 0 and the method returns, leaving
				// Realy_money and my_money at their previous values.
				t_money = Float.parseFloat(money);
			} catch (NumberFormatException e) {
				t_money = 0f;
				return;
			}
			if (t_money != null && t_money >= 0) {
				// Net = amount × (1 − rate) − fixed fee. For example 200 with fate "0.005" and fee
				// "3" gives 199 − 3 = 196, and a fee larger than the net amount gives a negative
				// result.
				Realy_money = t_money * (1 - Float.parseFloat(fate)) - Float.parseFloat(fee);
				// Truncates, not rounds, to two decimals: 12.349 becomes (int)1234.9 = 1234, then
				// 12.34. Because the int cast goes toward zero, a negative value is truncated
				// toward zero too.
				float b = (int) (Realy_money * 100) / 100f;
				if ((b * 100) % 100 == 0) {
					b = (int) b;
				} 
				// %.2f always shows two decimals, so both 196 and 12.34 come out as "196.00" and
				// "12.34".
				my_money = String.format("%.2f",b);
			}
		}
	}

	void getCash() {
		// Uses t_money from the latest count call, not the field's current text. The minimum is
		// checked before the balance, so an amount failing both reports only the minimum.
		if (t_money < cashLimit) {
			// 判断提现金额是否大于最小提款金额
			ShowToast(BenefitGetmoneyActivity.this, "结算金额必须大于" + cashLimit + "元");
		} else {
			// money is re-parsed on every call; a non-numeric balance extra would throw
			// NumberFormatException here.
			total = Float.parseFloat(money);
			if (t_money > total) {
				ShowToast(BenefitGetmoneyActivity.this, "结算金额超过可结算金额");
			} else {
				showDialogMethod();
			}
		}
	}
	/**
	 * 方法名：Dialog() 返回类型：void 方法说明：提交提现前弹出的确认框
	 **/
	private void showDialogMethod() {
		final Dialog wallet_submit = new Dialog(this,R.style.MyDialgoStyle);
		Window window = wallet_submit.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.wallet_sumbit_dailog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dailog_linear_submit);
		LinearLayout btn_ok = (LinearLayout) view.findViewById(R.id.btn_ok);
		ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
		TextView jiesuanTitle=(TextView)view.findViewById(R.id.tv_jiesuan);
		TextView tv_bank_card=(TextView)view.findViewById(R.id.tv_bank_card);
		TextView tv_withdrawal_fate=(TextView)view.findViewById(R.id.tv_withdrawal_fate);
		// 获取用户信息
		User_profile info = spConfig.getUserInfo().getProfile();
		TextView jiesuanMoney=(TextView)view.findViewById(R.id.tv_jiesuan_money);
		// 结算金额保留两位小数
		if (edit_money.getText().toString().isEmpty()){
			Float newmoney=Float.parseFloat(money);
			// "#.00" forces two decimals but no leading integer digit, so 5 shows as "5.00" and
			// 0.5 as ".50".
			DecimalFormat df = new DecimalFormat("#.00");  
			double str=Double.valueOf(money);  
			format = df.format(str);  
			jiesuanMoney.setText("¥"+format);
		}else{
			DecimalFormat df = new DecimalFormat("#.00");  
			double str=Double.valueOf(edit_money.getText().toString());  
			format = df.format(str);  
			jiesuanMoney.setText("¥"+format);
			Float newmoney=Float.parseFloat(edit_money.getText().toString());
		}
		//提款方式名字
		jiesuanTitle.setText(ct_name_title);
		//显示提款手续费
		TextView tv_withdrawal_fee=(TextView)view.findViewById(R.id.tv_withdrawal_fee);
		// The fixed fee is shown with two decimals and a yuan suffix, so "2" becomes "2.00元".
		str_fee = String.format("%.2f", Float.parseFloat(fee))+"元";
		tv_withdrawal_fee.setText(str_fee);
		//手续费费率转成百分比形式
		TextView tv_actual_money=(TextView)view.findViewById(R.id.tv_actual_money);
		Double strFate=Double.valueOf(fate); 
		// The percent pattern multiplies by 100, so a rate of "0.006" is shown as "0.60%".
		str_fate = new DecimalFormat("0.00%").format(strFate); 
		tv_withdrawal_fate.setText(str_fate);
		//显示去除手续费的钱数
		tv_actual_money.setText("¥"+my_money);
		tv_bank_card.setText(info.getBank_no());
		// 提款
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitMoneyMethod();
			}
		});
		// 关闭
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wallet_submit.dismiss();
			}
		});
		// 设置宽度
		window.setContentView(view);
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wallet_submit.show();
	}
	/**
	 * 方法名：SubmitMoney() 返回类型：void 方法说明：向服务器发送提款请求
	 **/
	private void submitMoneyMethod() {
		// The progress dialog is dismissed in both the response and the error callbacks, so it
		// closes whichever way the request ends.
		pbDialog.show();
		// A new request queue is created for each submission rather than shared with other
		// requests.
		RequestQueue queue = Volley.newRequestQueue(BenefitGetmoneyActivity.this);
		Map<String, String> map = GetMap.getMap(BenefitGetmoneyActivity.this);
		map.put("ptid", ptid);
		map.put("ctid", ctid);
		map.put("money", edit_money.getText().toString().trim());
		String bUrl = WebSite.getCashUrl;
		// ptid "-1" (the previously bound payment method) posts to GET_CASH; any other ptid posts
		// to getCashUrl.
		if(ptid.equals("-1")){
			bUrl=WebSite.GET_CASH;
		}else{
			bUrl=WebSite.getCashUrl;
		}
		GsonRequest<RcodeInfo> request = new GsonRequest<RcodeInfo>(Request.Method.POST, bUrl, RcodeInfo.class,
				new Response.Listener<RcodeInfo>() {
			@Override
			public void onResponse(RcodeInfo arg0) {
				pbDialog.dismiss();
				// Only code 10000 counts as success; every other code keeps the user here and
				// toasts the server's message.
				if (arg0.getResult().getCode() == 10000) {
					Intent intent = new Intent();
					intent.putExtra("ct_name", ct_name);
					intent.putExtra("get_type", ptid);
					intent.putExtra("my_money", my_money);
					intent.putExtra("fate",str_fate);
					intent.putExtra("format", format);
					intent.putExtra("fee", str_fee);
					intent.setClass(BenefitGetmoneyActivity.this, GetMoneySuccessActivity.class);
					startActivity(intent);
					// Finishing after starting the success screen removes this screen from the
					// back stack, so Back cannot return to a submitted form.
					finish();
				} else {
					ShowToast(BenefitGetmoneyActivity.this, arg0.getResult().getMsg());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ShowToast(BenefitGetmoneyActivity.this, arg0.toString());
				pbDialog.dismiss();
			}
		}, map);
		// The timeout is 10 s with no retry. Because this is a POST, a retry after a timeout could
		// send the withdrawal request to the server twice.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		queue.add(request);
	}
	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		// getExtras() must not be null, so this activity has to be started with a Bundle. Missing
		// keys fall back to the defaults given here, such as "0" for the rate, fee and balance.
		max=getIntent().getExtras().getString("max","0");
		fate=getIntent().getExtras().getString("fate","0");
		fee =getIntent().getExtras().getString("fee","0");
		ptid =getIntent().getExtras().getString("ptid","0");
		ctid=getIntent().getExtras().getString("ctid","0");
		ct_name=getIntent().getExtras().getString("ct_name","结算");
		money=getIntent().getExtras().getString("money","0");

		tv_balance=(TextView)findViewById(R.id.tv_balance);
		tv_balance_get_all=(TextView)findViewById(R.id.tv_balance_get_all);
		tv_cash_limit=(TextView)findViewById(R.id.tv_cash_limit);//毎笔提现金额低于xx元
		getmoney_text_ok = (Button) findViewById(R.id.getmoney_text_ok);
		edit_money = (EditText) findViewById(R.id.activity_getmoney_edit);


		layout_benefit_submit=(LinearLayout)findViewById(R.id.layout_benefit_submit);
		layout_t0_or_t1=(LinearLayout)findViewById(R.id.layout_t0_or_t1);

		String cash_limit = spConfig.getUserInfo().getProfile().getLevel().getCash_limit();
		cashLimit = Integer.valueOf(cash_limit);
		tv_cash_limit.setText("每笔结算金额不能低于"+cash_limit+"元");
		//pt_id=-1时为上次绑定支付方式反之T0/T1两个选择
		if(ptid.equals("-1")){
			layout_benefit_submit.setVisibility(View.VISIBLE);
			layout_t0_or_t1.setVisibility(View.GONE);
			text_title.setText("分润结算");
		}else{
			layout_benefit_submit.setVisibility(View.GONE);
			layout_t0_or_t1.setVisibility(View.VISIBLE);
			text_title.setText(ct_name);
			getMoneyMethod();
		}
		tv_balance.setText("余额 ¥"+Float.parseFloat(money));
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		ChangeStyleUtil.selectStyleMethod(this,0, new Button[]{getmoney_text_ok});

	}
	/**
	 * 方法名：getMoneyMethod() 方法说明：添加金额listview
	 **/
	private void getMoneyMethod() {
		// The paytype extra must be present here; when it is missing, info is null and the next
		// line throws NullPointerException.
		final User_account_paytypeInfo info = (User_account_paytypeInfo) getIntent().getExtras().getSerializable("useAccountPaytypeInfo");
		final ArrayList<fee_rateInfo> fee_rate = info.getFee_rate();
		ListView listview_getmoney_pay_way = (ListView) findViewById(R.id.listview_getmoney_pay_way);
		GetMoneyWaysAdapter moneyWaysAdapter = new GetMoneyWaysAdapter(BenefitGetmoneyActivity.this, fee_rate);
		listview_getmoney_pay_way.setAdapter(moneyWaysAdapter);
		listview_getmoney_pay_way.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//判断提现金额是否为空
				if(edit_money.getText().toString().isEmpty()){
					ShowToast(BenefitGetmoneyActivity.this, "请输入提现金额");
				}else {
					//pt_id不等于-1时
					int  pt =Integer.parseInt(info.getPtid());
					log.e("pt="+pt);
					if(pt!=-1){
						// The tapped row overwrites ct_name_title, ctid, fate and fee. These
						// values persist for the confirmation dialog, the submitted request and
						// later text-watcher recalculations.
						ct_name_title=fee_rate.get(position).getCt_name();
						ctid=fee_rate.get(position).getCtid();
						//获取手续费费率
						fate=fee_rate.get(position).getFee_rate();
						//获取固定手续费
						fee=fee_rate.get(position).getFee_static();
						//计算到账金额
						count(edit_money.getText().toString());
						getCash();
					}
				}	
			}
		});
	}
}
