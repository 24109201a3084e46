/*
 * Lists every fee level as a row showing its name and required count, and hides the content of
 * rows whose is_show flag is not 1. Child views are looked up once per inflated row, kept in a
 * Holder attached as the view's tag, and rebound on each getView call.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.Level_feeInfo;

import java.util.ArrayList;

public class Spread_Adapter extends BaseAdapter{
	private ArrayList<Level_feeInfo> list;
	private Context context;
	public Spread_Adapter(Context context,ArrayList<Level_feeInfo> list) {
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.spread_item, null);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.spread_itme_text_name);
			holder.text_num = (TextView) convertView
					.findViewById(R.id.spread_itme_text_num);
			holder.linear_main = (LinearLayout) convertView.findViewById(R.id.spread_itme_linear);
			// Tagging the view with the Holder lets recycled rows reuse the cached child
			// references instead of searching the layout again.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
					
		Level_feeInfo info=list.get(position);
		// Both branches set visibility because a recycled view may arrive hidden or shown from its
		// previous position. Any is_show value other than 1, such as 0, hides this row's content.
		if (info.getIs_show()==1) {
		holder.linear_main.setVisibility(View.VISIBLE);
		holder.text_name.setText("升级"+info.getName());
		holder.text_num.setText(Html.fromHtml("推广<font color=#be3939>"+
		info.getChild_upgrade()+
		"</font>个商户"));
		}else{
			holder.linear_main.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class Holder {
		TextView text_name;
		TextView text_num;
		LinearLayout linear_main;
	}
}
