/*
 * Turns bill collection records into rows of the bill_new_item layout, showing each as an incoming
 * "+" amount in blue with its CN number, time, channel name, running balance and status. Rows are
 * recycled through a Holder kept on the view tag. The fields shown here have their text and
 * visibility set again on every bind, so a recycled row does not keep the previous record's values
 * in them.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.BillDetailGatherItem;
import com.br.bravotec.util.ConvertTime;

import java.util.ArrayList;

/**
 *	账单收款
 */

public class BalanceDetailGetMoneyAdapter extends BaseAdapter
{
	/**
	 * Used both to inflate rows and to look up the blue colour resource.
	 */
	private Context context;

	private ArrayList<BillDetailGatherItem> billList;

	public BalanceDetailGetMoneyAdapter(Context context, ArrayList<BillDetailGatherItem> billList)
	{
		this.context = context;
		this.billList = billList;
	}

	@Override
	public int getCount()
	{
		// A null list gives an empty view; getItem and getView index billList directly, so they
		// rely on it being non-null whenever the count is above zero.
		return billList == null ? 0 : billList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return billList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_new_item, null);
			holder.text_sn = (TextView) convertView.findViewById(R.id.bill_item_text_order_no);
			holder.text_time = (TextView) convertView.findViewById(R.id.bill_item_text_time);
			holder.text_action = (TextView) convertView.findViewById(R.id.bill_item_text_action);
			holder.text_money = (TextView) convertView.findViewById(R.id.bill_item_text_money);
			holder.layout_view = (TextView) convertView.findViewById(R.id.layout_view);
			holder.text_type = (TextView) convertView.findViewById(R.id.bill_item_text_type);
			holder.text_balance = (TextView) convertView.findViewById(R.id.bill_item_text_balance);
			holder.text_fate = (TextView) convertView.findViewById(R.id.bill_item_text_fate);
			holder.text_getmoney_status = (TextView) convertView.findViewById(R.id.bill_item_text_getmoney_status);
			holder.rela = (LinearLayout) convertView.findViewById(R.id.bill_item_rela);
			holder.layout_bill_item_fate = (LinearLayout) convertView.findViewById(R.id.layout_bill_item_fate);
			holder.layout_bill_item = (RelativeLayout) convertView.findViewById(R.id.layout_bill_item);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}
		// Only the first row shows layout_view; the else branch matters because a recycled
		// first-row view would otherwise keep it visible further down the list.
		if (position == 0)
		{
			holder.layout_view.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.layout_view.setVisibility(View.GONE);
		}
		// 设置条目;
		BillDetailGatherItem info = billList.get(position);
		String order_sn = info.getSn();
		holder.text_sn.setText("CN:" + order_sn);
		holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		holder.text_action.setText("+");
		holder.text_action.setTextColor(context.getResources().getColor(R.color.yunfu_blue));
		// The same layout serves the settlement adapter, which does the reverse: here the fee line
		// is hidden and the CN number shown.
		holder.rela.setVisibility(View.VISIBLE);
		holder.layout_bill_item_fate.setVisibility(View.GONE);
		holder.text_sn.setVisibility(View.VISIBLE);
		String money = info.getMoney();
		holder.text_money.setText(money);
		holder.text_money.setTextColor(context.getResources().getColor(R.color.yunfu_blue));
		holder.text_type.setText(info.getPt_name());
		holder.text_balance.setText("余额 ¥" + info.getTotal());
		// Status other than "1" or "0" shows an empty status text.
		if (info.getStatus().equals("1"))
		{
			holder.text_getmoney_status.setText("成功");
		}
		else if (info.getStatus().equals("0"))
		{
			holder.text_getmoney_status.setText("处理中");
		}
		else
		{
			holder.text_getmoney_status.setText("");
		}

		return convertView;
	}

	class Holder
	{
		private TextView text_time, text_action, text_money, text_type, text_balance, text_getmoney_status;
		private LinearLayout rela, layout_bill_item_fate;
		private TextView layout_view;
		private TextView text_sn;
		private TextView text_fate;
		private RelativeLayout layout_bill_item;
	}

}
