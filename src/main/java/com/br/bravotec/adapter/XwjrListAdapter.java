/*
 * Lists XwjrClass products in the shared title-and-description row layout, with the name as the
 * title and the description below it. Rows are recycled through a ViewHolder.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.XwjrClass;

import java.util.ArrayList;

/**
 * 小微金融产品列表：产品名和简介
 */
public class XwjrListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<XwjrClass> list;

	public XwjrListAdapter(Context context, ArrayList<XwjrClass> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows nothing. getItem and getView are reached only once rows exist.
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
			// This is the same row layout UpdateRuleAdapter uses, so a change to
			// item_new_title_desc affects both lists.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_title_desc, null);
			holder.text_name = (TextView) convertView.findViewById(R.id.item_new_title);
			holder.text_desc = (TextView) convertView.findViewById(R.id.item_new_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XwjrClass info = list.get(position);
		holder.text_name.setText(info.getName());
		// Both texts are set on every bind, so a recycled row never keeps the previous product's
		// values.
		holder.text_desc.setText(info.getDesc());
		return convertView;
	}

	class ViewHolder {
		TextView text_name, text_desc;
	}
}
