/*
 * Turns profit-share records into rows of the shared bill item layout, always as a "+" income
 * line. Each row shows the time, the amount, a masked payer name, the phone number with the level
 * name, and a fixed type label. Because rows are recycled, every view's visibility is set on each
 * bind instead of relying on the inflated defaults.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.BillDetailProfitItem;
import com.br.bravotec.util.ConvertTime;

import java.util.ArrayList;

/**
 * 分润页的分润流水：收入金额、来源商户（姓名只显示首字）、手机号和等级
 */
public class ShareProfitAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BillDetailProfitItem> profitList;

	public ShareProfitAdapter(Context context, ArrayList<BillDetailProfitItem> profitList) {
		this.context = context;
		this.profitList = profitList;
	}

	@Override
	public int getCount() {
		return profitList == null ? 0 : profitList.size();
	}

	@Override
	public Object getItem(int position) {
		return profitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_new_item, null);
			holder.text_sn = (TextView) convertView.findViewById(R.id.bill_item_text_order_no);
			holder.text_tongdao = (TextView) convertView.findViewById(R.id.bill_item_text_fate_ago);
			holder.text_time = (TextView) convertView.findViewById(R.id.bill_item_text_time);
			holder.text_action = (TextView) convertView.findViewById(R.id.bill_item_text_action);
			holder.text_money = (TextView) convertView.findViewById(R.id.bill_item_text_money);
			holder.layout_view = (TextView) convertView.findViewById(R.id.layout_view);
			holder.text_type = (TextView) convertView.findViewById(R.id.bill_item_text_type);
			holder.text_fate = (TextView) convertView.findViewById(R.id.bill_item_text_fate);
			holder.text_getmoney_status = (TextView) convertView.findViewById(R.id.bill_item_text_getmoney_status);
			holder.rela = (LinearLayout) convertView.findViewById(R.id.bill_item_rela);
			holder.layout_bill_item_fate = (LinearLayout) convertView.findViewById(R.id.layout_bill_item_fate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only the first row shows layout_view. The explicit GONE matters because a recycled
		// first-row view can be reused at another position.
		holder.layout_view.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		BillDetailProfitItem info = profitList.get(position);
		holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		holder.text_action.setText("+");
		// The sign and the amount both use bill_bule, since every row in this list is income.
		holder.text_action.setTextColor(context.getResources().getColor(R.color.bill_bule));
		holder.rela.setVisibility(View.VISIBLE);
		holder.layout_bill_item_fate.setVisibility(View.VISIBLE);
		// The order number is removed with GONE, while the status text uses INVISIBLE so it keeps
		// its space in the row.
		holder.text_sn.setVisibility(View.GONE);
		holder.text_getmoney_status.setVisibility(View.INVISIBLE);
		holder.text_money.setText(info.getMoney());
		holder.text_money.setTextColor(context.getResources().getColor(R.color.bill_bule));
		// A null name becomes empty. A name longer than one character keeps only its first
		// character followed by "**", so a three-character name shows as its first character plus
		// two asterisks. A one-character name is shown as it is.
		String name = info.getUs_name() == null ? "" : info.getUs_name();
		holder.text_tongdao.setText(name.length() > 1 ? name.substring(0, 1) + "**" : name);
		// The mobile number and the level name share one TextView, separated by three spaces.
		holder.text_fate.setText(info.getUs_mobile() + "   " + info.getLf_name());
		holder.text_type.setText("分润收入");
		return convertView;
	}

	class Holder {
		private TextView text_time, text_money, text_action, text_sn, text_tongdao, text_fate;
		private TextView text_type, text_getmoney_status;
		private TextView layout_view;
		private LinearLayout rela, layout_bill_item_fate;
	}
}
