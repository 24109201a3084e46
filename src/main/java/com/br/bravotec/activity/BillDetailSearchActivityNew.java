/*
 * Search form for the bill screens that is driven by one "current" extra. Values 0, 1 and 3 and
 * any unknown value show the date row, while 2 shows a phone field. The dates come from a
 * date-picker dialog that is rebuilt on each tap. On confirm it checks the form for 0 to 3, starts
 * SearchResultActivity with "current" and the criteria, sends that same intent as a "search_key"
 * broadcast, and closes. BillActivity opens it with 3.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.util.TextUtil;
import com.br.bravotec.view.MyDatePicker;

public class BillDetailSearchActivityNew extends BaseActivity implements View.OnClickListener{
	private TextView tvStartTime;
	private TextView tvEndTime;
	private MyDatePicker timerPicker;
	private Dialog selectDateDialog;
	private boolean isStart;
	private EditText ed_search;
	/**
	 * Taken from the "current" extra (-1 if absent); it picks the title, which input is shown, how
	 * the form is checked, and the "current" value passed on to the results.
	 */
	private int position;
	/**
	 * Trimmed date text for each end of the range, set only when the dialog's confirm button is
	 * pressed and null before that.
	 */
	private String startTimestamp, endTimestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail_search);
		position = getIntent().getIntExtra("current", -1);
		
		// Must come after `position` is read, which the title needs, and before the visibility
		// block, which uses `ed_search`.
		initView();

		if ((position == 0) || (position == 1)) {
			findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
			ed_search.setVisibility(View.GONE);
		} else if (position == 2) {
			findViewById(R.id.ll_date).setVisibility(View.GONE);
			ed_search.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
			ed_search.setVisibility(View.GONE);
		}
	}

	private void initView() {
		findViewById(R.id.img_left).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.head_text_middle);
		title.setVisibility(View.VISIBLE);
		// The title is left as laid out for values outside 0 to 3.
		if (position == 0)
			title.setText("收款搜索");
		else if (position == 1)
			title.setText("结算搜索");
		else if (position == 2) {
			title.setText("分润搜索");
		} else if (position == 3) {
			title.setText("账单查询");
		}
		TextView tvRight = (TextView) findViewById(R.id.head_text_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("确认");
		tvRight.setOnClickListener(this);

		tvStartTime = (TextView) findViewById(R.id.tv_starttime);
		tvEndTime = (TextView) findViewById(R.id.tv_endtime);
		tvStartTime.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);

		ed_search = (EditText) findViewById(R.id.ed_search);
		
		title.setTextColor(getResources().getColor(R.color.text_black_color));
		
		tvRight.setTextColor(getResources().getColor(R.color.text_black_color));
		
		findViewById(R.id.img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		
		RelativeLayout head_top_bg =(RelativeLayout)findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		
	}

	/**
	 * A new dialog and picker are created on every tap, and the confirm handler reads whichever
	 * picker was created last.
	 */
	private void selectDate() {
		selectDateDialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = selectDateDialog.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.select_date_dialog, null);
		timerPicker = (MyDatePicker) view.findViewById(R.id.myTimerPicker);
		view.findViewById(R.id.cancel_dia_btn).setOnClickListener(this);
		view.findViewById(R.id.sure_dia_btn).setOnClickListener(this);
		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_starttime:
			// Tells the confirm handler which field gets the picked date.
			isStart = true;
			selectDate();
			selectDateDialog.show();
			break;
		case R.id.tv_endtime:
			isStart = false;
			selectDate();
			selectDateDialog.show();
			break;

		case R.id.head_text_right:
			Intent intent = new Intent();
			intent.setClass(this, SearchResultActivity.class);
			intent.putExtra("current", position);
			// Phone searches need a non-empty trimmed number; 0, 1 and 3 each need both dates. Any
			// other value starts the results with only "current" set. Returning early keeps the
			// form open.
			if (position == 2) {
				if (TextUtil.getInstance().isEmpty(ed_search.getText().toString().trim())) {
					Toast.makeText(this, "手机号不能为空", 0).show();
					return;
				}
				intent.putExtra("phone", ed_search.getText().toString().trim());
			} else if ((position == 0) || (position == 1)) {
				if ((TextUtil.getInstance().isEmpty(tvStartTime.getText().toString().trim())) || (TextUtil.getInstance().isEmpty(tvEndTime.getText().toString().trim()))) {
					Toast.makeText(this, "请选择起止日期", 0).show();
					return;
				}
				intent.putExtra("start_date", startTimestamp);
				intent.putExtra("end_date", endTimestamp);
			} else if (position == 3) {
				if ((TextUtil.getInstance().isEmpty(tvStartTime.getText().toString().trim())) || (TextUtil.getInstance().isEmpty(tvEndTime.getText().toString().trim()))) {
					Toast.makeText(this, "请选择起止日期", 0).show();
					return;
				}
				intent.putExtra("start_date", startTimestamp);
				intent.putExtra("end_date", endTimestamp);
			}
			Log.e("广播发出是starttime + endTime", startTimestamp + "+" + endTimestamp);
			startActivity(intent);
			// Setting the action after startActivity keeps it out of the activity start; the
			// broadcast then goes out with the same extras plus action "search_key".
			intent.setAction("search_key");
			sendBroadcast(intent);
			finish();
			break;
		case R.id.img_left:
			finish();
			break;
		case R.id.cancel_dia_btn:
			selectDateDialog.dismiss();
			break;
		case  R.id.sure_dia_btn:
			selectDateDialog.dismiss();
			// The date is shown in the field picked by `isStart`, and its trimmed text is stored
			// as that end of the range.
			String date = timerPicker.getDate();
			if (isStart) {
				tvStartTime.setText(date);
				startTimestamp = tvStartTime.getText().toString().trim();
			} else {
				tvEndTime.setText(date);
				endTimestamp = tvEndTime.getText().toString().trim();
			}
			break;
		default:
			break;
		}
	}
}
