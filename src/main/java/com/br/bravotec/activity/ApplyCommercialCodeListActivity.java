/*
 * A merchant screen with two buttons, each sending the user to a different next screen depending
 * on a merchant status string held in the stored user info from SPConfig. On each resume,
 * checkMerStatus asks the server for the current status unless the stored one is "4" or "0". The
 * reply is written back to storage through changeMerStatus, and then the mer_status field is read
 * again from storage. onClick branches on mer_status: "4" opens the merchant scan code screen; "2"
 * either fetches an order serial number and opens the payment screen, or opens the QR scanner; any
 * other value opens the application form.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.GetUserSconCode;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.OrderSnInfo;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.zxing.qrcodescan.MipcaActivityCapture;

import java.util.Map;

/**
 * 申请商户一码付
 */
public class ApplyCommercialCodeListActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView head_img_left;
	/**
	 * Public static field holding this activity instance, assigned in onCreate.
	 */
	public static Activity mContext;
    /**
     * Cached copy of the stored status that onClick branches on; it is filled in onResume, which
     * runs before any click can reach onClick.
     */
    private String mer_status;
	private SPConfig spConfig;
	/**
	 * Non-cancelable progress dialog shown before getOrderSn; every branch of that request's
	 * callbacks dismisses it, or it would block the screen.
	 */
	private ProgressDialog pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_commercial_code_list);
		spConfig = SPConfig.getInstance(this);
		pb = new ProgressDialog(this);
		pb.setMessage(getResources().getString(R.string.get_order_sn));
		pb.setCancelable(false);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// checkMerStatus only queues an asynchronous request, so the next line still reads the old
		// stored status; the field catches up when the reply handler refreshes it.
		checkMerStatus();
        mer_status = spConfig.getUserInfo().getProfile().getMerchant().getMer_status();
	}

	private void checkMerStatus() {
		// For stored values "4" and "0" no request is sent, so the screen relies on the locally
		// saved status alone.
		if (spConfig.getUserInfo().getProfile().getMerchant().getMer_status()
				.equals("4")
				|| spConfig.getUserInfo().getProfile().getMerchant()
						.getMer_status().equals("0")) {
			return;
		} else {
			// 获取用户商户一码付状态
			getQrcodeUrl();
		}
	}

	/**
	 * Reads the whole LoginData, changes only the merchant status and saves it back, so later
	 * reads through SPConfig, including mer_status refreshes here, see the new value.
	 */
	private void changeMerStatus(String status) {
		LoginData userInfo = spConfig.getUserInfo();
		userInfo.getProfile().getMerchant().setMer_status(status);
		spConfig.saveUserInfo(userInfo);
	}

	private void getQrcodeUrl() {
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		GsonRequest<GetUserSconCode> request = new GsonRequest<GetUserSconCode>(
				Request.Method.GET,
				WebSite.Get_User_Scan_Code, GetUserSconCode.class,
				new Response.Listener<GetUserSconCode>() {

					@Override
					public void onResponse(GetUserSconCode response) {
						int code = response.getResult().getCode();
						if (code == 10000) {

							// Only replies "0" to "4" are copied into storage; any other value
							// leaves the stored status as it was. For example, stored "1" with
							// reply "3" makes both storage and mer_status "3".
							if (response.getData().getMer_status().equals("4")) {
								changeMerStatus("4");
							} else if (response.getData().getMer_status()
									.equals("3")) {
								changeMerStatus("3");
							} else if (response.getData().getMer_status()
									.equals("2")) {
								changeMerStatus("2");
							} else if (response.getData().getMer_status()
									.equals("1")) {
								changeMerStatus("1");
							} else if (response.getData().getMer_status()
									.equals("0")) {
								changeMerStatus("0");
							}
							// Re-reads from storage rather than the reply, so an unrecognised
							// reply value keeps the previous status in the field.
							mer_status = spConfig.getUserInfo().getProfile().getMerchant().getMer_status();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only shows a toast; stored status and mer_status stay
						// unchanged.
						ShowToast(ApplyCommercialCodeListActivity.this,
								error.toString());
					}
				}, map);
		queue.add(request);
	}

	private void initView() {
		findViewById(R.id.actvity_apply_commerical_code).setOnClickListener(
				this);
		findViewById(R.id.actvity_had_commercial_code).setOnClickListener(this);

		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);
		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("申请商户一码付");
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		head_img_left.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 申请商户一码付
		case R.id.actvity_apply_commerical_code:
            // The second button follows the same "4" and "2" checks but differs in the "2" case,
            // where this button starts the paid order flow instead of the scanner.
            if (mer_status.equals("4")) {
                Intent intent_dis = new Intent(this, MerchantScanCodeActivity.class);
                startActivity(intent_dis);
            } else if (mer_status.equals("2")) {
                pb.show();
                getOrderSn();
            } else {
                // Whether the merchant profile has a non-empty mer_img decides the is_ok flag sent
                // to the application form; shop_code is 0 for this button and 1 for the other one.
                if (!spConfig.getUserInfo().getProfile().getMerchant()
                        .getMer_profile().getMer_img().isEmpty()) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("is_ok", true);
                    bundle1.putInt("shop_code",0);
                    startIntentPost(this,
                            ApplyCommercialCodeActivity.class,bundle1);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("is_ok", false);
                    bundle1.putInt("shop_code",0);
                    startIntentPost(this,
                            ApplyCommercialCodeActivity.class,bundle1);
                }
            }

			break;
		// 已有商户一码付
		case R.id.actvity_had_commercial_code:
            if (mer_status.equals("4")) {
                Intent intent_disap = new Intent(this, MerchantScanCodeActivity.class);
                startActivity(intent_disap);
            } else if (mer_status.equals("2")) {
                // Opens the QR scanner with MMcard "1" and a title string as extras, which the
                // scanner screen reads.
                Intent addCard = new Intent(this, MipcaActivityCapture.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("MMcard", "1");
                mBundle.putString("MMcardName", "申请商户码");
                addCard.putExtras(mBundle);
                startActivity(addCard);
            } else {
                if (!spConfig.getUserInfo().getProfile().getMerchant()
                        .getMer_profile().getMer_img().isEmpty()) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("shop_code",1);
                    bundle2.putBoolean("is_ok", true);
                    startIntentPost(this,
                            ApplyCommercialCodeActivity.class,bundle2);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("is_ok", false);
                    bundle2.putInt("shop_code",1);
                    startIntentPost(this,
                            ApplyCommercialCodeActivity.class,bundle2);
                }
            }
			break;
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取用户一码付流水号
	 */
	private void getOrderSn() {
		final RequestQueue queue = Volley.newRequestQueue(this);

		Map<String, String> map = GetMap.getMap(this);
		// Adds type "2" to the common request parameters built by GetMap before posting.
		map.put("type", "2");
		GsonRequest<OrderSnInfo> request = new GsonRequest<OrderSnInfo>(
				Request.Method.POST, WebSite.Bind_Or_Buy_Scan_Code, OrderSnInfo.class,
				new Response.Listener<OrderSnInfo>() {

					@Override
					public void onResponse(OrderSnInfo response) {
						int code = response.getResult().getCode();
						// Only result code 10000 leads on to the payment check; any other code
						// shows the server message instead.
						if (code == 10000) {
							String mer_money = spConfig.getUserInfo()
									.getProfile().getMerchant().getMer_money();
                            // mer_money is parsed as a number: "0" or "0.00" gives 0.0 and shows
                            // the maintenance toast without opening payment, while "99.00" passes
                            // the serial number and the original money string to
                            // Order_PayActivity.
                            Double valuemoney = Double.valueOf(mer_money);
                            if (valuemoney ==0){
                                ShowToast(ApplyCommercialCodeListActivity.this, "商户版升级暂未维护请联系客服");
                                pb.dismiss();
                            }else {
                                String sn = response.getData().getSn();
                                Bundle order = new Bundle();
                                order.putString("sn", sn);
                                order.putString("money", mer_money);
                                // The type name comes from index 3 of Constant.Type and order_type
                                // is fixed at "5", both passed as-is to the payment screen.
                                order.putString("type_name", Constant.Type[3]);
                                order.putString("order_type", "5");
                                startIntentPost(
                                        ApplyCommercialCodeListActivity.this,
                                        Order_PayActivity.class, order);
                                pb.dismiss();
                            }
						} else {
							// Shows the server's message for a non-10000 code and hides the dialog
							// so the user can retry.
							Toast.makeText(ApplyCommercialCodeListActivity.this, response.getResult().getMsg(),Toast.LENGTH_SHORT).show();
							pb.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ShowToast(ApplyCommercialCodeListActivity.this,
								error.toString());
						// Dismisses the non-cancelable dialog after a network failure as well,
						// otherwise the screen would stay blocked.
						pb.dismiss();
					}
				}, map);
		queue.add(request);
	}
}
