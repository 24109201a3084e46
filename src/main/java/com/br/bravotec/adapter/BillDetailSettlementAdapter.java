/*
 * Binds a list of settlement (withdrawal) records to rows of the shared bill item layout, filling
 * time, amount, balance, fee and status for each record. Rows are recycled through a Holder stored
 * as the view tag, so every visibility and text set in getView must be set again for each
 * position. A header view is shown only above the first row.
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
 * 账单明细
 */
public class BillDetailSettlementAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports 0; getItem and getView index it directly and
	 * assume it is non-null.
	 */
	private ArrayList<BillDetailSettlementItem> settleList;
	private Context context;

	public BillDetailSettlementAdapter(Context context,
			ArrayList<BillDetailSettlementItem> settleList) {
		this.context = context;
		this.settleList = settleList;
	}

	@Override
	public int getCount() {
		return settleList == null ? 0 : settleList.size();
	}

	@Override
	public Object getItem(int position) {
		return settleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Builds or reuses one row: a fresh view gets its children looked up once into a Holder; a
	 * recycled view takes the Holder back from its tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bill_new_item, null);
			holder.text_sn = (TextView) convertView.findViewById(R.id.bill_item_text_order_no);
			holder.text_time = (TextView) convertView.findViewById(R.id.bill_item_text_time);
			holder.text_tongdao = (TextView) convertView.findViewById(R.id.bill_item_text_fate_ago);
			holder.text_action= (TextView) convertView.findViewById(R.id.bill_item_text_action);
			holder.layout_view = (TextView) convertView.findViewById(R.id.layout_view);
			holder.text_money= (TextView) convertView.findViewById(R.id.bill_item_text_money);
			holder.text_type= (TextView) convertView.findViewById(R.id.bill_item_text_type);
			holder.text_balance = (TextView) convertView.findViewById(R.id.bill_item_text_balance);
			holder.text_fate = (TextView) convertView.findViewById(R.id.bill_item_text_fate);
			holder.text_getmoney_status = (TextView) convertView.findViewById(R.id.bill_item_text_getmoney_status);
			holder.rela = (LinearLayout) convertView.findViewById(R.id.bill_item_rela);
			holder.layout_bill_item_fate = (LinearLayout) convertView.findViewById(R.id.layout_bill_item_fate);
			holder.layout_bill_item = (RelativeLayout) convertView.findViewById(R.id.layout_bill_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The else branch is needed because a recycled view that was once row 0 would otherwise
		// keep its header visible.
		if(position == 0){
			holder.layout_view.setVisibility(View.VISIBLE);
		}else{
			holder.layout_view.setVisibility(View.GONE);
		}
		BillDetailSettlementItem info = settleList.get(position);
		
		String order_sn= info.getSn();
		holder.text_sn.setText("CN:"+order_sn);
		String timeStamp = info.getAddtime();
		holder.text_time.setText(ConvertTime.converttime1(timeStamp));
		
		holder.text_action.setText("-");
		holder.text_action.setTextColor(context.getResources().getColor(R.color.yellow_new));
		
		holder.rela.setVisibility(View.VISIBLE);
		holder.layout_bill_item_fate.setVisibility(View.VISIBLE);
		// The order number is written above but hidden here, so it never shows in this list.
		holder.text_sn.setVisibility(View.GONE);
		
		String money = info.getMoney();
		holder.text_money.setText(money);
		holder.text_money.setTextColor(context.getResources().getColor(R.color.yellow_new));
		
		holder.text_type.setText(info.getPt_name());
		
		
		holder.text_balance.setText("余额 ¥" + info.getTotal());
		
		// The rate arrives as a fraction and is scaled to a percentage with two decimals, for
		// example "0.006" becomes 0.6 and then "0.60%". A non-numeric rate makes Double.valueOf
		// throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("#0.00");
		String fee_per = df.format(Double.valueOf(info.getFee_rate())*100) + "%";
		holder.text_fate.setText("手续费" + fee_per + "  提现费" + info.getFee_static());
		holder.text_tongdao.setText(info.getCt_name());
		// Only "1" and "0" are mapped; any other status shows an empty status text.
		if(info.getStatus().equals("1")){
			holder.text_getmoney_status.setText("成功");
		}else if(info.getStatus().equals("0")){
			holder.text_getmoney_status.setText("处理中");
		}else{
			holder.text_getmoney_status.setText("");
		}	
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class Holder {
		private TextView text_time,text_money,text_action,text_sn,text_tongdao,text_balance,text_fate;
		private TextView text_type,text_getmoney_status;
		private TextView layout_view;
		private LinearLayout rela;
		private LinearLayout layout_bill_item_fate;
		private RelativeLayout layout_bill_item;
	}
}
