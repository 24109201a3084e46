/*
 * Lists the user's saved bank cards, showing each card's type and a masked number along with a
 * delete icon. Tapping the icon opens a confirm dialog. Confirming shows the shared progress
 * dialog and posts a delete request. When the delete succeeds, getUserBank fetches the cards
 * again, stores them through SPConfig, replaces the adapter's list with the stored copy and
 * redraws. The progress dialog stays open across both requests and is dismissed by whichever
 * response ends the chain.
 */
package com.br.bravotec.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RcodeInfo;
import com.br.bravotec.entity.UserBankinfo_Info;
import com.br.bravotec.entity.UserbankInfo;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 常用银行卡<数据列表
 *
 *
 */
public class Bank_list_Adapter extends BaseAdapter {
	// 上下文对象
	private Context context;
	// 集合
	private ArrayList<UserbankInfo> list;
	/**
	 * One dialog shared by DelBank and getUserBank; it is shown on confirm and dismissed only from
	 * their response or error callbacks.
	 */
	private ProgressDialog pbDialog;

	public Bank_list_Adapter(Context context, ArrayList<UserbankInfo> list) {
		super();
		this.context = context;
		this.list = list;
		// Built once per adapter and reused for every delete, rather than created on each tap.
		pbDialog=new ProgressDialog(context);
		pbDialog.setMessage("请稍候...");
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are not asked for any position.
		return list != null ? list.size() : 0;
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
		Holder holder = null;
		// Inflates and looks up child views only for a new row; a recycled row reuses the Holder
		// stored in its tag.
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.bank_listview_item, null);

			holder.text_name = (TextView) convertView
					.findViewById(R.id.bank_text_name);
			holder.text_bank_code = (TextView) convertView
					.findViewById(R.id.bank_text_code);
			holder.bank_text_state=(TextView) convertView
					.findViewById(R.id.bank_text_state);
			holder.img_del=(ImageView) convertView
					.findViewById(R.id.bank_img_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.text_name.setText(list.get(position).getCredit_type());
		holder.text_bank_code.setText(SubBank(list.get(position).getCredit_no()));
		// The listener is replaced on every bind so that it captures this row's position; keeping
		// the old one on a recycled view would delete the card of the row that used the view
		// before.
		holder.img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil dialogUtil=new DialogUtil(context, "警告", 2, new DialogUtil.OnCancleAndConfirmListener() {
					@Override
					public void confirm() {
						// The progress dialog is shown before the request is queued, and is
						// dismissed only in the network callbacks.
						pbDialog.show();
						// The list field is read when the user confirms, so it uses whatever list
						// getUserBank last assigned.
						DelBank(list.get(position).getId());
					}
					@Override
					public void cancle() {

					}
				});
				// The message is passed to the dialog as a TextView after the dialog is built.
				TextView content=new TextView(context);
				content.setText("你确认要删除？");
				dialogUtil.setContent(content);
			}
		});
		
		return convertView;
	}

	/**
	 * 用于显示银行卡号
	 */
	 public String SubBank(String str){
		 // Keeps the first and last four characters and masks the middle, e.g. a 16-character
		 // "6222021234567890" gives "6222 **** ***** 7890". With four or fewer characters both
		 // parts stay empty and only " **** ***** " is returned. A 5-character "12345" overlaps
		 // and gives "1234 **** ***** 2345". A null argument throws.
		 String str1="";
		 String str2="";
		int leg=str.length();
		 if(leg>4){
			 str1= str.substring(0, 4);
			 str2= str.substring(leg-4,leg);
		 }

		return str1+" **** ***** "+str2;
	 }

	/**
	 * Caches the row's child views so getView does not search the layout again on each bind.
	 */
	class Holder {
		TextView text_name;
		TextView text_bank_code;
		TextView bank_text_state;
		ImageView img_del;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


	/**
	 * 删除银行卡
	 */
	private void DelBank(String bid){
		// A new request queue is created for each call.
		com.android.volley.RequestQueue mQueue_bank = Volley.newRequestQueue(context);
		// GetMap supplies the base parameters; only the card id is added to them.
		Map<String, String> map= GetMap.getMap(context);
		map.put("id", bid);
		GsonRequest<RcodeInfo> myReq_bank = new GsonRequest<RcodeInfo>(Request.Method.POST,
				WebSite.Del_Bank_url,
				RcodeInfo.class,
				new Response.Listener<RcodeInfo>() {
					@Override
					public void onResponse(RcodeInfo info) {
						// Code 10000 counts as success. The progress dialog is then left open, and
						// the reload in getUserBank dismisses it.
						if(info.getResult().getCode()==10000){
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							getUserBank();
						}else{
							Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
							pbDialog.dismiss();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();
						pbDialog.dismiss();

					}
				},map);
		mQueue_bank.add(myReq_bank);
	}
	/**
	 * 获取用户银行卡
	 */
	public void getUserBank(){
		// The list is saved to SPConfig first and then read back from it, so the adapter shows the
		// stored copy.
		com.android.volley.RequestQueue mQueue_bank = Volley.newRequestQueue(context);
		final SPConfig spConfig=SPConfig.getInstance(context);
		Map<String, String> map= GetMap.getMap(context);
		GsonRequest<UserBankinfo_Info> myReq_bank = new GsonRequest<UserBankinfo_Info>(Request.Method.POST,
				WebSite.Get_Bank_url,
				UserBankinfo_Info.class,
				new Response.Listener<UserBankinfo_Info>() {
					@Override
					public void onResponse(UserBankinfo_Info info) {
						if(info.getResult().getCode()==10000){
							spConfig.saveUserBank(info.getData());
							// Swaps the field to a new list reference, so the list passed to the
							// constructor no longer backs the adapter.
							list=spConfig.getUserBank().getList();
							Bank_list_Adapter.this.notifyDataSetChanged();
						}
						// Dismissed for every parsed response; a code other than 10000 shows no
						// message and keeps the old list.
						pbDialog.dismiss();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(context, volleyError.toString(), Toast.LENGTH_SHORT).show();
						pbDialog.dismiss();

					}
				},map);
		mQueue_bank.add(myReq_bank);
	}
}
