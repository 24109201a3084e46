/*
 * Shows one row per level-fee entry with its name and upgrade fee. The upgrade button appears only
 * for levels whose numeric id is above the user's current level id, which is read from SPConfig. A
 * click goes to nextStep, which reads the stored profile status: "2" opens a dialog whose confirm
 * starts BindTheBankCardActivity, "0" opens a dialog with no action, and "1" calls getOrderSn.
 * getOrderSn requests an order sn and, on success, starts Order_PayActivity with the sn and the
 * fee. The one ProgressDialog built in the constructor is shown before each request and dismissed
 * in both callbacks.
 */
package com.br.bravotec.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.activity.BindTheBankCardActivity;
import com.br.bravotec.activity.Order_PayActivity;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.RegisterInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;

import java.util.ArrayList;

public class UpdateListAdapter extends BaseAdapter{
	private ArrayList<Level_feeInfo> list;
	private Context context;
	private SPConfig spConfig;
	/**
	 * Built once in the constructor and non-cancelable, so the user cannot start a second request
	 * until a callback dismisses it.
	 */
	private ProgressDialog pb;
	/**
	 * Reloaded from the stored profile on every click, so a status change takes effect without
	 * rebuilding the adapter.
	 */
	private String is_examine;
	
	public UpdateListAdapter(Context context, ArrayList<Level_feeInfo> list) {
		this.context = context;
		this.list = list;
		spConfig = SPConfig.getInstance(context);
		pb = new ProgressDialog(context);
		pb.setMessage(context.getResources().getString(R.string.get_order_sn));
		pb.setCancelable(false);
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
		// Child views are looked up once per inflated row and cached through setTag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.update_list_item, null);

			holder.text_name = (TextView) convertView
					.findViewById(R.id.update_list_item_text_name);
			holder.text_money = (TextView) convertView
					.findViewById(R.id.update_list_item_text_money);
			holder.text_go = (TextView) convertView
					.findViewById(R.id.update_list_item_text_go);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String lfid = list.get(position).getId();
		
		holder.text_name.setText(list.get(position).getName());
		holder.text_money.setText("￥"+list.get(position).getFee_upgrade());
		/**
		 * 当前用户等级 是否显示升级
		 */
		//我的lfid
		String my_lfid = spConfig.getUserInfo().getProfile().getLevel().getId();
		// Both ids are compared as integers, so each must be an integer string or parseInt throws
		// NumberFormatException. Example: my_lfid "2" and row lfid "3" shows the button; row lfid
		// "2" or "1" hides it.
		if(Integer.parseInt(my_lfid)>=Integer.parseInt(lfid)){
			// The button is hidden here and shown again otherwise, so a recycled row always
			// matches the level it currently shows.
			holder.text_go.setVisibility(View.GONE);
		} else {
			holder.text_go.setVisibility(View.VISIBLE);
		}
		//升级
		holder.text_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// position is captured as final, and the listener is replaced on every bind, so a
				// recycled row always upgrades to the entry it currently shows.
				nextStep(list.get(position).getId(), list.get(position).getFee_upgrade());
			}
		});
		return convertView;
	}
	class Holder {
		private TextView 	text_name,text_money,text_go;
	}
		/*
		 * 升级
		 */
		private void nextStep(String lfid,
				final String money) {
			// 完善资料的审核状态 0=审核中，1=已通过 2=未提交资料
			is_examine = spConfig.getUserInfo().getProfile().getStatus();
			// Any status other than "0", "1" or "2" matches no branch, and the click then does
			// nothing.
			if (is_examine.equals("2")) {
				DialogUtil dialogUtil = new DialogUtil(this.context, "提示", 1,
						new DialogUtil.OnCancleAndConfirmListener() {
							@Override
							public void cancle() {
								
							}

							@Override
							public void confirm() {
								Intent toBindTheBankCardActivity = new Intent(
										context,
										BindTheBankCardActivity.class);
								context.startActivity(toBindTheBankCardActivity);
							}
						});
				TextView content = new TextView(this.context);
				content.setText("请完善资料");
				dialogUtil.setContent(content);
			} else if (is_examine.equals("0")) {
				DialogUtil dialogUtil = new DialogUtil(
						this.context, "提示", 1,
						new DialogUtil.OnCancleAndConfirmListener() {
							@Override
							public void cancle() {
							}

							@Override
							public void confirm() {
							}
						});
				TextView content = new TextView(this.context);
				content.setText("还在审核中，请等待");
				dialogUtil.setContent(content);
			} else if (is_examine.equals("1")) {
				// The dialog must be shown before the request; onSuccess and onFailure both
				// dismiss it.
				pb.show();
				getOrderSn(lfid,money);
			}
		}
		/**
		 * Sends only the level id, wrapped in a RegisterInfo, to User_UpdateUrl. The result
		 * arrives asynchronously through the listener.
		 */
		void getOrderSn(String lfid,
				final String money) {
			RegisterInfo params = new RegisterInfo();
			
			params.setLfid(lfid);
			// 请求参数
			RequestParam param = new RequestParam(WebSite.User_UpdateUrl, params,
					context, 6, AppConfig.PFID);
			// 请求
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
						@Override
						public void onSuccess(Object result) {
							pb.dismiss();
							// The result is cast to String. The payment screen gets the fee from
							// click time along with the fixed type_name and order_type;
							// YunpayItemAdapter compares against the same type_name literal.
							String sn = (String) result;
							Bundle bundle = new Bundle();
							bundle.putString("sn", sn);
							bundle.putString("money", money);
							bundle.putString("type_name", "付费升级");
							bundle.putString("order_type", "3");
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(context,Order_PayActivity.class);
							context.startActivity(intent);
						}
						@Override
						public void onFailure(String message) {
							// The server message is shown and the dialog dismissed, so the button
							// can be pressed again.
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							pb.dismiss();
						}
					});
		}
	
	
}
