/*
 * Shows a list of strings as checkbox rows, taking each box's checked state from a map that the
 * caller passes in and keeps, keyed by row position.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.br.bravotec.R;

import java.util.List;
import java.util.Map;

public class GetmoneyItemAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;
	/**
	 * Read on every bind, so the caller must hold an entry for each position; a missing key makes
	 * get return null and the unboxing throw.
	 */
	private Map<Integer, Boolean> isSelect;

	public GetmoneyItemAdapter(Context context, List<String> mlist,
			Map<Integer, Boolean> isSelect) {
		this.list = mlist;
		this.mContext = context;
		this.isSelect = isSelect;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckHolder holder;
		if (convertView == null) {
			holder = new CheckHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.selecttypeitem, null);
			holder.box = ((CheckBox) convertView.findViewById(R.id.select_box));
			convertView.setTag(holder);

		} else {
			// A recycled row reuses the holder stored in its tag, which skips a second
			// findViewById.
			holder = (CheckHolder) convertView.getTag();
		}
		holder.box.setChecked(this.isSelect.get(Integer.valueOf(position))
				.booleanValue());
		holder.box.setText((CharSequence) this.list.get(position));
		return convertView;
	}

	private class CheckHolder {
		public CheckBox box;

		private CheckHolder() {
		}
	}

}
