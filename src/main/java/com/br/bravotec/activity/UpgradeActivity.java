/*
 * Shows the user's current shop level and fee rate, fetches the list of levels, and offers only
 * the levels the user can upgrade to. getData loads the levels and keeps each one that has a
 * higher upgrade fee and is marked upgradable. setData fills a single-choice list from them, and
 * tapping an item stores its id in lfid and its fee plus deposit in money. The header's right-hand
 * text runs nextStep, which checks the cached profile status. Only for status "1" does it request
 * an order number with lfid and open the order screen with that number and money.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.fee_rateInfo;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.log;
import com.br.bravotec.view.MyShengJiListView;

import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView head_img_left;
	private TextView head_text_title,ritht_tv;
	private RelativeLayout rela_no_network, rela_no_data;
	private LinearLayout linear_load;
	private SPConfig spConfig;
	private TextView text_leve, text_levename,text_money;
	private MyShengJiListView list_feilv;
	/**
	 * leve_list holds every level the server returned; toleve_list holds the subset shown in the
	 * list, so list positions index into toleve_list.
	 */
	private ArrayList<Level_feeInfo> leve_list,toleve_list;
	private List<String> listString = new ArrayList<>();
	private String[] level_string;
	/**
	 * Stays -1 when no level qualifies, which setData uses to show the empty state; otherwise it
	 * holds the index in leve_list of the last qualifying level.
	 */
	private int position = -1;
	private String lfid;
	private ProgressDialog pb;
	/**
	 * money is the tapped level's fee plus deposit as a float string, passed on to the order
	 * screen.
	 */
	private String money,deposit;
	private String is_examine;
	private String ptid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_activity);
		mContext = this;
		spConfig = SPConfig.getInstance(this);
		// Non-cancelable, so the user cannot dismiss it while the order number request runs;
		// getOrderSn dismisses it on both success and failure.
		pb = new ProgressDialog(this);
		pb.setMessage(getResources().getString(R.string.get_order_sn));
		pb.setCancelable(false);
		initview();
		getData();
	}

	private void initview() {
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		ritht_tv = (TextView) findViewById(R.id.ritht_tv);
		ritht_tv.setVisibility(View.VISIBLE);
		ritht_tv.setText("下一步");
		ritht_tv.setOnClickListener(this);
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setImageResource(R.drawable.fanhui_xin);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		text_money = (TextView)findViewById(R.id.textView_jine);

		list_feilv = (MyShengJiListView) findViewById(R.id.listview_feilv);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("店铺升级");
		text_leve = (TextView) findViewById(R.id.feilvzhi);
		text_levename = (TextView) findViewById(R.id.jxjibie);
		text_levename.setText(spConfig.getUserInfo().getProfile().getLevel().getName());


		// Takes the rate from the first entry of the stored level fee list and converts it to a
		// percent: "0.0055" becomes 0.55 and shows "0.55%". The list must be non-empty and the
		// rate numeric, or this throws.
		float f = Float.parseFloat(((fee_rateInfo) spConfig.getLevelFree().getList().get(0)).getFee_rate()) * 100;
		text_leve.setText(String.format("%.2f", f) + "%");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.layou_next).setOnClickListener(this);
		rela_no_data.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.rela_no_data:
				getData();
				break;
			case R.id.ritht_tv:
				nextStep();
				break;
		}
	}

	private void nextStep(){
		// The status comes from the cached user profile, not from the server; any value other than
		// "0", "1" or "2" makes the tap do nothing.
		is_examine = spConfig.getUserInfo().getProfile().getStatus();
		//判断用户认证审核进度
		if(is_examine.equals("2")){
			final DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
				@Override
				public void confirm() {
					Intent toBindTheBankCardActivity = new Intent(mContext, BindTheBankCardActivity.class);
					startActivity(toBindTheBankCardActivity);
				}
				@Override
				public void cancle() {

				}
			});
			TextView content = new TextView(this);
			content.setText("请完善资料");
			dialogUtil.setContent(content);

		}else if(is_examine.equals("0")){
			final DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
				@Override
				public void confirm( ) {
				}
				@Override
				public void cancle() {
				}
			});
			TextView content = new TextView(this);
			content.setText("还未审核中，请等待");
			dialogUtil.setContent(content);
		}else if(is_examine.equals("1")){
			// Shown before the request starts; both callbacks in getOrderSn close it.
			pb.show();
			getOrderSn();
		}
	}


	void getData() {
		// Shows the loader and hides the retry view; that view is also the tap target that calls
		// this method again after a failure.
		linear_load.setVisibility(View.VISIBLE);
		rela_no_data.setVisibility(View.GONE);
		RequestParam param = new RequestParam(WebSite.LEVEL_FREE, "", this, 30, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object result) {
				leve_list = (ArrayList<Level_feeInfo>) result;
				toleve_list  = new ArrayList<>();
				// Each level's upgrade fee is compared with the fee of the user's current level.
				// For example, with a current fee of "100" and two upgradable levels at "100" and
				// "300", only the "300" level is kept.
				Float my_money = Float.parseFloat(spConfig.getUserInfo().getProfile().getLevel().getFee_upgrade());
				for (int i = 0; i < leve_list.size(); i++) {
					Float money = Float.parseFloat(leve_list.get(i).getFee_upgrade());
					log.e("level="+money);
					// Both Floats are unboxed for the comparison; a level must cost strictly more
					// and have is_update equal to 1.
					if (my_money < money && leve_list.get(i).getIs_update() == 1) {
						position = i;
						toleve_list.add(leve_list.get(i));
					}
				}
				// setData runs before the loader is hidden, so the list or the empty message is
				// already in place when the loader goes away.
				setData();
				linear_load.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				linear_load.setVisibility(View.GONE);
				rela_no_data.setVisibility(View.VISIBLE);
			}
		});
	}

	void setData() {
		// position == -1 means toleve_list is empty, so the top, bottom and hint sections are
		// hidden and only the no-upgrade text shows.
		if (position == -1) {
			findViewById(R.id.text_no).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_bottom).setVisibility(View.GONE);
			findViewById(R.id.linear_top).setVisibility(View.GONE);
			findViewById(R.id.textv_shengjitishi).setVisibility(View.GONE);
		} else {
			findViewById(R.id.text_no).setVisibility(View.GONE);
			findViewById(R.id.linear_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_top).setVisibility(View.VISIBLE);
			findViewById(R.id.textv_shengjitishi).setVisibility(View.VISIBLE);
			// Names are appended in toleve_list order, so the tap position p in the click handler
			// maps directly back into toleve_list.
			for (int i = 0; i < toleve_list.size(); i++) {
				listString.add(toleve_list.get(i).getName());
			}
			level_string = listString.toArray(new String[listString.size()]);
			list_feilv.setHaveScrollbar(false);
			list_feilv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			list_feilv.setAdapter(new ArrayAdapter<String>(UpgradeActivity.this, R.layout.update_item, level_string));
			list_feilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					// Everything is recomputed from the tapped level. For example, fee "300" and
					// deposit "50" show "￥300.0 + ￥50.0" with the deposit label and set money to
					// "350.0".
					Float total_money = 0.0f;
					Float total_deposit=0.0f;
					deposit = toleve_list.get(p).getDeposit();  //风险金
					lfid = toleve_list.get(p).getId();
					total_money = Float.parseFloat(toleve_list.get(p).getFee_upgrade());
					total_deposit = Float.parseFloat(toleve_list.get(p).getDeposit());
					// Only the exact strings "0" and "0.00" count as no deposit; in that case only
					// the fee is shown, but the deposit is still added into money.
					if (!deposit.equals("0") && !deposit.equals("0.00")){
						text_money.setText("￥"+total_money + " + ￥"+total_deposit+"(风险金)");
					}else {
						text_money.setText("￥"+total_money);
					}
					money = "" + (total_money + total_deposit);
				}
			});
		}
	}

	void getOrderSn() {

		RegisterInfo params = new RegisterInfo();
		params.setLfid(lfid);
		// Sends only the chosen level id; the server's reply is cast to a String and used as the
		// order number.
		RequestParam param = new RequestParam(WebSite.User_UpdateUrl, params, this, 6, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object result) {

				pb.dismiss();
				String sn = (String) result;
				Bundle bundle = new Bundle();
				bundle.putString("sn", sn);
				bundle.putString("money", money);
				bundle.putString("type_name", "");
				// order_type "3" and an empty type_name are fixed values sent along with the order
				// number and total.
				bundle.putString("order_type", "3");
				BaseActivity.startIntentPost(UpgradeActivity.this, OrderActivity.class, bundle);

			}

			@Override
			public void onFailure(String message) {
				ShowToast(UpgradeActivity.this, message);
				pb.dismiss();
			}
		});
	}
}
