/*
 * Lists per-channel fee rates for the user's level. onCreate first renders the RateData cached in
 * SPConfig. Only when user info is stored does it then ask the server for fresh rates by level id.
 * A successful reply overwrites the cache and re-renders through the same showRate; a failure
 * keeps the cached rows and shows the error in a toast.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.adapter.TradingAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RateData;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.fee_rateInfo;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;

import java.util.ArrayList;

/**
 * 交易费率：列出当前等级各通道的费率，先显示缓存，登录后再向服务器刷新
 */
public class TradingRateActivity extends BaseActivity implements View.OnClickListener {
	private SPConfig spConfig;
	private ListView listView;
	private TextView text_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_list);
		spConfig = SPConfig.getInstance(this);
		((TextView) findViewById(R.id.head_text_middle)).setText("交易费率");
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg));
		listView = (ListView) findViewById(R.id.new_list);
		text_empty = (TextView) findViewById(R.id.new_list_empty);
		// Rendering the cache first means the list isn't blank while the request runs. It is also
		// all the user sees when no user info is stored or the request fails.
		showRate(spConfig.getLevelFree());
		if (spConfig.getUserInfo() != null) {
			getLevelFree(spConfig.getUserInfo().getProfile().getLevel().getId());
		}
	}

	private void showRate(RateData rateData) {
		// Copying into a fresh list turns a null RateData or a null inner list into an empty list,
		// so the adapter never receives null.
		ArrayList<fee_rateInfo> list = new ArrayList<fee_rateInfo>();
		if (rateData != null && rateData.getList() != null) {
			list.addAll(rateData.getList());
		}
		text_empty.setText("暂无费率信息");
		text_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		// A new adapter is set on every call, so the server reply simply replaces the cached rows.
		listView.setAdapter(new TradingAdapter(this, list));
	}

	private void getLevelFree(String lfid) {
		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setLfid(lfid);
		registerInfo.setPfid(AppConfig.PFID);
		// The request sends the level id as lfid and AppConfig.PFID as pfid. onSuccess casts the
		// result to RateData, so this endpoint's parsed reply has to be that type.
		RequestParam params = new RequestParam(WebSite.SearchLevelFeeUrl, registerInfo, this, 5, AppConfig.PFID);
		Connect.getInstance().httpUtil(params, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object object) {
				RateData rateData = (RateData) object;
				spConfig.setLevelFree(rateData);
				showRate(rateData);
			}

			@Override
			public void onFailure(String errormsg) {
				Toast.makeText(TradingRateActivity.this, errormsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
