/*
 * Builds a dialog in code and shows it at once. Each constructor makes a view tree, then init puts
 * it in a title-less Dialog with the card background and calls show. The button form has a title,
 * a content frame filled by setContent, and one or two equal-width buttons. The loading and
 * custom-view forms ignore Back, the button form allows it, and none of them close on an outside
 * tap.
 */
package com.br.bravotec.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.br.bravotec.R;

/**
 * 对话框：加载中、自定义视图、标题加确定（flag 1）或确定与取消（flag 2）按钮；创建即显示
 */
public class DialogUtil {
	private final Context context;
	private Dialog dialog;
	/**
	 * Only the button constructor sets this, so setContent does nothing on the other two forms.
	 */
	private FrameLayout contentLayout;

	/**
	 * Callbacks for the button dialog; cancle can only fire when flag is 2.
	 */
	public interface OnCancleAndConfirmListener {
		void confirm();

		void cancle();
	}

	/** 加载中 */
	public DialogUtil(Context context) {
		this.context = context;
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(dp(20), dp(16), dp(20), dp(16));
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(dp(12), 0, 0, 0);
		layout.addView(text);
		init(layout, false);
	}

	/** 显示 view，不可取消 */
	public DialogUtil(Context context, View view) {
		this.context = context;
		init(view, false);
	}

	/**
	 * Chains with the default texts 确定 and 取消. Flag 2 adds a cancel button, and any other value
	 * shows confirm only.
	 */
	public DialogUtil(Context context, String title, int flag, OnCancleAndConfirmListener listener) {
		this(context, title, "确定", "取消", flag, listener);
	}

	public DialogUtil(Context context, String title, String confirmText, int flag,
			OnCancleAndConfirmListener listener) {
		this(context, title, confirmText, "取消", flag, listener);
	}

	public DialogUtil(Context context, String title, String confirmText, String cancleText, int flag,
			final OnCancleAndConfirmListener listener) {
		this.context = context;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(16), dp(16), dp(16), dp(8));
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.BLACK);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView);
		contentLayout = new FrameLayout(context);
		contentLayout.setPadding(0, dp(12), 0, dp(12));
		root.addView(contentLayout);
		LinearLayout buttons = new LinearLayout(context);
		if (flag == 2) {
			buttons.addView(button(cancleText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before the listener runs, and a null listener just closes
					// it.
					dismiss();
					if (listener != null) {
						listener.cancle();
					}
				}
			}));
		}
		buttons.addView(button(confirmText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.confirm();
				}
			}
		}));
		root.addView(buttons);
		init(root, true);
	}

	private TextView button(String text, View.OnClickListener listener) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(Color.rgb(0x33, 0x99, 0xff));
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, dp(10), 0, dp(10));
		button.setOnClickListener(listener);
		// Zero width with weight 1 splits the row equally, so two buttons get half each.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private void init(View view, boolean cancelable) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_card);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		// Every constructor ends here, so creating a DialogUtil displays it immediately.
		show();
	}

	private int dp(int value) {
		// Rounds dp to pixels: 16 dp at density 2.75 gives 44 + 0.5, which truncates to 44.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 设置标题下方的内容 */
	public void setContent(View view) {
		if (contentLayout != null) {
			// Replaces any earlier content rather than stacking views.
			contentLayout.removeAllViews();
			contentLayout.addView(view);
		}
	}

	public void show() {
		// Showing a dialog for a finishing Activity can fail, so the call is skipped.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShow() {
		return dialog.isShowing();
	}
}
