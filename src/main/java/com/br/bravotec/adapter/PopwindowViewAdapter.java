/*
 * Shows each string of an array as one text row in a drop-down popup, recycling rows through a
 * ViewHolder. getItem returns the string itself.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;

/**
 * 下拉弹窗的文字列表
 */
public class PopwindowViewAdapter extends BaseAdapter {
	/**
	 * One row per entry, in array order. A null array yields no rows.
	 */
	private String[] date;
	private Context mContext;

	/**
	 * Takes the strings first and the context second, the reverse of the other adapters here.
	 */
	public PopwindowViewAdapter(String[] date, Context context) {
		this.date = date;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return date == null ? 0 : date.length;
	}

	@Override
	public Object getItem(int position) {
		return date[position];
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_popwindow_text, null);
			holder.text = (TextView) convertView.findViewById(R.id.item_new_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(date[position]);
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
