/*
 * Lists fee rates one per row, labels each with its two names and shows the rate as a percentage.
 * The inflater is obtained once in the constructor and reused, and each row's text views are
 * cached in a Holder stored as the view's tag.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.fee_rateInfo;

import java.util.ArrayList;

public class TradingAdapter extends BaseAdapter {
	private ArrayList<fee_rateInfo> mList;
	private Context context;
	private LayoutInflater Inflater;

	public TradingAdapter(Context mcontext, ArrayList<fee_rateInfo> list) {
		context = mcontext;
		mList = list;
		Inflater = LayoutInflater.from(mcontext);
	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 获得每一个Item的View
	@Override
	public View getView(int position, View view, ViewGroup ViewGroup) {
		Holder holder;

		if (view == null) {
			holder = new Holder();
			view = Inflater.inflate(R.layout.trading_item, null);

			holder.text_name = (TextView) view
					.findViewById(R.id.trading_item_text_name);
			holder.text_trading = (TextView) view
					.findViewById(R.id.trading_item_text_trading);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		fee_rateInfo info = mList.get(position);
		// The label joins pt_name and ct_name with a space and ends with " : " before the rate
		// column.
		holder.text_name.setText(info.getPt_name() + " " + info.getCt_name()
				+ " : ");
		
		// fee_rate is a decimal fraction string, so "0.006" parses to 0.006 and is shown as
		// "0.60%". A non-numeric value throws NumberFormatException and a null one throws
		// NullPointerException.
		Float rate = Float.parseFloat(info.getFee_rate());
		holder.text_trading.setText(String.format("%.2f", rate * 100) + "%");
		return view;
	}

	class Holder {
		public TextView text_name;
		public TextView text_trading;
	}

}
