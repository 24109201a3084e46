/*
 * Search form opened from the bill-detail tabs. It reads "current", "currentF" and "type_pos" from
 * the intent. For "current" 0 or 1 it shows a start/end date row filled from a date-picker dialog,
 * and for 2 it shows a phone field. On confirm it checks the form, starts SearchResultActivity
 * with the criteria, sends the same intent as a "search_key" broadcast, and closes.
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

public class BillDetailSearchActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvStartTime;
	private TextView tvEndTime;
	private MyDatePicker timerPicker;
	private Dialog selectDateDialog;
	private boolean isStart;
	private EditText ed_search;
	/**
	 * `position` ("current") picks which form is shown and checked; `position2` ("currentF") picks
	 * the title and is forwarded to the results as "current"; `position3` ("type_pos") is
	 * forwarded unchanged. Each is -1 when its extra is absent.
	 */
	private int position, position2;
	private int position3;
	/**
	 * Date strings as shown in the two fields; each is set only when the dialog's confirm button
	 * is pressed and stays null until then.
	 */
	private String startTimestamp, endTimestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail_search);
		position = getIntent().getIntExtra("current", -1);
		position2 = getIntent().getIntExtra("currentF", -1);
		position3 = getIntent().getIntExtra("type_pos", -1);
		// Runs after the extras are read because the title depends on them, and before the
		// visibility block because `ed_search` is assigned inside it.
		initView();

		// Any other value, such as the default -1, matches neither branch and keeps the layout's
		// own visibility.
		if ((position == 0) || (position == 1)) {
			findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
			ed_search.setVisibility(View.GONE);
		} else if (position == 2) {
			findViewById(R.id.ll_date).setVisibility(View.GONE);
			ed_search.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		findViewById(R.id.img_left).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.head_text_middle);
		title.setVisibility(View.VISIBLE);
		// `position2` of 2 wins over `position`: for example, 0 with 2 gives the third title. From
		// the tab screen both values are equal, so the title simply follows the tab.
		if ((position == 0) && (position2 != 2))
			title.setText("收款搜索");
		else if ((position == 1) && (position2 != 2))
			title.setText("结算搜索");
		else if (position2 == 2) {
			title.setText("分润搜索");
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
		
		tvRight.setTextColor(getResources().getColor(R.color.text_black_color));
		title.setTextColor(getResources().getColor(R.color.text_black_color));
		
		findViewById(R.id.img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		
		RelativeLayout head_top_bg =(RelativeLayout)findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
		
	}

	/**
	 * Builds a fresh bottom-anchored, full-width dialog on every call and replaces `timerPicker`,
	 * so the confirm handler always reads the picker of the dialog that was last shown.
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
			// Records which field the confirm button will fill; it must be set before the dialog
			// is shown.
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
			intent.putExtra("current", position2);
			intent.putExtra("type_pos", position3);
			// Phone searches need a non-empty trimmed number, and date searches need both fields
			// filled; any other `position` goes through with only "current" and "type_pos".
			// Returning early keeps the form open.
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
			}
			Log.e("广播发出是starttime + endTime", startTimestamp + "+" + endTimestamp);
			startActivity(intent);
			// The action is set after startActivity, so the activity start carries no action,
			// while the broadcast sends the same extras with action "search_key".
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
			// The picker's date string is shown in the chosen field, and the trimmed text is kept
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
