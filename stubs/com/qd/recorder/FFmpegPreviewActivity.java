// Stand-in for the qd video recorder's preview screen (com.qd.recorder): plays the video given as "path" and holds the last recording's paths.
package com.qd.recorder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class FFmpegPreviewActivity extends Activity {
	/** The last recorded video and its thumbnail image, set by FFmpegRecorderActivity. */
	public static String videopath;
	public static String returnImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		String path = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(path)) {
			TextView tv = new TextView(this);
			tv.setText("暂无视频");
			tv.setGravity(Gravity.CENTER);
			root.addView(tv, new FrameLayout.LayoutParams(-1, -1));
		} else {
			VideoView video = new VideoView(this);
			video.setMediaController(new MediaController(this));
			video.setVideoPath(path);
			root.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
			video.start();
		}
		setContentView(root);
	}
}
