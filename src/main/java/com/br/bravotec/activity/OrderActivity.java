/*
 * Shows an order summary from the launching intent's extras and lets the user choose between
 * paying through the UPPayAssistEx mobile plugin or a web page. The pay button branches on the PAY
 * field, which the option rows change through ChangeSelect and which starts on the mobile option.
 * The mobile path asks the server for payment data, hands the reply to UPPayAssistEx.startPay, and
 * passes its return code to Pay_Plugin. The web path opens an order URL in an outside viewer. The
 * plugin's result comes back through onActivityResult as a toast.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.PayParams;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.log;
import com.unionpay.UPPayAssistEx;

public class OrderActivity extends BaseActivity implements View.OnClickListener{
	private int PAY = 1;
	private ImageView img_select_jh;
	private TextView text_order, text_name, text_price, text_count, text_num,
			text_pay;
	private TextView text_title;
	/**
	 * Payment-mode codes held in PAY. The numbers only need to differ from each other, since they
	 * are compared only within this class.
	 */
	final int YL = 1, JH = 2, YL_MOBIL = 3;
	private String Bank_JH = "105";
	private String Bank_YL = "999";
	/**
	 * Sent as the bank parameter by PayToNext. Both options that ChangeSelect handles set it back
	 * to Bank_YL.
	 */
	private String Bank_id = Bank_YL;
	private ImageView img_select_yb;
	private String order_sn, money, order_type;
	private Float total;
	public ProgressDialog pbDialog;
	/**
	 * Static reference to the newest instance, set in onCreate, so other screens can reach this
	 * one.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("订单请求中...");
		pbDialog.setCancelable(false);
		activity = this;
		initView();
	}

	void initView() {
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText(getResources().getString(R.string.order_title));
		text_order = (TextView) findViewById(R.id.text_orderid);
		text_name = (TextView) findViewById(R.id.text_name);
		text_price = (TextView) findViewById(R.id.text_price);
		text_num = (TextView) findViewById(R.id.text_num);
		text_pay = (TextView) findViewById(R.id.text_to_pay);
		text_count = (TextView) findViewById(R.id.text_count_price);
		img_select_yb = (ImageView)findViewById(R.id.order_img_select_yb);
		img_select_jh = (ImageView)findViewById(R.id.order_img_select_jh);
		// getExtras() must be non-null, so the caller has to put extras on the intent. Missing
		// keys fall back to the defaults shown here.
		order_sn = getIntent().getExtras().getString("sn", "");
		money=getIntent().getExtras().getString("money", "1");
		order_type = getIntent().getExtras().getString("order_type", "");
		text_order.setText("订单号：" + order_sn);
		if (order_type.equals("2"))
			text_name.setText("消费类型："
					+ getIntent().getExtras().getString("name", "网购"));
		else if (order_type.equals("1"))
			text_name.setText("商品名称："
					+ getIntent().getExtras().getString("name", "网购"));
		else if(order_type.equals("3"))
			text_name.setText("消费类型：商户升级");
		String num = getIntent().getExtras().getString("num", "1");
		text_price.setText(money);
		if (!num.equals("1"))
			text_num.setText(" X " + num);
		// Float.parseFloat and Integer.parseInt throw NumberFormatException on non-numeric extras.
		// For example, money "12.5" and num "2" give 25.0, displayed as "￥ 25.0".
		total = Float.parseFloat(money)* Integer.parseInt(num);
		text_count.setText("￥ " + total);
		text_pay.setOnClickListener(this);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.order_relate_yb).setOnClickListener(this);
		findViewById(R.id.order_relate_yl_mobile).setOnClickListener(this);
		// The jh image marks the mobile option; ChangeSelect(YL_MOBIL) sets the same pair of
		// images, so this matches the default PAY below.
		img_select_jh.setBackgroundResource(R.drawable.select_up);
		PAY=YL_MOBIL;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_relate_yb:
			ChangeSelect(YL);
			break;
		case R.id.order_relate_yl_mobile:
			ChangeSelect(YL_MOBIL);
			break;
		case R.id.text_to_pay:
            // Only the mobile path shows the progress dialog, because it waits on a network reply.
            // Both PayToNext callbacks dismiss it.
            if (PAY==YL_MOBIL) {
                pbDialog.show();
                PayToNext();
			} else if(PAY==YL){
                PayToWebNext();
            }
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	void ShowNoMsg() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("此功能尚未开放")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	void PayToWebNext(){
		// The order number and type 1 are appended to the base URL. ACTION_VIEW leaves the page to
		// whichever installed app handles the URI.
		String url = WebSite.ORDER_WEB + "&type=" + 1+ "&sn=" + order_sn;
		log.e(url);
		Uri uri = Uri.parse(url);

		Intent i = new Intent();
		i.setData(uri);
		i.setAction(Intent.ACTION_VIEW);
		startActivity(i);
	}

    void PayToNext() {
        PayParams payParams = new PayParams();
        payParams.setOrder_sn(order_sn);
        payParams.setBank(Bank_id);
        RequestParam requestParam = new RequestParam(WebSite.YL_ORDER_URL_NEW,
                payParams, this, 42, AppConfig.PFID);
        Connect.getInstance().httpUtil(requestParam,
                new Connect.OnResponseListener() {
                    public void onSuccess(Object value) {
                        // The server reply is cast to String and given to startPay as its payment
                        // data. The dialog is closed only after startPay returns, and its return
                        // code decides what Pay_Plugin does.
                        int ret = UPPayAssistEx.startPay(OrderActivity.this,
                                null, null, (String) value, "00");
                        pbDialog.dismiss();
                        Pay_Plugin(ret);
                    }

                    public void onFailure(String error) {
                        pbDialog.dismiss();
                    }
                });
    }
	
	void ChangeSelect(int pay) {
		// PAY is stored before the switch, so a value with no case still changes the pay path but
		// leaves the images and Bank_id unchanged.
		PAY = pay;
		switch (pay) {
		case YL:
			img_select_yb.setBackgroundResource(R.drawable.select_up);
			img_select_jh.setBackgroundResource(R.drawable.wxz);
			Bank_id = Bank_YL;
			break;
		case YL_MOBIL:
			Bank_id = Bank_YL;
			img_select_yb.setBackgroundResource(R.drawable.wxz);
			img_select_jh.setBackgroundResource(R.drawable.select_up);
			break;
		}
	}

	/**
	 * Return codes from UPPayAssistEx.startPay that Pay_Plugin checks.
	 */
	final public static int PLUGIN_NOT_INSTALLED = -1;
	final public static int PLUGIN_NEED_UPGRADE = 2;
	final public static int PLUGIN_VALID = 0;

	/**
	 * When the plugin is missing or outdated, the user is offered an install and the screen stays
	 * open. A valid plugin keeps the screen open for the payment result. Any other return value
	 * closes the screen right away.
	 */
	void Pay_Plugin(int ret) {
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

				// The confirm-labelled button sits in the negative slot and starts the plugin
				// install. The cancel-labelled one only closes the dialog.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								UPPayAssistEx.installUPPayPlugin(OrderActivity.this);
								dialog.dismiss();
							}
						});

				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog adlg = builder.create();
                adlg.show();;
			} catch (Exception e) {
				// A failure while building or showing the dialog is only logged, and the screen
				// stays open.
				Log.e("dd222222", e + "");
			}
		} else if (ret != PLUGIN_VALID)
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is read only when data is present. A missing "pay_result" extra causes a
		// NullPointerException. An unknown value shows an empty toast.
		if (data != null) {
			String msg = "";
			String order_return = data.getExtras().getString("pay_result");
			// The comparisons ignore case, so "SUCCESS" and "success" give the same message.
			if (order_return.equalsIgnoreCase("success")) {
				msg = "支付完成！";
			} else if (order_return.equalsIgnoreCase("fail")) {
				msg = "支付失败！";
			} else if (order_return.equalsIgnoreCase("cancel")) {
				msg = "支付取消！";
			}
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

}
