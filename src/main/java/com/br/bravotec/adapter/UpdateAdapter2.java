/*
 * Lists payment types with a colored name, a remote icon and two boxes of plain-text rate panels
 * built from each type's channel entries. Each bind empties both boxes and then inflates one panel
 * per channel. ctid "10" panels show the daily limit and go into the second box, "11" panels show
 * the per-transaction limit and go into the first, and other ctids are skipped. Row views are
 * cached in a Holder tagged on the view, and icons load through the ImageLoader singleton that the
 * constructor initializes.
 */
package com.br.bravotec.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

/**
 * 更新费率Adapter
 */
@SuppressLint("ResourceAsColor")
public class UpdateAdapter2 extends BaseAdapter {
	private ArrayList<Pt_info> list;

	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public UpdateAdapter2(Context context, ArrayList<Pt_info> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		// getView's displayImage relies on this initialization. The options use one drawable for
		// loading, empty-URI and failed images, and they cache results in memory and on disk.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.iconfont_yinlianzhifu)
				.showImageForEmptyUri(R.drawable.iconfont_yinlianzhifu)
				.showImageOnFail(R.drawable.iconfont_yinlianzhifu)
				.cacheInMemory(true).cacheOnDisc(true).build();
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
					R.layout.fragment_update_fee_item_new, null);
			holder.text_bank = (TextView) convertView
					.findViewById(R.id.fragment_update_text_bank);
			holder.iv_update_bank_icon = (ImageView) convertView
					.findViewById(R.id.iv_update_bank_icon);

			holder.linear_balance1 = (LinearLayout) convertView
					.findViewById(R.id.fragment_update_linear_balance1);
			holder.linear_balance2 = (LinearLayout) convertView
					.findViewById(R.id.fragment_update_linear_balance2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Pt_info info = list.get(position);
		holder.text_bank.setText(info.getPt_name());
		String color = "#" + info.getPt_color();
		// pt_color is hex digits without the '#', so "3366CC" becomes "#3366CC". A malformed value
		// makes Color.parseColor throw IllegalArgumentException.
		holder.text_bank.setTextColor(Color.parseColor(color));
		imageLoader.displayImage(AppConfig.SERVER_HOST
				+ list.get(position).getPt_icon(), holder.iv_update_bank_icon,
				options);
		ArrayList<Ct_info> ct_list = info.getCt_info();
		// Recycled rows keep the panels from their previous position, so both boxes are emptied
		// before this row's panels are added.
		holder.linear_balance1.removeAllViews();
		holder.linear_balance2.removeAllViews();
		for (int j = 0; j < ct_list.size(); j++) {
			ct_list.get(j).getCt_name();
				
				
				if (ct_list.get(j).getCtid().equals("10")) {

					LinearLayout layout = (LinearLayout) LayoutInflater
							.from(context).inflate(R.layout.update_item_text_new,
									null);
					TextView txt_fate = (TextView) layout
							.findViewById(R.id.update_item_text_fate1);
					TextView txt_fee = (TextView) layout
							.findViewById(R.id.update_item_text_fee1);
					TextView txt_limit = (TextView) layout
							.findViewById(R.id.update_item_text_limit1);
					// "0.0055" becomes "0.55%". A non-numeric fee_rate throws
					// NumberFormatException out of getView.
					String ca_ratpor = String.format("%.2f", Float
							.parseFloat(ct_list.get(j).getFee_rate()) * 100);
					txt_fate.setText(ca_ratpor + "%");
				
					// Only the exact string "0.00" means no daily limit. Any other value is passed
					// through BaseTools.NumToWan with no unit appended.
					if (info.getDay_max().equals("0.00")) {
						txt_limit.setText("当日无限制");
					} else {
						txt_limit.setText("当日"
								+ BaseTools.NumToWan(info.getDay_max()));

					}
					txt_fee.setText(ct_list.get(j).getFee_static() + "元/笔");
					layout.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));

					// Daily-limit panels go into linear_balance2, and "11" panels go into
					// linear_balance1.
					holder.linear_balance2.addView(layout);

				} else if (ct_list.get(j).getCtid().equals("11")) {

					LinearLayout layout = (LinearLayout) LayoutInflater
							.from(context).inflate(R.layout.update_item_text_new, null);
					TextView txt_fate = (TextView) layout
							.findViewById(R.id.update_item_text_fate1);
					TextView txt_fee = (TextView) layout
							.findViewById(R.id.update_item_text_fee1);
					TextView txt_limit = (TextView) layout
							.findViewById(R.id.update_item_text_limit1);
					String ca_ratpor = String.format("%.2f", Float
							.parseFloat(ct_list.get(j).getFee_rate()) * 100);
					txt_fate.setText(ca_ratpor + "%");
					txt_fee.setText(ct_list.get(j).getFee_static() + "元/笔");
					// The per-transaction limit comes from max and follows the same exact "0.00"
					// rule as the daily limit.
					if (info.getMax().equals("0.00")) {
						txt_limit.setText("单笔无限制");
					} else {
						txt_limit.setText("单笔"
								+ BaseTools.NumToWan(info.getMax()));
					}
					layout.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));

					holder.linear_balance1.addView(layout);
				}
		}
		return convertView;
	}

	class Holder {
		private TextView text_bank;
		private ImageView iv_update_bank_icon;
		private TextView text_limit;
		private LinearLayout linear_balance1;
		private LinearLayout linear_balance2;

	}
}
