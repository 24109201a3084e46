/*
 * Renders account bill rows from BillListInfo into the shared bill_new_item layout. Type 1 is
 * drawn as income: a blue "+", the fee rate only and the order number. Every other type is drawn
 * as an expense: a yellow "-", the fee rate plus the fixed withdrawal fee, the channel name, and
 * no order number. The amount loses its minus sign, a status string is mapped to a label, and only
 * the first row shows the top separator.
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
import com.br.bravotec.entity.BillListInfo;
import com.br.bravotec.util.ConvertTime;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 新版账单的adapter
 */
public class BillAdapter extends BaseAdapter {

	// 上下文对象
	private Context context;
	// 集合
	private ArrayList<BillListInfo> list;

	public BillAdapter(Context context, ArrayList<BillListInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Child views are looked up once per inflated row and cached in a Holder in the view's
		// tag.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.bill_new_item, null);
			holder.text_sn = (TextView) convertView
					.findViewById(R.id.bill_item_text_order_no);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.bill_item_text_time);
			holder.text_action = (TextView) convertView
					.findViewById(R.id.bill_item_text_action);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.bill_item_text_money);
			holder.layout_view = (TextView) convertView
					.findViewById(R.id.layout_view);
			holder.text_type = (TextView) convertView
					.findViewById(R.id.bill_item_text_type);
			holder.text_balance = (TextView) convertView
					.findViewById(R.id.bill_item_text_balance);
			holder.text_fate = (TextView) convertView
					.findViewById(R.id.bill_item_text_fate);
			holder.text_getmoney_status = (TextView) convertView
					.findViewById(R.id.bill_item_text_getmoney_status);
			holder.text_tongdao = (TextView) convertView
					.findViewById(R.id.bill_item_text_fate_ago);
			holder.rela = (LinearLayout) convertView
					.findViewById(R.id.bill_item_rela);
			holder.layout_bill_item_fate = (LinearLayout) convertView.findViewById(R.id.layout_bill_item_fate);
			holder.layout_bill_item=(RelativeLayout) convertView.findViewById(R.id.layout_bill_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Visibility is set in both branches because recycled views keep whatever the previous row
		// set.
		if (position == 0) {
			holder.layout_view.setVisibility(View.VISIBLE);
		} else {
			holder.layout_view.setVisibility(View.GONE);
		}

		BillListInfo info = list.get(position);

		String order_sn = info.getOrder_sn();
		holder.text_sn.setText(order_sn);
		holder.text_time
				.setText(ConvertTime.converttime1(info.getAddtime()));
		// Only type 1 gets "+"; every other type value gets "-", and the amount colour follows the
		// same rule.
		holder.text_action.setText(info.getType() == 1 ? "+" : "-");
		holder.text_action
				.setTextColor(info.getType() == 1 ? context.getResources()
						.getColor(R.color.yunfu_blue) : context.getResources()
						.getColor(R.color.yellow_new));

		// The if/else right after this block also runs for type 2 and sets the same views to the
		// same values.
		if (info.getType() == 2) {
			holder.rela.setVisibility(View.VISIBLE);
			// The "0.00%" pattern scales by 100, so a cash_fee of "0.006" shows as "0.60%".
			// Double.valueOf throws if cash_fee is null or not a number.
			DecimalFormat df = new DecimalFormat("0.00%");
			double str = Double.valueOf(info.getCash_fee());
			String format = df.format(str);
			holder.text_fate.setText("手续费："+format +"  " + "提现费" + info.getFee_static());
			holder.text_tongdao.setVisibility(View.VISIBLE);
			holder.text_tongdao.setText(info.getCt_name());
			holder.layout_bill_item_fate.setVisibility(View.VISIBLE);
			holder.text_sn.setVisibility(View.GONE);
		}

		// Income rows hide the fee and channel area and show the order number instead.
		if (info.getType() == 1) {
			holder.rela.setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat("0.00%");
			double str = Double.valueOf(info.getCash_fee());
			String format = df.format(str);
			holder.text_fate.setText("手续费："+format);
			holder.layout_bill_item_fate.setVisibility(View.GONE);
			holder.text_sn.setVisibility(View.VISIBLE);
		} else {
			// Covers every type other than 1, not only type 2.
			holder.rela.setVisibility(View.VISIBLE);
			DecimalFormat df = new DecimalFormat("0.00%");
			double str = Double.valueOf(info.getCash_fee());
			String format = df.format(str);
			holder.text_fate.setText("手续费："+format +"  " + "提现费" + info.getFee_static());
			holder.text_tongdao.setText(info.getCt_name());
			holder.text_tongdao.setVisibility(View.VISIBLE);
			holder.layout_bill_item_fate.setVisibility(View.VISIBLE);
			holder.text_sn.setVisibility(View.GONE);
		}
		String money = info.getMoney();
		// Removes the first character whenever a "-" appears anywhere in the amount, e.g.
		// "-120.50" becomes "120.50".
		if (info.getMoney().contains("-")) {
			money = info.getMoney().substring(1, info.getMoney().length());
		}
		holder.text_money.setText(money);

		holder.text_money
				.setTextColor(info.getType() == 1 ? context.getResources()
						.getColor(R.color.yunfu_blue) : context.getResources()
						.getColor(R.color.yellow_new));

		holder.text_type.setText(info.getRemark());

		holder.text_balance.setText("余额 " + "￥" + info.getTotal());
		// equals is called on the status, so it must not be null. "1" shows success; "0" and any
		// other value show processing.
		if (info.getStatus().equals("1")) {
			holder.text_getmoney_status.setText("成功");
		} else if (info.getStatus().equals("0")) {
			holder.text_getmoney_status.setText("处理中");
		} else {
			holder.text_getmoney_status.setText("处理中");
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so each bind skips the layout lookups.
	 */
	class Holder {
		/** 编号 */
		private TextView text_sn;
		/** 时间 */
		private TextView text_time;
		/** 收入支出标识 */
		private TextView text_action;
		/** 通道 */
		private TextView text_tongdao;
		/** 分隔 */
		private TextView layout_view;
		/** 账单类型 */
		private TextView text_type;
		/** 金额 */
		private TextView text_money;
		/** 余额 */
		private TextView text_balance;
		/** 手续费 */
		private TextView text_fate;
		/** 状态 */
		private TextView text_getmoney_status;
		/** 手续费 */
		private LinearLayout rela;
		private RelativeLayout layout_bill_item;
		private LinearLayout layout_bill_item_fate;

	}

}
