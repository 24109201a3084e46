/*
 * Shows a column of remote images, each scaled to the full screen width with its aspect ratio
 * kept. The image paths come as an array whose first element is skipped, so list position p reads
 * path[p + 1]. Each ImageView is tagged with its URL, and the asynchronous loader's callback finds
 * the view again through the ListView by that tag. A cached bitmap is drawn at once; otherwise a
 * default image shows until the callback runs.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.util.ImgAsync_List;

public class DetailAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater Inflater;
	private String[] path;
	private ImgAsync_List mImgAsync_List;
	private ListView listview;
	private String gpid;

	public DetailAdapter(Context context, String[] path,String gpid ,ListView mlistview) {
		this.context = context;
		this.path = path;
		Inflater = LayoutInflater.from(context);
		mImgAsync_List = new ImgAsync_List();
		listview = mlistview;
		this.gpid = gpid;
	}
	@Override
	public int getCount() {
		// The first path element is never listed; a one-element array gives a count of 0.
		return path == null ? 0 : path.length - 1;
	}

	@Override
	public Object getItem(int arg0) {
		return path[arg0 + 1];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	class Holder  {
		private ImageView img;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = Inflater.inflate(R.layout.detail_item, null);
			holder.img = (ImageView) view.findViewById(R.id.img_img);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		
		String img_url;
		if(gpid.equals("0")){
			// The first character of the stored path is dropped before the host is prepended, so
			// "/up/a.jpg" becomes SERVER_HOST + "up/a.jpg".
			img_url = AppConfig.SERVER_HOST + path[position + 1].substring(1);
		}else{
			img_url = AppConfig.SERVER_HOST + path[position + 1].substring(1);
		}
		
		// The tag lets the callback locate the current view for this URL; if the row has since
		// been recycled for another URL, findViewWithTag finds no match and nothing is drawn.
		holder.img.setTag(img_url);
		// The anonymous callback can only capture a final variable.
		final Holder holder1 = holder;
		// A non-null return is treated as an image ready to show now; null means the callback is
		// left to deliver it.
		Bitmap cachedImage = mImgAsync_List.loadDrawable(context, img_url, new ImgAsync_List.ImageCallback_LW() {

			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				ImageView image_tag = (ImageView) listview.findViewWithTag(imageUrl);
				if (image_tag != null && imageDrawable != null) {
					image_tag.setImageBitmap(imageDrawable);
					
					Drawable drawable = holder1.img.getDrawable();
					BitmapDrawable bd = (BitmapDrawable) drawable;
					Bitmap bm = bd.getBitmap();
					int bheight = bm.getHeight();
					int bwidth = bm.getWidth();
					
					// The height is the screen width times the image's height-to-width ratio: a
					// 400 by 300 bitmap gives 0.75, and on a 1080-pixel-wide screen the view
					// becomes 1080 by 810.
					double picScale = (double) bheight/bwidth;
					 //获得屏幕宽度
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth(); 
					double height = width * picScale;  
					// The cast drops the fraction, so the height is rounded down.
					int h = (int)height;
					holder1.img.setLayoutParams(new LinearLayout.LayoutParams(width,h));
				}
			}
		}, null);
		
		if (cachedImage != null) {
			holder.img.setImageBitmap(cachedImage);
			Drawable drawable = holder.img.getDrawable();
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bm = bd.getBitmap();
			int bheight = bm.getHeight();
			int bwidth = bm.getWidth();
			
			double picScale = (double) bheight/bwidth;
			 //获得屏幕宽度
			  WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);   
			  int width = wm.getDefaultDisplay().getWidth(); 
			  double height = width * picScale;  
			  int h = (int)height;
			holder.img.setLayoutParams(new LinearLayout.LayoutParams(width,h));  
		} else {
			// The placeholder stays until the loader's callback supplies the bitmap.
			holder.img.setImageResource(R.drawable.default_img);
		}
		
		return view;
	}
}
