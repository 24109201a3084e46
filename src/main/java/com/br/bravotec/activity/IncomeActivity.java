/*
 * Shows the user's income summary: a list header of account totals, a list of per-channel amounts,
 * and a withdrawal entry. onCreate binds the views, then fires two independent requests, getData
 * for the account data and getCashType for withdrawal channels, whose results arrive in callbacks
 * on this instance. A successful account response feeds setData, which fills the header and keeps
 * case_usable and comm_usable; onClick later hands those fields to is_examine. is_examine reads
 * the profile status cached in SPConfig and either shows a dialog or opens GetMoneyActivity.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.IncomeAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Account_Data;
import com.br.bravotec.entity.Cash_Data;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.log;

import java.util.ArrayList;

public class IncomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_left;
	private TextView text_title;
	private ListView listview;
	private LinearLayout linear_load;
	private RelativeLayout rela_no_network, rela_no_data;
	/**
	 * Holds the most recently created instance; the confirm handler in is_examine builds its
	 * Intent from it.
	 */
	public static Activity mContext;
	private TextView text_comm_num, text_money_amount, text_money_balance,
			text_comm_total_num, text_shoptotal_num, text_yutotal_num,
			text_casetotal_num, text_case_num;
	private Account_Data A_info;
	private IncomeAdapter adapter;
	/**
	 * case_usable and comm_usable stay null until setData runs, so a withdrawal tap before the
	 * account response arrives passes null as the usable amount.
	 */
	private String is_examine, case_usable, comm_usable;
	private SPConfig spConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		spConfig = SPConfig.getInstance(IncomeActivity.this);
		mContext = this;
		initView();
		getData();
		getCashType();

	}

	void initView() {
		img_left = (ImageView) findViewById(R.id.head_img_left);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(getResources().getString(R.string.income));
		listview = (ListView) findViewById(R.id.income_list);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);

		LayoutInflater inflater = LayoutInflater.from(this);
		View headView = inflater.inflate(R.layout.incomes_header, null);
		text_shoptotal_num = (TextView) headView
				.findViewById(R.id.money_text_shoptotal_num);
		text_yutotal_num = (TextView) headView
				.findViewById(R.id.money_text_yutotal_num);
		text_casetotal_num = (TextView) headView
				.findViewById(R.id.money_text_casetotal_num);
		text_case_num = (TextView) headView
				.findViewById(R.id.money_text_case_num);
		text_money_balance = (TextView) headView
				.findViewById(R.id.money_text_amount);
		text_money_amount = (TextView) headView
				.findViewById(R.id.money_text_balance);

		View footView = inflater.inflate(R.layout.income_foot, null);
		// The header and footer are added here, before getData's callback calls setAdapter, which
		// older Android versions require for ListView.
		listview.addHeaderView(headView);
		listview.addFooterView(footView);
		findViewById(R.id.money_text_case_get).setOnClickListener(this);
		rela_no_data.setOnClickListener(this);
		img_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_text_case_get:
			is_examine(case_usable, "2");
			break;
		case R.id.money_text_comm_get:
			is_examine(comm_usable, "3");
			break;
		case R.id.head_img_left:
			finish();
			break;
		// Tapping the empty-state view retries both requests.
		case R.id.rela_no_data:
			getData();
			getCashType();
			break;
		default:
			break;
		}
	}

	/**
	 * Each call hides the retry view and shows the loader. On success a new IncomeAdapter replaces
	 * any earlier one, so repeated retries don't stack rows. On failure a toast is shown and the
	 * retry view comes back.
	 */
	void getData() {
		rela_no_data.setVisibility(View.GONE);
		linear_load.setVisibility(View.VISIBLE);
		RequestParam param = new RequestParam(WebSite.AccountUrl, "", this,
				3, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				A_info = (Account_Data) result;
				setData(A_info);
				adapter = new IncomeAdapter(IncomeActivity.this,
				A_info.getPaytype());
				listview.setAdapter(adapter);
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				ShowToast(IncomeActivity.this, message);
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}

	void setData(Account_Data info) {
		case_usable = info.getTotal().getSplit_usable();
		comm_usable = info.getTotal().getCommission_usable();
		text_shoptotal_num.setText("￥" + info.getTotal().getShop_total());
		text_yutotal_num.setText("￥" + info.getTotal().getFtf_total());
		text_casetotal_num.setText("总额:￥" + info.getTotal().getSplit_total());
		text_case_num.setText("余额:￥" + case_usable);

		// The grand total is the sum of the four total fields parsed as floats, e.g. shop 10.00 +
		// ftf 5.50 + split 2.25 + commission 1.00 = 18.75. A null or non-numeric field throws from
		// Float.parseFloat.
		Float bFloat = Float.parseFloat(info.getTotal().getShop_total())
				+ Float.parseFloat(info.getTotal().getFtf_total())
				+ Float.parseFloat(info.getTotal().getSplit_total())
				+ Float.parseFloat(info.getTotal().getCommission_total());
		Float aFloat = 0f;
		ArrayList<User_account_paytypeInfo> pay_list = info.getPaytype();
		for (int i = 0; i < pay_list.size(); i++) {
			aFloat += Float.parseFloat(pay_list.get(i).getMoney());
		}
		// The available amount is every paytype entry's money plus the split and commission usable
		// values, e.g. entries 3.10 and 4.90 plus 1.50 and 0.50 give 10.00.
		aFloat = aFloat + Float.parseFloat(info.getTotal().getSplit_usable())
				+ Float.parseFloat(info.getTotal().getCommission_usable());

		// Both sums are rounded to two decimals only for display; the float additions above can
		// carry small rounding error.
		text_money_balance.setText(String.format("%.2f", bFloat));
		text_money_amount.setText(String.format("%.2f", aFloat));
	}

	/**
	 * type tells GetMoneyActivity which balance is being withdrawn: onClick passes "2" with
	 * case_usable and "3" with comm_usable. A status other than "0", "1" or "2" does nothing, and
	 * a null status throws on equals.
	 */
	public void is_examine(String usable, String type) {
        is_examine = spConfig.getUserInfo().getProfile()
                .getStatus();
		// 0：未审核 ；1：通过； 2：未完善资料
		log.e("is_examine=" + is_examine);
		if (is_examine.equals("2")) {
			// For an incomplete profile, the dialog's confirm opens BindTheBankCardActivity and
			// cancel just closes it.
			DialogUtil dialogUtil = new DialogUtil(IncomeActivity.this, "提示",
					1,
					new DialogUtil.OnCancleAndConfirmListener() {

				@Override
				public void confirm() {
					Intent toBindTheBankCardActivity = new Intent(
							mContext,
							BindTheBankCardActivity.class);
					startActivity(toBindTheBankCardActivity);// 跳转到绑定
				}

				@Override
				public void cancle() {
				}
			});
			TextView content = new TextView(IncomeActivity.this);
			content.setText("请完善资料");
			dialogUtil.setContent(content);
		} else if (is_examine.equals("0")) {
			// For a pending review, the dialog only informs the user; both handlers do nothing.
			DialogUtil dialogUtil = new DialogUtil(IncomeActivity.this, "提示",
					1,
					new DialogUtil.OnCancleAndConfirmListener() {

				@Override
				public void confirm() {

				}

				@Override
				public void cancle() {
				}
			});
			TextView content = new TextView(IncomeActivity.this);
			content.setText("还未审核中，请等待");
			dialogUtil.setContent(content);
		} else if (is_examine.equals("1")) {
			// When approved, the chosen type and its usable balance go to GetMoneyActivity as
			// string extras.
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			bundle.putString("usable", usable);
			startIntentPost(IncomeActivity.this, GetMoneyActivity.class,
					bundle);
		}
	}

	/***
	 * 获取提现渠道
	 */
	void getCashType() {
		// Fetches the withdrawal channels and caches them in SPConfig for later screens. A failure
		// writes nothing and shows nothing.
		RequestParam param = new RequestParam(WebSite.CashUrl, "",
				this, 21, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				spConfig.setCashType((Cash_Data) result);
			}

			@Override
			public void onFailure(String message) {

			}
		});
	}
}
