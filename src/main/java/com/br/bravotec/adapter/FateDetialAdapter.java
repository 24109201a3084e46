/*
 * Lists payment channels, each with its coloured name, an icon loaded through Universal Image
 * Loader, and up to two boxes of settlement terms. Every row rebuilds its boxes by inflating one
 * small view per matching settlement entry. Entries whose id is "10" go into the first box with
 * the daily limit, and entries whose id is "11" go into the second box with the per-transaction
 * limit. Entries with any other id are skipped.
 */
package com.br.bravotec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.entity.Ct_info;
import com.br.bravotec.entity.Pt_info;
import com.br.bravotec.util.BaseTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class FateDetialAdapter extends BaseAdapter {

	private ArrayList<Pt_info> list;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * Sets up the shared ImageLoader with a default configuration, and display options that show
	 * the same local icon while the image loads, when the URI is empty and when loading fails, and
	 * that cache results in memory and on disk.
	 */
	public FateDetialAdapter(Context context, ArrayList<Pt_info> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.iconfont_yinlianzhifu) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.iconfont_yinlianzhifu) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.iconfont_yinlianzhifu) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
	}

	@Override
	public int getCount() {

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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_fate_detial_item, null);
			holder.text_bank = (TextView) convertView
					.findViewById(R.id.fragment_update_text_bank);
			holder.iv_bank_icon = (ImageView) convertView
					.findViewById(R.id.iv_update_bank_icon);
			holder.layout_view = (TextView) convertView
					.findViewById(R.id.layout_view);
			holder.text_limit = (TextView) convertView
					.findViewById(R.id.fragment_update_text_limit);
			holder.linear_balance1 = (LinearLayout) convertView
					.findViewById(R.id.fragment_update_linear_balance1);
			holder.linear_balance2 = (LinearLayout) convertView
					.findViewById(R.id.fragment_update_linear_balance2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The header shows only above the first row; the else branch resets it on recycled views.
		if (position == 0) {
			holder.layout_view.setVisibility(View.VISIBLE);
		} else {
			holder.layout_view.setVisibility(View.GONE);
		}

		Pt_info info = list.get(position);
		holder.text_bank.setText(info.getPt_name());
		// The colour is stored without the leading "#", for example "FF3300" becomes "#FF3300"; a
		// malformed value makes Color.parseColor throw IllegalArgumentException.
		String pt_color = "#" + info.getPt_color();
		holder.text_bank.setTextColor(Color.parseColor(pt_color));

		// 获取网络图片
		imageLoader.displayImage(
				AppConfig.SERVER_HOST + list.get(position).getPt_icon(),
				holder.iv_bank_icon, options);

		// getCt_info must not return null, since the loop calls size on it.
		ArrayList<Ct_info> ct_list = info.getCt_info();
		// Both boxes are cleared first because a recycled row still holds the term views added for
		// its previous item, and new views would be appended after them.
		holder.linear_balance1.removeAllViews();
		holder.linear_balance2.removeAllViews();

		for (int i = 0; i < ct_list.size(); i++) {
			if (ct_list.get(i).getCtid().equals("10")) {// 代表T + 0
				LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.update_new_item_text,null);
				TextView text_fate = (TextView) view
						.findViewById(R.id.update_item_text_fate);
				TextView text_fee = (TextView) view
						.findViewById(R.id.update_item_text_charge);
				TextView text_limit = (TextView) view
						.findViewById(R.id.update_item_text_fee);
				// The fee rate is a fraction scaled to a two-decimal percentage, with a small grey
				// "%" added: "0.0055" becomes "0.55". A non-numeric rate throws
				// NumberFormatException.
				text_fate.setText(Html.fromHtml(
						String.format("%.2f", Float.valueOf(Float.parseFloat(ct_list
								.get(i).getFee_rate()) * 100f))
								+ "<small><font color=#666666 size=8sp>%</font></small>"));
				text_fate.setTextColor(context.getResources().getColor(
						R.color.text_black_color));
				// The limit is compared as text, so only exactly "0.00" counts as unlimited; a
				// value such as "0" is formatted as an amount instead.
				if(info.getDay_max().equals("0.00")){
					text_limit.setText("当日无限制");
				}else{
					// The amount is passed through BaseTools.NumToWan and wrapped in grey HTML,
					// with a small unit suffix.
					text_limit.setText(Html.fromHtml("当日<font color=#666666>"
							+ BaseTools.NumToWan(info.getDay_max()) + "</font></font><small><font color=#666666 size=8sp>元</font></small>"));
				}
				
				String fee_static = ct_list.get(i).getFee_static();
				text_fee.setText(Html
						.fromHtml(fee_static + "元<small><font color=#666666 size=8sp>/笔</font></small>"));
				// A fresh LayoutParams is set because the view was inflated without a parent, so
				// its own root layout parameters were not applied.
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				holder.linear_balance1.addView(view);
			} else if (ct_list.get(i).getCtid().equals("11")) {
				LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.update_new_item_text,null);
				TextView text_fate = (TextView) view
						.findViewById(R.id.update_item_text_fate);
				TextView text_fee = (TextView) view
						.findViewById(R.id.update_item_text_charge);
				TextView text_limit = (TextView) view
						.findViewById(R.id.update_item_text_fee);
				text_fate.setText(Html.fromHtml(
						String.format("%.2f", Float.valueOf(Float.parseFloat(ct_list
								.get(i).getFee_rate()) * 100f))
								+ "<small><font color=#666666 size=8sp>%</font></small>"));
				text_fate.setTextColor(context.getResources().getColor(
						R.color.text_black_color));
				text_fee.setText(Html
						.fromHtml(ct_list.get(i).getFee_static() + "元<small><font color=#666666 size=8sp>/笔</font></small>"));
				// As with the daily limit, only the exact string "0.00" is shown as unlimited.
				if(info.getMax().equals("0.00")){
					text_limit.setText("单笔无限制");
				}else{
					text_limit.setText(Html.fromHtml("单笔<font color=#666666>"
							+ BaseTools.NumToWan(info.getMax())
							+ "</font><small><font color=#666666 size=8sp>元</font></small>"));
				}
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				holder.linear_balance2.addView(view);
			}

		}
		return convertView;
	}

	/**
	 * Caches the row's child views; the two LinearLayouts are the containers that receive the term
	 * views built for each row.
	 */
	class Holder {
		private TextView text_bank, text_limit;
		private LinearLayout linear_balance1, linear_balance2;
		private ImageView iv_bank_icon;
		private TextView layout_view;
	}
}
