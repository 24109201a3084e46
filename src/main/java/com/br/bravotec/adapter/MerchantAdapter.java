/*
 * Lists child levels with their name, direct and indirect counts, and an icon chosen by the row's
 * distance from the end of the list.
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
import com.br.bravotec.entity.ChildLevelsList;

import java.util.ArrayList;

public class MerchantAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ChildLevelsList> alist;

	public MerchantAdapter(Context context,ArrayList<ChildLevelsList> list) {
		inflater = LayoutInflater.from(context);
		alist = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of throwing.
		return alist != null ? alist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.merchant_item, null);
			holder.text_level = (TextView) convertView
					.findViewById(R.id.merchant_item_text_level);
			holder.text_num = (TextView) convertView
					.findViewById(R.id.merchant_item_text_direct_num);
			holder.text_indirect_num = (TextView) convertView
					.findViewById(R.id.merchant_item_text_indirect_num);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.merchant_item_img_head);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		// The text fields are set on every bind, so a recycled row shows only the current level's
		// values.
		ChildLevelsList info=alist.get(position);
		holder.text_level.setText(info.getLf_name());
		holder.text_num.setText("直接  "+info.getDirect_count());
		holder.text_indirect_num.setText("间接  "+info.getIndirect_count());
		
		// The last row gets zd_tx, the one before it wdsh_dz, the third from last wdsh_lb, and
		// every earlier row wdsh_dl. With five levels, position 4 gives 0 and position 1 gives 3.
		switch (alist.size()-position-1) {
			case 0:
				holder.img_head.setBackgroundResource(R.drawable.zd_tx);
				break;
			case 1:
				holder.img_head.setBackgroundResource(R.drawable.wdsh_dz);
				break;
			case 2:
				holder.img_head.setBackgroundResource(R.drawable.wdsh_lb);
				break;
			// Case 3 and default set the same drawable.
			case 3:

				holder.img_head.setBackgroundResource(R.drawable.wdsh_dl);
				break;
		default:
			holder.img_head.setBackgroundResource(R.drawable.wdsh_dl);
			break;
		}


		return convertView;
	}
	
	class Holder{
		public TextView text_level,text_num,text_indirect_num;
		public ImageView img_head;
	}

}
