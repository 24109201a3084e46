/*
 * Shows goods as rows with a square thumbnail, a name and a price prefixed with the yuan sign.
 * Each bind compares the thumbnail url with the tag on the row's ImageView. On a mismatch it
 * resets the default image, stores the url as the tag and asks Connect for the bitmap. The
 * callback uses the same tag to decide whether the image still belongs to that row. The whole list
 * can be swapped through update.
 */
package com.br.bravotec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.entity.GoodListInfo;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.log;

import java.util.List;

public class GoodListAdapter extends BaseAdapter {

	private List<GoodListInfo> goodListInfos;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Holds the full screen width in pixels, read once in the constructor; getView derives the
	 * image size from it.
	 */
	private int itemWidth;

	public GoodListAdapter(List<GoodListInfo> goodsList, Context context, Activity activity) {
		this.mContext = context;
		this.goodListInfos = goodsList;
		inflater = LayoutInflater.from(context);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    itemWidth = displayMetrics.widthPixels;
	}

	@Override
	public int getCount() {
		return goodListInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goodListInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = inflater.inflate(R.layout.goods_list_item, null);
			holder.goodimage_iv = (ImageView) arg1.findViewById(R.id.good_image_iv);
			holder.goodname_tv = (TextView) arg1.findViewById(R.id.good_name_tv);
			holder.good_price_tv = (TextView) arg1.findViewById(R.id.good_price_tv);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		// The item is read by position on every bind, so a recycled row shows the current item's
		// name, price and image tag.
		GoodListInfo goodListInfo = goodListInfos.get(arg0);
		String thumb = goodListInfo.getThumb();

		//如果标记不一样，说明是上次缓存图片，重置默认图，即将显示的图片将由异步线程加载
		if(!thumb.equals(holder.goodimage_iv.getTag())){
			holder.goodimage_iv.setImageResource(R.drawable.default_img);
			holder.goodimage_iv.setTag(thumb);
			//开启子线程下载图片
			downloadeImage(goodListInfo.getThumb(), holder.goodimage_iv);
		}

		holder.goodname_tv.setText(goodListInfo.getName());
		holder.good_price_tv.setText("￥ " + goodListInfo.getPrice());
		
		RelativeLayout.LayoutParams par_ = (RelativeLayout.LayoutParams) holder.goodimage_iv.getLayoutParams();
		 // Each side is half the screen width less 20 pixels, so a 1080 pixel screen gives 540 -
		 // 20 = 520 pixels square.
		 par_.width = itemWidth/2 - 20;
		 par_.height = itemWidth/2 - 20; // 设置宽高  
		 holder.goodimage_iv.setLayoutParams(par_);
		return arg1;
	}

	/**
	 * 异步下载图片
	 * @param thum，图片url
	 * @param imageView，设置位置
	 */
	private void downloadeImage(final String thum, final ImageView imageView){
		log.i("thum:" + thum);
			// The callback writes to the ImageView only if its tag still names this url,
			// so a recycled row keeps the image of the item it now shows.
			Connect.getInstance().getBitmap(AppConfig.SERVER_HOST + thum, mContext, new Connect.OnResponseListener() {
				@Override
				public void onSuccess(Object result) {
					Bitmap bitmap = (Bitmap) result;
					if (thum.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					}
					// Redraws the list after each image arrives; rows whose tag already
					// names their image are bound again without a new download.
					notifyDataSetChanged();
				}

				@Override
				public void onFailure(String error_msg) {
					// Clearing the tag makes the next bind of this row see a mismatch and request
					// the image again.
					if (thum.equals(imageView.getTag())) {
						imageView.setTag(null);
					}
				}
			});
	}
	
	/**
	 * Stores the given list reference rather than a copy, so later changes to goodsList show on
	 * the next redraw.
	 */
	public void update(List<GoodListInfo> goodsList) {
		this.goodListInfos = goodsList;
		notifyDataSetChanged();
	}
	

	class ViewHolder {
		TextView goodname_tv;
		TextView good_price_tv;
		ImageView goodimage_iv;
	}

}
