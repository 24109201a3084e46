/*
 * Binds profit records to rows of the shared bill item layout, each shown as an incoming amount.
 * How a row is labelled depends on the static ProfitFragment.type, which is read each time a row
 * is bound; "3", "6" and all other values take three separate branches. Rows are recycled through
 * a Holder tag, so visibility set for one type has to be reset for the others. A header view
 * appears only above the first row.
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
import com.br.bravotec.entity.BillDetailProfitItem;
import com.br.bravotec.fragment.ProfitFragment;
import com.br.bravotec.util.ConvertTime;

import java.util.ArrayList;

public class DetailProfitAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BillDetailProfitItem> profitList;
	/**
	 * The two type codes compared against ProfitFragment.type in getView: index 0 and index 1
	 * choose the first two branches.
	 */
	String[] typeList = { "3", "6" };

	public DetailProfitAdapter(Context context,
			ArrayList<BillDetailProfitItem> profitList) {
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

	/**
	 * Creates or reuses a row and fills it from the record at this position, choosing labels from
	 * the current ProfitFragment.type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bill_new_item, null);
			holder.text_sn = (TextView) convertView
					.findViewById(R.id.bill_item_text_order_no);
			holder.text_tongdao = (TextView) convertView
					.findViewById(R.id.bill_item_text_fate_ago);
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
			holder.rela = (LinearLayout) convertView
					.findViewById(R.id.bill_item_rela);
			holder.layout_bill_item_fate = (LinearLayout) convertView
					.findViewById(R.id.layout_bill_item_fate);
			holder.layout_bill_item = (RelativeLayout) convertView
					.findViewById(R.id.layout_bill_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The else branch clears the header on recycled views that were previously row 0.
		if (position == 0) {
			holder.layout_view.setVisibility(View.VISIBLE);
		} else {
			holder.layout_view.setVisibility(View.GONE);
		}
		// getView is only called for positions below getCount, which is 0 when the list is null,
		// so this check only matters if the list is set to null after that.
		if (profitList != null) {
			BillDetailProfitItem info = profitList.get(position);

			String time = info.getAddtime();
			holder.text_time.setText(ConvertTime.converttime1(time));

			holder.text_action.setText("+");
			holder.text_action.setTextColor(context.getResources().getColor(
					R.color.bill_bule));

			holder.rela.setVisibility(View.VISIBLE);
			holder.layout_bill_item_fate.setVisibility(View.VISIBLE);
			holder.text_sn.setVisibility(View.GONE);

			String money = info.getMoney();
			// INVISIBLE hides the status text but keeps its space, so the row layout does not
			// shift.
			holder.text_getmoney_status.setVisibility(View.INVISIBLE);
			holder.text_money.setText(money);
			holder.text_money.setTextColor(context.getResources().getColor(
					R.color.bill_bule));

			// The view is made visible again on each bind because the type "6" branch hides it and
			// rows are reused.
			holder.text_tongdao.setVisibility(View.VISIBLE);
			// Names longer than one character are masked to their first character plus "**", so
			// "Wang" shows as "W**"; a one-character name is shown unchanged. getUs_name must not
			// return null.
			if (ProfitFragment.type.equals(typeList[0])) {
				if (info.getUs_name().length() > 1) {
					String name = info.getUs_name().substring(0, 1) + "**";
					holder.text_tongdao.setText(name);
				} else {
					holder.text_tongdao.setText(info.getUs_name());
				}
				holder.text_fate.setText(info.getUs_mobile() + "   "
						+ info.getLf_name());
				holder.text_type.setText("分润收入");
			} else if (ProfitFragment.type.equals(typeList[1])) {
				// Type "6" hides the name view; the other types show it again on a recycled row.
				holder.text_tongdao.setVisibility(View.GONE);
				// Shows the upgrade memo followed by the upgrade amount, for example "memo ¥100".
				holder.text_fate.setText(info.getUpgrade_memo() + " ¥"
						+ info.getUpgrade_money());
				holder.text_type.setText("分润收入");
			} else {
				if (info.getUs_name().length() > 1) {
					String name = info.getUs_name().substring(0, 1) + "**";
					holder.text_tongdao.setText(name);
				} else {
					holder.text_tongdao.setText(info.getUs_name());
				}
				holder.text_fate.setText(info.getUs_mobile() + "   "
						+ info.getLf_name());
				holder.text_type.setText("升级收入");
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views after the first inflation.
	 */
	class Holder {
		private TextView text_time, text_money, text_action, text_sn,
				text_tongdao, text_balance, text_fate;
		private TextView text_type, text_getmoney_status;
		private TextView layout_view;
		private LinearLayout rela;
		private LinearLayout layout_bill_item_fate;
		private RelativeLayout layout_bill_item;
	}
}
