/*
 * Lists orders as rows showing the order number, the amount and the formatted add time, one row
 * per Order_baseInfo in the given list; a null list gives zero rows.
 */
package com.br.bravotec.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.Order_baseInfo;
import com.br.bravotec.util.ConvertTime;

import java.util.ArrayList;

public class OrderTFtListAdapter extends BaseAdapter {

	private ArrayList<Order_baseInfo> mList;
	private Activity activity;

	public OrderTFtListAdapter(Activity activity,
			ArrayList<Order_baseInfo> mList) {
		this.activity = activity;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return null != mList ? mList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {

		Holder holder;
		// New rows are inflated once and their text views cached in the tag. Every bind rewrites
		// all three fields, so recycled rows never keep old text.
		if (view == null) {
			holder = new Holder();
			view = activity.getLayoutInflater().inflate(R.layout.order_tft_item,
					null);
			holder.text_price = (TextView) view
					.findViewById(R.id.order_tft_text_money);
			holder.text_sn = (TextView) view
					.findViewById(R.id.order_tft_text_sn);
			holder.text_time = (TextView) view
					.findViewById(R.id.order_tft_text_time);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		Order_baseInfo info = mList.get(position);
		holder.text_sn.setText("订单号:" + info.getSn());
		// The amount sits in a font tag, so Html.fromHtml colours it apart from the label.
		Spanned temp = Html.fromHtml("金额：￥<font color=#ff3000>"
				+ info.getMoney() + "</font>");
		holder.text_price.setText(temp);
		holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		return view;
	}

	class Holder {
		public TextView text_sn, text_price, text_time;
	}
}
