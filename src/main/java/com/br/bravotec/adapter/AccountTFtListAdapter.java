/*
 * Shows one of three record lists, chosen by the type string given at construction: "1" the shop
 * order list, "2" the order list and "4" the cash list. getCount, getItem and getView each branch
 * on type to pick the list. Each row shows a status, a number, an amount with a currency sign and
 * a converted time from the chosen record.
 */
package com.br.bravotec.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.Account_cashInfo;
import com.br.bravotec.entity.Order_ShopbaseInfo;
import com.br.bravotec.entity.Order_baseInfo;
import com.br.bravotec.util.ConvertTime;
import com.br.bravotec.util.log;

import java.util.ArrayList;

public class AccountTFtListAdapter extends BaseAdapter
{
	private Activity activity;

	private ArrayList<Order_baseInfo> mList;

	private ArrayList<Order_ShopbaseInfo> mshopList;

	private ArrayList<Account_cashInfo> cashList;

	/**
	 * Selects the list that drives the adapter; values other than "1", "2" and "4" give a count of
	 * zero.
	 */
	private String type;

	public AccountTFtListAdapter(Activity activity, ArrayList<Order_baseInfo> mlist, ArrayList<Order_ShopbaseInfo> mshopList, ArrayList<Account_cashInfo> cashList, String type)
	{
		this.activity = activity;
		this.mshopList = mshopList;
		this.cashList = cashList;
		this.mList = mlist;
		this.type = type;
	}

	@Override
	public int getCount()
	{
		// The check passes when any one of the three lists is non-null, so the list matching type
		// must itself be non-null.
		if (mList != null || mshopList != null || cashList != null)
		{
			
			if (type.equals("1"))
			{
				return mshopList.size();
			}
			else if (type.equals("2"))
			{
				return mList.size();
			}
			else if (type.equals("4"))
			{
				return cashList.size();
			}
		}


		return 0;
	}

	@Override
	public Object getItem(int position)
	{

		// Any type other than "1", "2" or "4" reads from mList, though getCount reports no rows
		// for such a type.
		return type.equals("1") ? mshopList.get(position) : (type.equals("2") ? mList.get(position) : (type.equals("4") ? cashList.get(position) : mList.get(position)));
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// The holder caches the four text views on the row's tag so a recycled row skips
		// findViewById.
		if (convertView == null)
		{
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(R.layout.order_tft_item, null);
			holder.text_price = (TextView) convertView.findViewById(R.id.order_tft_text_money);
			holder.text_sn = (TextView) convertView.findViewById(R.id.order_tft_text_sn);
			holder.text_time = (TextView) convertView.findViewById(R.id.order_tft_text_time);
			holder.text_status = (TextView) convertView.findViewById(R.id.order_tft_text_status);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		if (type.equals("2"))
		{
			Order_baseInfo info = mList.get(position);
			Spanned temp;
			log.e("status=" + info.getStatus());
			// Status must be a numeric string, since parseInt throws on anything else. Only 0,
			// shown as red pending text, and 1 set the status view, so any other value leaves
			// whatever text a recycled row last showed.
			int status = Integer.parseInt(info.getStatus());
			switch (status)
			{
			case 0:
				temp = Html.fromHtml("<font color=#ff3000>待付款</font>");
				holder.text_status.setText(temp);
				break;

			// 0代表状态码待付款 status=1时代表付款完成;
			case 1:
				holder.text_status.setText("交易成功");
				break;

			}
			holder.text_sn.setText("交易号:" + info.getSn());

			holder.text_price.setText("￥" + info.getMoney());
			holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		}

		else if (type.equals("1"))
		{
			Order_ShopbaseInfo info = mshopList.get(position);
			Spanned temp;
			log.e("status=" + info.getStatus());

			int status = Integer.parseInt(info.getStatus());
			// Shop orders treat statuses 1, 2 and 3 alike as completed.
			switch (status)
			{
			case 0:
				temp = Html.fromHtml("<font color=#ff3000>待付款</font>");
				holder.text_status.setText(temp);
				break;
			// 0代表状态码待付款 status=1、2、3时代表交易完成;
			case 1:
				holder.text_status.setText("交易完成");
				break;
			case 2:
				holder.text_status.setText("交易完成");
				break;
			case 3:
				holder.text_status.setText("交易完成");
				break;
			}
			holder.text_sn.setText("单号:" + info.getSn());

			holder.text_price.setText("￥" + info.getMoney());
			holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		}
		else if (type.equals("4"))
		{
			// Cash records use the same status mapping as type "2" but label the number 单号 instead
			// of 交易号.
			Account_cashInfo info = cashList.get(position);
			Spanned temp;
			log.e("status=" + info.getStatus());

			int status = Integer.parseInt(info.getStatus());
			switch (status)
			{
			case 0:
				temp = Html.fromHtml("<font color=#ff3000>待付款</font>");
				holder.text_status.setText(temp);
				break;
			// 0代表状态码待付款 status=1时代表付款完成;
			case 1:
				holder.text_status.setText("交易成功");
				break;

			}
			holder.text_sn.setText("单号:" + info.getSn());

			holder.text_price.setText("￥" + info.getMoney());
			holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
		}

		return convertView;
	}

	class Holder
	{

		public TextView text_sn;
		public TextView text_time;
		public TextView text_status;
		public TextView text_price;
	}
}
