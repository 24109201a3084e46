/*
 * Shows pay-type entries as rows with a name and a balance. getCount reports one fewer row than
 * the list holds, so the last entry never gets a row. Entries whose ptid parses to -1 show blank
 * text. getItem and getItemId return constants, so callers must look entries up in their own list
 * by position.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.User_account_paytypeInfo;

import java.util.ArrayList;

public class WalletBankAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<User_account_paytypeInfo> paytype;

	public WalletBankAdapter(Context context, ArrayList<User_account_paytypeInfo> paytype) {
		this.context = context;
		this.paytype = paytype;

	}

	@Override
	public int getCount() {
		// Example: four entries give three rows, positions 0 to 2, and the entry at index 3 is
		// never bound.
		return paytype != null ? paytype.size() - 1 : 0;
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
					R.layout.select_wallet_bank_item, null);
			
			holder.rela_item = (LinearLayout) convertView
					.findViewById(R.id.dailog_rela_bankitem);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.dailog_text_bankname);
			holder.tv_balance_wallet = (TextView) convertView.findViewById(R.id.tv_balance_wallet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		User_account_paytypeInfo useAccountPaytypeInfo = paytype.get(position);

		// Rows with ptid -1 are shown with empty text.
		if (Integer.parseInt(paytype.get(position).getPtid()) != -1) {
			holder.text_name.setText(useAccountPaytypeInfo.getPt_name());
			String money = useAccountPaytypeInfo.getMoney();
			// money is parsed to float before display, so "12.50" shows as 12.5 and "100" as
			// 100.0. A non-numeric value throws NumberFormatException.
			holder.tv_balance_wallet.setText("余额："+ Float.parseFloat(money));
		} else {
			holder.text_name.setText("");
			holder.tv_balance_wallet.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView text_name,tv_balance_wallet;
		private LinearLayout rela_item;
	}

}
