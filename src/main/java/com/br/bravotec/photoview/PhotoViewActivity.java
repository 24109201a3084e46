/*
 * Shows one image full screen, chosen from intent extras. When risy is 1 it shows a built-in risk
 * pact picture. Otherwise imgurl is loaded from the network or decoded from a local path. A tap on
 * either the image or the back icon closes the screen.
 */
package com.br.bravotec.photoview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.activity.BaseActivity;
import com.br.bravotec.util.Img_headUtil;
import com.br.bravotec.util.PictureUtil;

/**
 * 查看图片：imgurl 为网络地址(isnet)或本地路径；risy 为 1 时显示风险承诺书
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_photo_view);
		// Any risy value other than 1, including a missing extra, gives the plain image title.
		boolean isRisy = getIntent().getIntExtra("risy", 0) == 1;
		((TextView) findViewById(R.id.head_text_middle)).setText(isRisy ? "风险承诺书" : "查看图片");
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		ImageView photo = (ImageView) findViewById(R.id.photo_view_img);
		photo.setOnClickListener(this);
		String imgurl = getIntent().getStringExtra("imgurl");
		// When risy is 1 it takes precedence, and imgurl is ignored entirely.
		if (isRisy) {
			photo.setImageResource(R.drawable.risk_pact);
		} else if (imgurl == null || imgurl.length() == 0) {
			// A missing or empty imgurl leaves the image view blank and only shows a toast.
			Toast.makeText(this, "暂无图片", Toast.LENGTH_SHORT).show();
		} else if (getIntent().getBooleanExtra("isnet", false) || imgurl.startsWith("http")) {
			// 有的调用方以 isnet=false 传入已上传的网络地址，按地址前缀一并处理
			Img_headUtil.load_img_head(this, imgurl, photo);
		} else {
			// A local path is decoded through PictureUtil.getSmallBitmap. A null result shows a
			// toast instead of an image.
			Bitmap bitmap = PictureUtil.getSmallBitmap(imgurl);
			if (bitmap != null) {
				photo.setImageBitmap(bitmap);
			} else {
				Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back icon and the image share this listener, so a click on either one closes the
		// screen.
		finish();
	}
}
