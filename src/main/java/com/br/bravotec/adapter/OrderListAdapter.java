/*
 * Shows one row per order, built from the order's first goods entry: its name, its quantity, a
 * price or time line chosen by id, and a thumbnail downloaded from the server. The id passed to
 * the constructor picks the text of the price line for every row. Thumbnails load asynchronously
 * through Connect. The view's tag holds the thumb path, so a late result for a recycled row is
 * dropped.
 */
package com.br.bravotec.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.entity.Order_ShopbaseInfo;
import com.br.bravotec.entity.Order_goodsInfo;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.ConvertTime;
import com.br.bravotec.util.log;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	private ArrayList<Order_ShopbaseInfo> mList;
	private Activity activity;
	/**
	 * 1 shows the paid amount and 2 shows the order time; any other value leaves the price line as
	 * the layout or a recycled row set it.
	 */
	private int id = 0;

	public OrderListAdapter(Activity activity,
			ArrayList<Order_ShopbaseInfo> mList, int id) {
		this.activity = activity;
		this.mList = mList;
		this.id = id;
	}

	@Override
	public int getCount() {
		return null != mList ? mList.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {

		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = activity.getLayoutInflater().inflate(
					R.layout.order_management_itme, null);
			holder.img_content = (ImageView) view
					.findViewById(R.id.img_order_item_head);
			holder.text_num = (TextView) view
					.findViewById(R.id.text_order_item_num);
			holder.text_price = (TextView) view
					.findViewById(R.id.text_order_item_price);
			holder.text_title = (TextView) view
					.findViewById(R.id.text_order_item_title);

			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// Each order must have at least one goods entry; only the first is shown.
		Order_ShopbaseInfo info = mList.get(position);
		holder.text_title
				.setText(((Order_goodsInfo) info.getGoods().get(0)).getName());
		String num = ((Order_goodsInfo) info.getGoods().get(0)).getNum();
		// The quantity is wrapped in a font tag, so Html.fromHtml renders it in a highlight colour
		// inside the sentence.
		Spanned temp = Html.fromHtml("买家拍下<font color=#ff3000>" + num + "</font>件");
		holder.text_num.setText(temp);

		switch (id) {
		case 1:
			holder.text_price
					.setText("已付款"
							+ ((Order_goodsInfo) info.getGoods().get(0)).getPrice()
							+ "元");
			break;
		case 2:
			// An addtime of "0" is shown literally instead of being converted.
			if (!info.getAddtime().equals("0")) {
				holder.text_price.setText(ConvertTime.converttime1(info
						.getAddtime()));
			} else {
				holder.text_price.setText("0");
			}
			break;
		default:
			break;
		}

		String thumb = ((Order_goodsInfo) info.getGoods().get(0)).getThumb();
		// Resets to the placeholder only when the tag differs from the thumb; the tag then records
		// the thumb this view is waiting for.
		if (!thumb.equals((String) holder.img_content.getTag())) {
			holder.img_content.setImageResource(R.drawable.default_img);
		}
		holder.img_content.setTag(thumb);
		// The download finishes asynchronously; the bitmap is applied only if the view still
		// waits for the same thumb.
		downloadeImage(thumb, holder.img_content);
		return view;
	}

	/**
	 * 远程加载图片
	 * 
	 * @param url
	 * @param imageView
	 */
	private void downloadeImage(final String url, final ImageView imageView) {
		log.i("thum:" + url);
		// The thumb path is appended to AppConfig.SERVER_HOST. On failure nothing is done, so the
		// placeholder stays.
		Connect.getInstance().getBitmap(AppConfig.SERVER_HOST + url, activity,
				new Connect.OnResponseListener() {

					@Override
					public void onSuccess(Object result) {
						Bitmap bitmap = (Bitmap) result;
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}

					@Override
					public void onFailure(String message) {
					}
				});
	}

	class Holder {
		public ImageView img_content;
		public TextView text_title, text_price, text_num;
	}
}
