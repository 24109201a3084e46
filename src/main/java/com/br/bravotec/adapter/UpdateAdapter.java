/*
 * Lists payment types one row each, with a colored name, a remote icon and two boxes of rate
 * panels built from the type's channel entries. Each bind clears both boxes and inflates a fresh
 * panel for every channel whose ctid is "10" or "11", and other ctids are skipped. "10" panels go
 * to the first box with the daily limit, and "11" panels go to the second box with the
 * per-transaction limit. Icons load through the shared ImageLoader singleton, which the
 * constructor initializes with default settings.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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

public class UpdateAdapter extends BaseAdapter {
	private ArrayList<Pt_info> list;

	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public UpdateAdapter(Context context, ArrayList<Pt_info> list) {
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
	public View getView(int position, View convertView, ViewGroup parent)
			throws NumberFormatException {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_update_fee_new_item, null);
			holder.text_bank = (TextView) convertView
					.findViewById(R.id.fragment_update_text_bank);
			holder.iv_bank_icon = (ImageView) convertView
					.findViewById(R.id.iv_update_bank_icon);

			holder.layout_view = (TextView) convertView
					.findViewById(R.id.layout_view);
			holder.text_limit = (TextView) convertView
					.findViewById(R.id.fragment_update_text_limit);
			holder.t1_tv = (TextView) convertView.findViewById(R.id.t1_tv);
			holder.t0_tv = (TextView) convertView.findViewById(R.id.t0_tv);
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
		// pt_color is hex digits without the '#', so "FF6600" becomes "#FF6600". A malformed value
		// makes Color.parseColor throw IllegalArgumentException.
		holder.text_bank.setTextColor(Color.parseColor(color));
		// The icon URL is SERVER_HOST joined directly to pt_icon, so any separator must already be
		// in one of the two values.
		imageLoader.displayImage(AppConfig.SERVER_HOST
				+ list.get(position).getPt_icon(), holder.iv_bank_icon, options);
		ArrayList<Ct_info> ct_list = info.getCt_info();
		// A recycled row still holds the panels added for its previous position. Clearing both
		// boxes first keeps panels from piling up across binds.
		holder.linear_balance1.removeAllViews();
		holder.linear_balance2.removeAllViews();
		// Each matching entry adds its own panel, so two entries with the same ctid produce two
		// panels in one box.
		for (int j = 0; j < ct_list.size(); j++) {

			if (ct_list.get(j).getCtid().equals("10")) {

				LinearLayout layout = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.update_new_item_text, null);
				TextView txt_fate = (TextView) layout
						.findViewById(R.id.update_item_text_fate);
				TextView txt_fee = (TextView) layout
						.findViewById(R.id.update_item_text_charge);
				TextView txt_limit = (TextView) layout
						.findViewById(R.id.update_item_text_fee);
				// The fraction is scaled to a percent with two decimals, so "0.0038" gives "0.38".
				// The percent sign is then rendered smaller and grey.
				String ca_ratpor = String.format("%.2f",
						Float.parseFloat(ct_list.get(j).getFee_rate()) * 100);
				txt_fate.setText(Html.fromHtml(ca_ratpor
						+ "<small><font color=#666666 size=8sp>%"
						+ "</font></small>"));
				txt_fate.setTextColor(context.getResources().getColor(
						R.color.text_black_color));

				// Only the exact string "0.00" counts as unlimited. "0" or "0.0" would be passed
				// through BaseTools.NumToWan and shown as a limit.
				if (info.getDay_max().equals("0.00")) {
					txt_limit.setText("当日无限制");
				} else {
					txt_limit
							.setText(Html
									.fromHtml("当日<font color=#666666>"
											+ BaseTools.NumToWan(info
													.getDay_max())
											+ "</font></font><small><font color=#666666 size=8sp>元</font></small>"));
				}
				String fee = ct_list.get(j).getFee_static();
				txt_fee.setText(Html
						.fromHtml(fee
								+ "元"
								+ "<small><font color=#666666 size=8sp>/笔</font></small>"));

				// The panel was inflated without a parent, so its layout params are set here
				// before it is added.
				layout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				holder.linear_balance1.addView(layout);

			} else if (ct_list.get(j).getCtid().equals("11")) {

				LinearLayout layout = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.update_new_item_text, null);
				TextView txt_fate = (TextView) layout
						.findViewById(R.id.update_item_text_fate);
				TextView txt_fee = (TextView) layout
						.findViewById(R.id.update_item_text_charge);
				TextView txt_limit = (TextView) layout
						.findViewById(R.id.update_item_text_fee);
				String ca_ratpor = String.format("%.2f",
						Float.parseFloat(ct_list.get(j).getFee_rate()) * 100);
				txt_fate.setText(Html.fromHtml(ca_ratpor
						+ "<small><font color=#666666 size=8sp>%"
						+ "</font></small>"));
				txt_fate.setTextColor(context.getResources().getColor(
						R.color.text_black_color));
				txt_fee.setText(Html.fromHtml(ct_list.get(j).getFee_static()
						+ "元"
						+ "<small><font color=#666666 size=8sp>/笔</font></small>"));
				// The per-transaction limit comes from max and follows the same exact "0.00" rule
				// that day_max follows above.
				if (info.getMax().equals("0.00")) {
					txt_limit.setText("单笔无限制");
				} else {
					txt_limit
							.setText(Html
									.fromHtml("单笔<font color=#666666>"
											+ BaseTools.NumToWan(info.getMax())
											+ "</font><small><font color=#666666 size=8sp>元</font></small>"));
				}
				layout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				holder.linear_balance2.addView(layout);
			}
		}
		return convertView;
	}

	class Holder {
		private TextView text_bank;
		private ImageView iv_bank_icon;
		private TextView text_limit;
		private LinearLayout linear_balance1;
		private LinearLayout linear_balance2;
		private TextView t1_tv;
		private TextView t0_tv;
		private TextView layout_view;

	}
}
