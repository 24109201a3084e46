/*
 * Binds a grid of labelled icon cells. img_text decides how many cells exist, and imgs supplies
 * the icon at the same index. Cells are inflated against the grid parent and reused through a
 * ViewHolder.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;

/**
 * 钱包顶部功能宫格：图标加文字
 */
public class MyGridTopAdapter extends BaseAdapter {
	private Context mContext;
	private String[] img_text;
	private int[] imgs;

	public MyGridTopAdapter(Context context, String[] img_text, int[] imgs) {
		this.mContext = context;
		this.img_text = img_text;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return img_text == null ? 0 : img_text.length;
	}

	@Override
	public Object getItem(int position) {
		return img_text[position];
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_grid_item, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.gird_text);
			holder.iv = (ImageView) convertView.findViewById(R.id.gird_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(img_text[position]);
		// imgs may be null or shorter than img_text. Such cells hide the icon with INVISIBLE
		// rather than GONE, so the cell keeps the icon's space. For example, 5 labels and 4 icons
		// leave the fifth cell with a blank icon area.
		if (imgs != null && position < imgs.length) {
			holder.iv.setVisibility(View.VISIBLE);
			holder.iv.setImageResource(imgs[position]);
		} else {
			holder.iv.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv;
		private ImageView iv;
	}
}
