/*
 * Lists the withdrawal options in a picker, each showing the channel name, a settlement-time
 * description and the fee rate as a percentage. The description text comes from the global
 * settings stored in the user info held by the SPConfig singleton, picked by the option's id.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.fee_rateInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GetMoneyWaysAdapter extends BaseAdapter {
	private ArrayList<fee_rateInfo> fee_rate;
	private Context context;

	public GetMoneyWaysAdapter(Context context,
			ArrayList<fee_rateInfo> fee_rate) {
		this.fee_rate = fee_rate;
		this.context = context;
	}

	@Override
	public int getCount() {
		// No null check here, so the list given to the constructor must be non-null.
		return fee_rate.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and an id of 0 for every position, so the option data can only be read from
		// the list passed to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_wallet_pay_way_item, null);
			holder.rela_item = (RelativeLayout) convertView
					.findViewById(R.id.dailog_rela_bankitem_pay_way);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.dailog_text_bankname_pay_way);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.dailog_text_bankname_time);
			holder.text_charge = (TextView) convertView
					.findViewById(R.id.dailog_text_handle_charge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_name.setText(fee_rate.get(position).getCt_name());
		
		if(fee_rate.get(position).getCtid().equals("10")){//代表T + 0
			// Reads the description from the stored user info on every bind; getUserInfo and
			// getGlobal must both return non-null values.
			holder.text_time.setText(SPConfig.getInstance(context).getUserInfo().getGlobal().getDesc_t0());
		}else if(fee_rate.get(position).getCtid().equals("11")){//代表 T + 1
			holder.text_time.setText(SPConfig.getInstance(context).getUserInfo().getGlobal().getDesc_t1());
		}
		// A non-numeric rate string makes Double.valueOf throw NumberFormatException.
		double strFate= Double.valueOf(fee_rate.get(position).getFee_rate()); 
		// The "%" in the pattern makes DecimalFormat multiply by 100, so a rate of 0.0055 is shown
		// as "0.55%".
		DecimalFormat df   = new DecimalFormat("0.00%");   
		String str_fate = df.format(strFate);
		
		holder.text_charge.setText(str_fate);
		return convertView;
	}

	/**
	 * Caches the row's child views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		private TextView text_name, text_time, text_charge;
		private RelativeLayout rela_item;
	}
}
