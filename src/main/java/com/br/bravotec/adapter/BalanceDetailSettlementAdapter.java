/*
 * Turns bill settlement records into rows of the bill_new_item layout also used for collections,
 * showing each as an outgoing "-" amount in yellow. Unlike collection rows, each row hides the CN
 * number and instead shows a fee line built from the fee rate and fixed fee, plus the channel name
 * in text_tongdao. Views are cached in a Holder on the row tag and bound again on each call.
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
import com.br.bravotec.entity.BillDetailSettlementItem;
import com.br.bravotec.util.ConvertTime;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 账单结算
 */

public class BalanceDetailSettlementAdapter extends BaseAdapter
{
	private Context context;

	private ArrayList<BillDetailSettlementItem> settleList;

	public BalanceDetailSettlementAdapter(Context context, ArrayList<BillDetailSettlementItem> list)
	{
		this.context = context;
		this.settleList = list;
	}

	@Override
	public int getCount()
	{
		// Zero rows for a null list; the other methods index settleList directly and rely on it
		// being non-null whenever the count is above zero.
		return settleList == null ? 0 : settleList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return settleList.get(position);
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
			holder.text_tongdao = (TextView) convertView.findViewById(R.id.bill_item_text_fate_ago);
			holder.text_time = (TextView) convertView.findViewById(R.id.bill_item_text_time);
			holder.text_action = (TextView) convertView.findViewById(R.id.bill_item_text_action);
			holder.text_money = (TextView) convertView.findViewById(R.id.bill_item_text_money);
			holder.text_type = (TextView) convertView.findViewById(R.id.bill_item_text_type);
			holder.layout_view = (TextView) convertView.findViewById(R.id.layout_view);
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
		// The spacer shows on the first row only; resetting it to GONE stops a recycled first-row
		// view from carrying it lower down.
		if (position == 0)
		{
			holder.layout_view.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.layout_view.setVisibility(View.GONE);
		}
		// 设置条目;
		BillDetailSettlementItem info = settleList.get(position);
		String order_sn = info.getSn();
		holder.text_sn.setText("CN:" + order_sn);
		holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		holder.text_action.setText("-");
		holder.text_action.setTextColor(context.getResources().getColor(R.color.yellow_new));
		// Reverse of collection rows: the fee line is shown and the number hidden, although
		// text_sn is still filled above.
		holder.rela.setVisibility(View.VISIBLE);
		holder.layout_bill_item_fate.setVisibility(View.VISIBLE);
		holder.text_sn.setVisibility(View.GONE);
		String money = info.getMoney();
		holder.text_money.setText(money);
		holder.text_money.setTextColor(context.getResources().getColor(R.color.yellow_new));
		holder.text_type.setText(info.getPt_name());
		holder.text_balance.setText("余额 ¥" + info.getTotal());
		// 转换费率的方法;
		DecimalFormat df = new DecimalFormat("#0.00");
		String rate = df.format(Double.valueOf(info.getFee_rate()) * 100d) + "%";
		// The fixed fee is appended exactly as received, with no formatting.
		holder.text_fate.setText("手续费" + rate + "  提现费" + info.getFee_static());
		holder.text_tongdao.setText(info.getCt_name());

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
		private TextView text_tongdao, text_time, text_action, text_money, text_type, text_balance, text_getmoney_status;
		private TextView text_sn;
		private TextView text_fate;
		private LinearLayout layout_bill_item_fate;
		private TextView layout_view;
		private LinearLayout rela;
		private RelativeLayout layout_bill_item;
	}
}
