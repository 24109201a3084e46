/*
 * Static helpers that show an image from a URL in an ImageView using ImgAsync_List. A bitmap
 * returned at once by loadDrawable is set right away; otherwise default_img is shown. The callback
 * replaces it if it later receives a non-null bitmap. load_img_ad runs the same steps as
 * load_img_head.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.br.bravotec.R;

public class Img_headUtil  {
	
	public static void load_img_head(final Context context,final String img_head_url,final ImageView img){
		
		// Stays null for a null URL, so the view just gets the placeholder.
		Bitmap mBitmap=null;
		if(img_head_url!=null){
			
			ImgAsync_List mImgAsync_List = new ImgAsync_List();
		    mBitmap = mImgAsync_List.loadDrawable(
		    		context, 
		    		img_head_url,
		    		new ImgAsync_List.ImageCallback_LW() {  
		                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {  
		                	if(imageDrawable!=null){
		                		img.setImageBitmap(imageDrawable);
		                	}
		                }  
		            }, 
		            null);  
		}
		// The placeholder is set even while the callback may still deliver the real image later.
		if (mBitmap != null) {
			img.setImageBitmap(mBitmap);
		} else {
			img.setImageResource(R.drawable.default_img);
		}
	}
	
	/**
	 * width and height are accepted but do not reach the loader call.
	 */
	public static void load_img_ad(final Context context,final String img_head_url,final ImageView img,int width,int height){
		
		Bitmap mBitmap=null;
		if(img_head_url!=null){
			
			ImgAsync_List mImgAsync_List = new ImgAsync_List();
		    mBitmap = mImgAsync_List.loadDrawable(
		    		context, 
		    		img_head_url,
		    		new ImgAsync_List.ImageCallback_LW() {  
		                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {  
		                	if(imageDrawable!=null){
		                		img.setImageBitmap(imageDrawable);
		                	}
		                }  
		            }, 
		            null);  
		}
		if (mBitmap != null) {
			img.setImageBitmap(mBitmap);
		} else {
			img.setImageResource(R.drawable.default_img);
		}
	}

}
