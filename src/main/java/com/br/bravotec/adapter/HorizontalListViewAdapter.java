/*
 * Lays out fee levels as equal-width cells, each with an icon and the level name, and marks one
 * cell as selected. Cell width comes from the screen width and the number of levels. Icons come
 * from an id array by position. setSelectIndex picks which cell gets the selected state and
 * highlight colour.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.Level_feeInfo;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {
	private ArrayList<String> text_title;
	private Context mContext;
	private LayoutInflater mInflater;
	private int[] img_id;
	private ArrayList<Level_feeInfo> fee_really_list;

	/**
	 * -1 matches no position, so no cell is selected until setSelectIndex is called.
	 */
	private int selectIndex = -1;
	private int mScreenWidth;

	Bitmap iconBitmap;

	public HorizontalListViewAdapter(Context context,
			ArrayList<String> text_title, ArrayList<Level_feeInfo> fee_really_list,
			int[] img_id, int mScreenWidth) {
		this.mContext = context;
		this.fee_really_list = fee_really_list;
		this.text_title = text_title;
		this.mContext = context;
		this.img_id = img_id;
		this.mScreenWidth = mScreenWidth;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fee_really_list.size();
	}

	@Override
	public Object getItem(int position) {
		return fee_really_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tab_fate_menu_item, null);
			holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.LinearLayout1);
			holder.mImage = (ImageView) convertView.findViewById(R.id.img_list_item);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// At most four cells share the width, so with a 1080 pixel screen six levels give 270
		// pixels each and three give 360; size is at least 1 here because getView runs only for
		// positions below getCount.
		int size = fee_really_list.size();
		if(size >= 4){
			int mItemWidth = mScreenWidth/4;
			holder.linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}else{
			int mItemWidth = mScreenWidth/size;
			holder.linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
		// Both branches set every state, so a recycled cell does not keep the selection of the
		// level it showed before.
		if (position == selectIndex) {
			convertView.setSelected(true);
			holder.mImage.setSelected(true);
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text));
		} else {
			convertView.setSelected(false);
			holder.mImage.setSelected(false);
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_black_color));
		}
		// Positions past the end of img_id fall back to a default selector drawable instead of
		// indexing out of range.
		if(position > img_id.length-1){
			holder.mImage.setImageResource(R.drawable.dl_head_selector);
		}else{
			holder.mImage.setImageResource(img_id[position]);
		}
		holder.mTitle.setText(fee_really_list.get(position).getName());

		return convertView;
	}

	/**
	 * Only stores the index; the list shows it after the caller triggers a redraw such as
	 * notifyDataSetChanged.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
		Log.e("selectIndex", "" + selectIndex);
	}

	private static class ViewHolder {
		private LinearLayout linearLayout1;
		private ImageView mImage;
		private TextView mTitle;
	}
}
