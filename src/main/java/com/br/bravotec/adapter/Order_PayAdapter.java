/*
 * Lists a user's saved bank cards. Each row reads the card type, a credit-card label and the last
 * four characters of the card number in brackets; a null list gives zero rows.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.UserbankInfo;

import java.util.ArrayList;

public class Order_PayAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<UserbankInfo> bank_list;

	public Order_PayAdapter(Context context, ArrayList<UserbankInfo> bank_list) {
		this.context = context;
		this.bank_list = bank_list;
	}

	@Override
	public int getCount() {
		return bank_list != null ? bank_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_bank_item, null);
			holder.rela_item = (RelativeLayout) convertView
					.findViewById(R.id.dailog_rela_bankitem);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.dailog_text_bankname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The number must have at least four characters. For the number "12345678", bank_leg is 8
		// and substring(4, 8) yields "5678" inside the brackets.
		int bank_leg=bank_list.get(position).getCredit_no().length();
		holder.text_name
				.setText(bank_list.get(position).getCredit_type()+
				" 信用卡("+		bank_list.get(position).getCredit_no()
						.substring(bank_leg-4, bank_leg)+")");

		return convertView;
	}

	class ViewHolder {
		RelativeLayout rela_item;
		TextView text_name;
	}
}
