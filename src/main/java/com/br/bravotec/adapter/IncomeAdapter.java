/*
 * Lists the user's pay-type accounts with name, total and balance, and gives each a withdraw
 * action. A tap reads the profile status from SPConfig and passes it to is_examine with the
 * account's ptid and balance. Status "2" opens a dialog whose confirm starts
 * BindTheBankCardActivity, and "0" opens a dialog asking the user to wait. Status "1" starts
 * GetMoneyActivity with the account in a Bundle; any other value does nothing.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.activity.BindTheBankCardActivity;
import com.br.bravotec.activity.GetMoneyActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.ToolUtil;
import com.br.bravotec.util.log;

import java.util.ArrayList;

public class IncomeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<User_account_paytypeInfo> alist;
	private Context context;
	private SPConfig spConfig;

	public IncomeAdapter(Context context, ArrayList<User_account_paytypeInfo> list) {
		this.context=context;
		inflater = LayoutInflater.from(context);
		alist = list;
		spConfig=SPConfig.getInstance(context);
	}

	@Override
	public int getCount() {
		return alist.size();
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
			convertView = inflater.inflate(R.layout.incomes_item, null);
			holder.text_total_name = (TextView) convertView
					.findViewById(R.id.title);
			holder.text_total_num = (TextView) convertView
					.findViewById(R.id.money_text_casetotal_num);
			holder.text_yu_num = (TextView) convertView
					.findViewById(R.id.money_text_case_num);
			holder.text_get = (TextView) convertView
					.findViewById(R.id.money_text_case_get);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's account.
		final User_account_paytypeInfo info = alist.get(position);
		holder.text_total_name.setText(info.getPt_name());
		holder.text_total_num.setText("总额:￥" + info.getTotal_money());
		holder.text_yu_num.setText("余额:￥" + info.getMoney());
		// The listener is set again on every bind, so a recycled row acts on the account it now
		// shows, not the one it was built for.
		holder.text_get.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The status is read when the user taps, not when the row is bound, so a change
				// saved in SPConfig applies without redrawing the list.
				is_examine(info.getPtid(),info.getMoney(),spConfig.getUserInfo().getProfile().getStatus());
				
			}
		});
		return convertView;
	}
	
	/**
	 * Compares with equals on is_examine, so that argument must not be null.
	 */
	void is_examine(String pt_id,String money,String is_examine){
		log.e("is_examine="+is_examine);
		if(is_examine.equals("2")){
			DialogUtil dialogUtil=new DialogUtil(context, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
				
				@Override
				public void confirm() {
					Intent toBindTheBankCardActivity = new Intent(IncomeAdapter.this.context,
							BindTheBankCardActivity.class);
					IncomeAdapter.this.context.startActivity(toBindTheBankCardActivity);
				}
				
				@Override
				public void cancle() {
					
				}
			});
			// The dialog body is a plain TextView asking the user to complete their profile.
			TextView content=new TextView(context);
			content.setText("请完善资料");
			dialogUtil.setContent(content );
		}else if (is_examine.equals("0")) {
			DialogUtil dialogUtil=new DialogUtil(context, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
				
				@Override
				public void confirm() {
				}
				
				@Override
				public void cancle() {
				}
			});
			TextView content=new TextView(context);
			content.setText("还未审核中，请等待");
			dialogUtil.setContent(content );
		}
		else if(is_examine.equals("1")){
			// GetMoneyActivity receives the account id as ptid, its balance as usable and a fixed
			// type of "1".
			Bundle bundle=new Bundle();
			bundle.putString("ptid", pt_id);
			bundle.putString("usable", money);
			bundle.putString("type", "1");
			ToolUtil.startIntentPost(context, GetMoneyActivity.class, bundle);
			
		}
	}
	
	class Holder {
		public TextView text_get;
		public TextView text_total_name, text_yu_name;
		public TextView text_yu_num, text_total_num;
	}

}
