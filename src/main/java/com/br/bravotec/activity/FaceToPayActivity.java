/*
 * Collects a payment amount and a type chosen from a popup list, and turns them into an order on
 * the server. Tapping the right header text validates the amount with CheckParmars and posts it
 * through Connect. On success it passes the returned sn, the amount, type_name and order type "2"
 * to OrderActivity through startIntentPost. On failure it shows the server message as a toast. The
 * static activity field holds whichever instance was created last.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.AddOrderFTFData;
import com.br.bravotec.entity.Order_baseInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.PopWindowUtil;
import com.br.bravotec.util.TextUtil;

public class FaceToPayActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView ritht_tv;
	private TextView text_title, spinner_type;
	private EditText edit_money;
	private String type_name = Constant.Type[0];
	private ImageButton delete;
	private ArrayAdapter<String> adapter;
	private PopupWindow popupWindow;
	private PopWindowUtil popWindowUtil;
	/**
	 * Entries offered by the popup; the array length also sets the popup height in onClick, so
	 * adding an entry makes the popup taller.
	 */
	String[] date = new String[] { "网购"};
	private SPConfig spConfig;
	/**
	 * Assigned in onCreate; being static, it keeps pointing at the last created instance after
	 * that instance finishes.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facetopay);
		spConfig = SPConfig.getInstance(this);
		activity = this;
		initView();
	}

	void initView() {

		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("当面收款");
		delete = (ImageButton) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		edit_money = (EditText) findViewById(R.id.facepay_edit_money);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		ritht_tv = (TextView) findViewById(R.id.ritht_tv);
		ritht_tv.setVisibility(View.VISIBLE);
		ritht_tv.setText("下一步");
		ritht_tv.setOnClickListener(this);
		spinner_type = (TextView) findViewById(R.id.spinner_type);
		spinner_type.setText(date[0]);
		// The item listener copies the tapped entry into spinner_type and closes the popup;
		// popupWindow is read from the helper only after the helper is built.
		popWindowUtil = new PopWindowUtil(FaceToPayActivity.this, date,
				new PopWindowUtil.ItemClickListener() {
					@Override
					public void onItemClick(int position) {
						spinner_type.setText(date[position]);
						popWindowUtil.dismiss();
					}
				});
		popupWindow = popWindowUtil.getmPopupWindow();
		findViewById(R.id.type_ll).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			edit_money.setText("");
			break;
		case R.id.type_ll:
			// The popup is sized when it is clicked, because views have no measured size before
			// layout: it matches the spinner width, with one spinner-height row per entry, e.g. 1
			// entry × 48 px gives 48 px.
			popupWindow.setWidth(spinner_type.getWidth());
			popupWindow.setHeight(date.length * spinner_type.getHeight());
			popupWindow.showAsDropDown(spinner_type, 0, 0);
			break;
		case R.id.head_img_left:
			FaceToPayActivity.this.finish();
			break;
		case R.id.ritht_tv:
			// The trimmed text is sent as the amount, with an empty message.
			getOrder(edit_money.getText().toString().trim(),"");
			break;
		}

	}

	/**
	 * Sends nothing when validation fails, because CheckParmars has already shown its toast; 12
	 * and AppConfig.PFID are passed to RequestParam as they stand.
	 */
	private void getOrder(final String money,String msg) {
		if (CheckParmars(money)) {
			Order_baseInfo info_params = new Order_baseInfo();
			info_params.setMoney(money);
			info_params.setMessage(msg);
			RequestParam param=new RequestParam(WebSite.FtfOrderUrl, info_params, FaceToPayActivity.this, 12, AppConfig.PFID);
			Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
				
				@Override
				public void onSuccess(Object result) {
					// The result is cast to AddOrderFTFData; money is the captured trimmed input,
					// not a value echoed by the server.
					AddOrderFTFData info=(AddOrderFTFData) result;
					Bundle bundle=new Bundle();
					bundle.putString("sn",info.getSn());
					bundle.putString("money", money);
					bundle.putString("type_name", type_name);
					bundle.putString("order_type", "2");
					startIntentPost(FaceToPayActivity.this,OrderActivity.class,bundle);
					
				}
				
				@Override
				public void onFailure(String message) {
					// The activity stays open on failure, so the user can correct the amount and
					// retry.
					ShowToast(FaceToPayActivity.this, message);
					
				}
			});
		}
	}

	// 检查参数
	private Boolean CheckParmars(String money) {
		Boolean ifOk = true;
		TextUtil textUtil = TextUtil.getInstance();
		// The amount must parse as a whole number above zero; a decimal such as "12.5" or any
		// non-digit text shows the toast.
		if (!textUtil.isEmpty(money) && isPositiveInt(money)) {
			Float.parseFloat(money);
			spConfig.getLevelFree();
		} else {
			ShowToast(FaceToPayActivity.this,getResources().getString(R.string.money_no));
			ifOk = false;
		}
		// True only when the amount passed, which is what lets getOrder build the request.
		return ifOk;
	}

	private boolean isPositiveInt(String money) {
		try {
			// "0" and "-5" give false, and "2147483648" overflows int and throws, which also ends
			// as false.
			return Integer.parseInt(money) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
