/*
 * Shows a string array as a tappable list in a PopupWindow. The constructor inflates the layout,
 * attaches PopwindowViewAdapter and forwards each tapped row's position to the caller's
 * ItemClickListener. The window field is static, so every new instance replaces it.
 * getmPopupWindow and dismiss on an older instance then act on the most recently built window.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.br.bravotec.R;
import com.br.bravotec.adapter.PopwindowViewAdapter;

public class PopWindowUtil {
	private String[] date;
	private Context mContext;
	private ListView mListView_lv;
	private View contentView;
	private static PopupWindow mPopupWindow;
	private ItemClickListener listener;
	private PopwindowViewAdapter adapter;

	public PopWindowUtil(Context context, String[] date,
			ItemClickListener listener) {
		this.mContext = context;
		this.date = date;// 数据
		this.listener = listener;// item点击事件
		initview();
	}

	public PopupWindow getmPopupWindow() {// 的到当前popwindow对象
		return mPopupWindow;
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	private void initview() {
		mPopupWindow = new PopupWindow(mContext);
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.popwindow_view, null);
		mListView_lv = (ListView) contentView.findViewById(R.id.popwindow_view);
		adapter = new PopwindowViewAdapter(date, mContext);
		mListView_lv.setAdapter(adapter);
		mListView_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				listener.onItemClick(position);
			}
		});
		// Height is fixed at 300 pixels whatever the number of rows.
		mPopupWindow.setHeight(300);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set alongside outside-touchable so that touches outside the
		// popup can dismiss it.
		mPopupWindow
				.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));// 设置背景
		mPopupWindow.setContentView(contentView);// 设置视图
	}

	public interface ItemClickListener {
		void onItemClick(int postion);
	}
}
