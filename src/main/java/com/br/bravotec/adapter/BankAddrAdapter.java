/*
 * Feeds a list with bank branch search results, one row per BankList entry, showing only the bank
 * name. Each row is inflated once and then reused through a ViewHolder stored as the view's tag.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.BankList;

import java.util.ArrayList;

/**
 * 开户支行搜索结果
 */
public class BankAddrAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BankList> list;

	public BankAddrAdapter(Context context, ArrayList<BankList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView are therefore reached only when rows
		// exist.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_bank_item, null);
			holder.text_name = (TextView) convertView.findViewById(R.id.dailog_text_bankname);
			convertView.setTag(holder);
		} else {
			// The tag set when the row was first inflated is the holder, so a recycled row skips
			// findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_name.setText(list.get(position).getBank_name());
		return convertView;
	}

	class ViewHolder {
		TextView text_name;
	}
}
