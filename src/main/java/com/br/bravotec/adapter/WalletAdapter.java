/*
 * Shows one row per account pay type, with its name, its balance, and up to three fee-rate slots
 * labeled by ct_name. Entries whose ptid parses to -1 keep their position in the list, but their
 * row is collapsed. Tapping a slot starts GetMoneyActivity2 with the entry's ptid, that fee rate's
 * ct_name, ctid, rate and static fee, and the entry's money as "max". Every value in the intent
 * comes from the entry captured at bind time.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.activity.GetMoneyActivity2;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.entity.fee_rateInfo;

import java.util.ArrayList;

public class WalletAdapter extends BaseAdapter{
	private ArrayList<User_account_paytypeInfo> list;
	private Context context;

	public WalletAdapter(Context context, ArrayList<User_account_paytypeInfo> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The nine child views are looked up once per inflated row and cached in the Holder
		// through setTag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_item, null);

			holder.text_name = (TextView) convertView
					.findViewById(R.id.wallet_item_text_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.wallet_item_text_money);
			holder.text_one = (TextView) convertView
					.findViewById(R.id.wallet_item_text_one);
			holder.text_two = (TextView) convertView
					.findViewById(R.id.wallet_item_text_two);
			holder.text_three = (TextView) convertView
					.findViewById(R.id.wallet_item_text_three);
			holder.linear_one = (LinearLayout) convertView
					.findViewById(R.id.wallet_item_linear_one);
			holder.linear_two = (LinearLayout) convertView
					.findViewById(R.id.wallet_item_linear_two);
			holder.linear_three = (LinearLayout) convertView
					.findViewById(R.id.wallet_item_linear_three);
			holder.linear_item = (LinearLayout) convertView
					.findViewById(R.id.wallet_item_linear);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// final so that the three click listeners below read this exact entry when tapped, not
		// whichever entry the recycled row shows later.
		final User_account_paytypeInfo info = list.get(position);
		// ptid为-1的项不显示
		if(Integer.parseInt(info.getPtid()) != -1){
			holder.linear_item.setVisibility(View.VISIBLE);
			holder.text_name.setText(info.getPt_name());
			holder.text_money.setText(
					"￥"+info.getMoney());
			
			// fee_list must be non-null, since its size drives the loop.
			ArrayList<fee_rateInfo> fee_list = info.getFee_rate();
			holder.linear_one.setVisibility(View.GONE);
			holder.linear_two.setVisibility(View.GONE);
			holder.linear_three.setVisibility(View.GONE);
			// Example: with two fee rates, cases 0 and 1 show slots one and two and slot three
			// stays hidden. Rates at index 3 or higher match no case and get no slot.
			for (int i = 0; i < fee_list.size(); i++) {
				switch (i) {
				case 0:
					// All slots are hidden above, so only those with a fee rate are shown.
					holder.linear_one.setVisibility(View.VISIBLE);
					holder.text_one.setText(fee_list.get(i).getCt_name());
					break;
				case 1:
					holder.linear_two.setVisibility(View.VISIBLE);
					holder.text_two.setText(fee_list.get(i).getCt_name());				
					break;
				case 2:
					holder.linear_three.setVisibility(View.VISIBLE);
					holder.text_three.setText(fee_list.get(i).getCt_name());
					break;
				}
			}
			
			// The three listeners differ only in the fee-rate index, 0, 1 or 2. Each reads the
			// list at click time; slots beyond the list's size are hidden above.
			holder.text_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// "max" carries the account money string, "fate" the fee rate and "fee" the
					// static fee. Each is read from the entry when tapped.
					Intent intent_one = new Intent(context,
							GetMoneyActivity2.class);
					intent_one.putExtra("ptid", info.getPtid());
					intent_one.putExtra("ct_name", info.getFee_rate().get(0)
							.getCt_name());
					intent_one.putExtra("ctid", info.getFee_rate().get(0)
							.getCtid());
					intent_one.putExtra("max", info.getMoney());
					intent_one.putExtra("fate",info.getFee_rate().get(0)
							.getFee_rate());
					intent_one.putExtra("fee",info.getFee_rate().get(0)
							.getFee_static());
					context.startActivity(intent_one);
				}
			});
			holder.text_two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent_one = new Intent(context,
							GetMoneyActivity2.class);
					intent_one.putExtra("ptid", info.getPtid());
					intent_one.putExtra("ct_name", info.getFee_rate().get(1)
							.getCt_name());
					intent_one.putExtra("ctid", info.getFee_rate().get(1)
							.getCtid());
					intent_one.putExtra("max", info.getMoney());
					intent_one.putExtra("fate",info.getFee_rate().get(1)
							.getFee_rate());
					intent_one.putExtra("fee",info.getFee_rate().get(1)
							.getFee_static());
						context.startActivity(intent_one);
						
				}
			});
			holder.text_three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent_one = new Intent(context,
							GetMoneyActivity2.class);
					intent_one.putExtra("ptid", info.getPtid());
					intent_one.putExtra("ct_name", info.getFee_rate().get(2)
							.getCt_name());
					intent_one.putExtra("ctid", info.getFee_rate().get(2)
							.getCtid());
					intent_one.putExtra("max", info.getMoney());
					intent_one.putExtra("fate",info.getFee_rate().get(2)
							.getFee_rate());
					intent_one.putExtra("fee",info.getFee_rate().get(2)
							.getFee_static());
					context.startActivity(intent_one);
				}
			});
		}else{
			// The entry still counts in getCount; only its view is collapsed, so the list shows no
			// gap for it.
			holder.linear_item.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class Holder {
		private TextView 	text_name,text_money,text_one,text_two,text_three;
		private LinearLayout linear_one,linear_two,linear_three,linear_item;
	}
	
}
