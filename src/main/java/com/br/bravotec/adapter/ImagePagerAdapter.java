/*
 * Adapts a list of image URIs to a carousel, loading each one through Universal Image Loader with
 * a default drawable for pending, empty or failed loads. In loop mode the count is
 * Integer.MAX_VALUE, and every position is folded back onto the real list by modulo. Tapping an
 * image opens MyWeiViewActivity with the link and title at the same index, but only if that link
 * is non-blank.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.br.bravotec.R;
import com.br.bravotec.activity.BaseActivity;
import com.br.bravotec.activity.MyWeiViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 轮播图适配器：可无限循环，点击有链接的图片打开网页
 */
public class ImagePagerAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Despite the name, this holds URI strings that are handed to the image loader.
	 */
	private ArrayList<String> imageIdList;
	private ArrayList<String> linkUrlArray;
	private ArrayList<String> urlTitlesList;
	private boolean isInfiniteLoop;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context, ArrayList<String> imageIdList, ArrayList<String> urllist,
			ArrayList<String> urlTitlesList) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.linkUrlArray = urllist;
		this.urlTitlesList = urlTitlesList;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * Returns this so the call can be chained after the constructor. getCount and getPosition read
	 * the flag on every call.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		if (imageIdList == null || imageIdList.isEmpty()) {
			return 0;
		}
		// A null or empty list gives 0 even in loop mode, which also keeps getPosition from ever
		// taking a modulo by zero.
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/** 循环时把位置换算成实际图片下标 */
	private int getPosition(int position) {
		// For example, with 3 images, position 7 maps to 7 % 3 = 1, the second image.
		return isInfiniteLoop ? position % imageIdList.size() : position;
	}

	@Override
	public Object getItem(int position) {
		return imageIdList.get(getPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView = holder.imageView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Because index is final, the click listener below captures the real image index for this
		// binding. A recycled view gets a fresh listener each time it is bound.
		final int index = getPosition(position);
		imageLoader.displayImage(imageIdList.get(index), holder.imageView, options);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A link list shorter than the image list, or a blank link, makes the tap do
				// nothing. A missing title falls back to an empty string.
				String url = index < linkUrlArray.size() ? linkUrlArray.get(index) : "";
				if (url == null || url.trim().length() == 0) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", index < urlTitlesList.size() ? urlTitlesList.get(index) : "");
				BaseActivity.startIntentPost(context, MyWeiViewActivity.class, bundle);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}
}
