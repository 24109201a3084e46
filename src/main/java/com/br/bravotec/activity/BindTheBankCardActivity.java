/*
 * Collects the details needed to bind a bank card: a holder name, an ID number, a bank picked from
 * a list fetched from the server, a card number and a branch address in two parts. The bank list
 * arrives asynchronously through Connect and fills the data name array, showing its first entry in
 * bank_tv. The dropdown opens only once that array exists. When check passes, next sends every
 * field in a Bundle to RealNameActivity, and any result coming back closes this screen.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BankDataInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.PopWindowUtil;
import com.br.bravotec.util.TextUtil;

import java.util.ArrayList;

public class BindTheBankCardActivity extends BaseActivity implements View.OnClickListener {
	private TextView head_text_title, bank_tv;
	private EditText bank_et, address_et, bank_depost_et, name_et, ids_et;

	private PopupWindow popupWindow;
	private PopWindowUtil popWindowUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_the_bankcard_activity);
		mContext = this;
		// The progress dialog must exist before initview runs, because getBankList shows it
		// straight away.
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("加载中请稍候...");
		initview();
	}

	private void initview() {
		bank_tv = (TextView) findViewById(R.id.bank_tv);
		bank_tv.setOnClickListener(this);
		// The request starts while the other views are still being bound; its callback writes only
		// to bank_tv, which is already assigned above.
		getBankList();
		findViewById(R.id.head_img_left).setOnClickListener(this);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText(getResources().getString(R.string.bind_bank));

		bank_et = (EditText) findViewById(R.id.bank_et);
		address_et = (EditText) findViewById(R.id.address_et);
		bank_depost_et = (EditText) findViewById(R.id.bank_depost_et);
		name_et = (EditText) findViewById(R.id.name_et);
		ids_et = (EditText) findViewById(R.id.ids_et);
		findViewById(R.id.next_tv).setOnClickListener(this);
	}

	private void getBankList() {
		pbDialog.show();
		RequestParam requestParam = new RequestParam(WebSite.BANK_UR, null, mContext,
				40, AppConfig.PFID);
		Connect.getInstance().httpUtil(requestParam, new Connect.OnResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object object) {
				// The unchecked cast relies on Connect delivering an ArrayList of BankDataInfo for
				// this request; a null result leaves data null, so tapping the bank field opens
				// nothing.
				banklist = (ArrayList<BankDataInfo>) object;
				if (null != banklist) {
					// data mirrors banklist by index, so a position picked in the dropdown maps to
					// the same BankDataInfo; a list of three banks yields a three-name array with
					// the first name shown as the default choice.
					data = new String[banklist.size()];
					for (int i = 0; i < banklist.size(); i++) {
						data[i] = banklist.get(i).getName();
					}
					if (data.length > 0) {
						bank_tv.setText(data[0]);
					}
					pbDialog.dismiss();
				}

			}

			@Override
			public void onFailure(String error) {
				Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				pbDialog.dismiss();
			}
		});

	}

	/**
	 * Filled only by the bank-list callback and null until then.
	 */
	private String[] data;
	private ArrayList<BankDataInfo> banklist;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from RealNameActivity closes this screen as well, whatever the request or
		// result code.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_tv:
			next();
			break;
		case R.id.bank_tv:
			// 银行列表尚未加载成功时不弹出选择框
			if (data == null) {
				break;
			}
			// A new popup helper is built on each tap around the current data array, and picking a
			// row writes that name into bank_tv.
			popWindowUtil = new PopWindowUtil(this, data, new PopWindowUtil.ItemClickListener() {

				@Override
				public void onItemClick(int position) {
					bank_tv.setText(data[position]);
					popWindowUtil.dismiss();
				}
			});
			popupWindow = popWindowUtil.getmPopupWindow();
			popupWindow.setWidth(bank_tv.getWidth());
			// Height grows with the list: a 40-pixel bank_tv and five banks give a 200-pixel
			// popup, shown 5 pixels below the field.
			popupWindow.setHeight(bank_tv.getHeight() * data.length);
			popupWindow.showAsDropDown(bank_tv, 0, 5);
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	private void next() {
		if (check()) {
			Intent intent = new Intent(this, RealNameActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", name_et.getText().toString());
			bundle.putString("ids", ids_et.getText().toString());
			bundle.putString("bank_type", bank_tv.getText().toString());
			bundle.putString("bank_number", bank_et.getText().toString());
			// The branch address goes out as one string, the two fields joined with no separator,
			// so "A" and "B" become "AB".
			bundle.putString("address", address_et.getText().toString() + bank_depost_et.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}

	private ProgressDialog pbDialog;
	private Context mContext;

	/**
	 * Every rule is checked without returning early, so one submission can show several toasts;
	 * wvEmail ends false if any rule fails.
	 */
	private boolean check() {
		TextUtil textUtil = TextUtil.getInstance();
		boolean wvEmail = true;
		if (textUtil.isEmpty(name_et.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.real_name), Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}
		String idnumber = ids_et.getText().toString();
		if (textUtil.isEmpty(idnumber)) {
			Toast.makeText(this, getResources().getString(R.string.idnumber), Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}
		// The bounds are inclusive: 16, 17 or 18 characters pass. A 15-character number fails, and
		// so does an empty field, which also failed the check above.
		if (idnumber.length() < 16 || idnumber.length() > 18) {
			Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}
		if (textUtil.isEmpty(bank_tv.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.select_bank), Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}
		String bank_number = bank_et.getText().toString();
		if (textUtil.isEmpty(bank_number)) {
			Toast.makeText(this, getResources().getString(R.string.bank_number), Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}

		// A card number needs 16 to 19 characters, so 15 or 20 characters fail.
		if (bank_number.length() < 16 || bank_number.length() > 19) {
			Toast.makeText(this, getResources().getString(R.string.correct_bank_number), Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}
		if (textUtil.isEmpty(address_et.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.bank_address), Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}

		if (textUtil.isEmpty(bank_depost_et.getText().toString())) {
			Toast.makeText(this, getResources().getString(R.string.bank_depost), Toast.LENGTH_SHORT).show();
			wvEmail = false;
		}

		return wvEmail;
	}
}
