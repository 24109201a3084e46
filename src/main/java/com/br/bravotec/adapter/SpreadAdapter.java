/*
 * Shows a fixed two-row grid of upgrade targets built from a list of fee levels, reading only the
 * entries at indexes 1 and 2. getView inflates the grid-item layout once per new view, caches its
 * child views in a Holder stored as the view's tag, then fills in the name, icon and highlighted
 * count for the requested row. Whenever the list is non-null, it must hold at least three entries.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.Level_feeInfo;

import java.util.ArrayList;

public class SpreadAdapter extends BaseAdapter{
	private ArrayList<Level_feeInfo> list;
	private Context context;
	public SpreadAdapter(Context context,ArrayList<Level_feeInfo> list) {
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		// Any non-null list yields exactly two rows, whatever its size, and a null list yields
		// none.
		return list==null?0:2;
	}

	@Override
	public Object getItem(int position) {
		// Returns list.get(position) directly, while getView shows indexes 1 and 2 for rows 0 and
		// 1.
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
					R.layout.spread_promotion_grid_item, null);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.spread_gird_text);
			holder.image_spread = (ImageView) convertView
					.findViewById(R.id.spread_gird_icon);
			holder.text_num = (TextView) convertView.findViewById(R.id.spread_gird_text_detial);
			
			holder.linear_main = (LinearLayout) convertView.findViewById(R.id.spread_itme_linear);
			holder.layout_spread_girdview=(LinearLayout) convertView.findViewById(R.id.layout_spread_girdview);
			// The Holder travels with the view as its tag, so a recycled convertView skips the
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Row 0 maps to list index 1 with one head drawable, and row 1 maps to index 2 with
		// another, so index 0 is never displayed.
		if (position==0) {
		holder.linear_main.setVisibility(View.VISIBLE);
		holder.text_name.setText("升级"+list.get(1).getName());
		holder.image_spread.setImageResource(R.drawable.dz_head);
		
		// The upgrade count sits inside a font tag, so Html.fromHtml colors only that number
		// #be3939 within the fixed sentence.
		holder.text_num.setText(Html.fromHtml("推广<font color=#be3939>"+
		list.get(1).getChild_upgrade()+
		"</font>人注册"));
		}else if (position ==1) {		
			holder.linear_main.setVisibility(View.VISIBLE);
			holder.text_name.setText("升级"+list.get(2).getName());
			holder.image_spread.setImageResource(R.drawable.lb_head);
			holder.text_num.setText(Html.fromHtml("推广<font color=#be3939>"+
					list.get(2).getChild_upgrade()+
					"</font>人注册"));
		}
		return convertView;
	}

	class Holder {
		TextView text_name;
		ImageView image_spread;
		TextView text_num;
		LinearLayout linear_main;
		LinearLayout layout_spread_girdview;
	}
}
