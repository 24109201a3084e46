/*
 * Shows each Pt_info channel as a title row with a description: the single and daily limits on one
 * line, then the channel's own info text on a second line when it has any.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.Pt_info;
import com.br.bravotec.util.BaseTools;

import java.util.ArrayList;

/**
 * 升级页的通道规则：通道名、单笔和当日限额、通道说明
 */
public class UpdateRuleAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Pt_info> list;

	public UpdateRuleAdapter(Context context, ArrayList<Pt_info> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_title_desc, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.item_new_title);
			holder.text_desc = (TextView) convertView.findViewById(R.id.item_new_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Pt_info info = list.get(position);
		holder.text_title.setText(info.getPt_name());
		// "0.00"或空表示不限额
		StringBuilder rule = new StringBuilder();
		// For example, max "0.00" with day_max "50000" gives "单笔无限制，当日" followed by whatever
		// BaseTools.NumToWan returns for "50000".
		rule.append(limit("单笔", info.getMax())).append("，").append(limit("当日", info.getDay_max()));
		// A null or empty info string adds no second line.
		if (info.getPt_info() != null && info.getPt_info().length() > 0) {
			rule.append("\n").append(info.getPt_info());
		}
		holder.text_desc.setText(rule.toString());
		return convertView;
	}

	/**
	 * Treats null, empty and exactly "0.00" as unlimited. Any other value, including other
	 * spellings of zero such as "0", goes through BaseTools.NumToWan.
	 */
	private String limit(String label, String max) {
		if (max == null || max.length() == 0 || max.equals("0.00")) {
			return label + "无限制";
		}
		return label + BaseTools.NumToWan(max);
	}

	class ViewHolder {
		TextView text_title, text_desc;
	}
}
