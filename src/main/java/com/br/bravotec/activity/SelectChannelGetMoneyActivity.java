/*
 * Lists the withdrawal channels passed in as the serializable "paytype" extra. When a channel with
 * a non-zero balance is tapped, it opens BenefitGetmoneyActivity to withdraw from that channel.
 * The adapter and the click handler read the same paytype list, so row positions match channels.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.WalletBankAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.entity.fee_rateInfo;

import java.util.ArrayList;

/**
 * 选择提现通道
 * 
 */
public class SelectChannelGetMoneyActivity extends BaseActivity {
	private SPConfig spConfig;
	private ArrayList<User_account_paytypeInfo> paytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_channel_get_money);
		initView();
	}

	private void initView() {
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("选择通道");
		spConfig = SPConfig
				.getInstance(SelectChannelGetMoneyActivity.this);
		Intent intent = getIntent();
		// The caller must put an ArrayList of User_account_paytypeInfo under "paytype"; both the
		// adapter and the click handler depend on it.
		paytype = (ArrayList<User_account_paytypeInfo>) intent.getExtras()
				.getSerializable("paytype");
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ListView listview_linear_channel = (ListView) findViewById(R.id.listview_linear_select_channel);
		WalletBankAdapter walletBankAdapter = new WalletBankAdapter(
				SelectChannelGetMoneyActivity.this, paytype);
		listview_linear_channel.setAdapter(walletBankAdapter);
		listview_linear_channel
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						User_account_paytypeInfo useAccountPaytypeInfo = paytype
								.get(position);
						ArrayList<fee_rateInfo> fee_rate = useAccountPaytypeInfo
								.getFee_rate();
						// The balance string is parsed as a float, so "0" and "0.00" both count as
						// nothing to withdraw and only show a toast; a null or non-numeric balance
						// makes parseFloat throw.
						if(Float.parseFloat(paytype.get(position).getMoney()) == 0){
							ShowToast(SelectChannelGetMoneyActivity.this,"没有可提现的余额！");
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.putExtra("ptid",
									useAccountPaytypeInfo.getPtid());
							intent.putExtra("ct_name", "余额提现");
							intent.putExtra("fee_rate", fee_rate);
							// The maximum comes from this screen's own "split_usable" extra, not
							// from the tapped channel.
							intent.putExtra("max",
									getIntent().getExtras().getString("split_usable"));
							intent.putExtra("money",
									useAccountPaytypeInfo.getMoney());
							// The whole channel object also goes along in a bundle, next to the
							// single fields put above.
							bundle.putSerializable("useAccountPaytypeInfo",
									useAccountPaytypeInfo);
							intent.putExtras(bundle);
							intent.setClass(SelectChannelGetMoneyActivity.this,
									BenefitGetmoneyActivity.class);
							startActivity(intent);
						}
					}
				});
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		// Header styling matches the other white-header screens: back icon, black title, white
		// background.
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	

}
