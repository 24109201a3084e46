/*
 * Payment confirmation screen for one order. It reads the order number, amount and trade type from
 * the launching intent, shows them, and loads the user's payment channels from the server into a
 * list. Tapping a row stores that channel's api, name, type and URL in fields and then routes on
 * need_bank_card and pt_type: a "not open" toast, a saved-card picker (ShowBankDialog then
 * selectPayWays), or a direct WeChat or Alipay QR request that opens WX_QR_NEW2Activity. The pay
 * button dispatches on the stored api to an SMS screen, a WeChat share link or the UnionPay SDK
 * via PayToNext. ali_status is refreshed in onResume and read by both routing paths.
 */
package com.br.bravotec.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.br.bravotec.util.log;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.Order_PayAdapter;
import com.br.bravotec.adapter.YunpayItemAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Ali_Pay_Info;
import com.br.bravotec.entity.PayParams;
import com.br.bravotec.entity.Pt_info;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.Up_Level;
import com.br.bravotec.entity.UserbankInfo;
import com.br.bravotec.entity.Wx_Pay_Info;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.Share_Leon;
import com.br.bravotec.view.MyShengJiListView;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认支付页
 */
public class Order_PayActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * 订单号
	 */
	private String sno;
	/**
	 * 金额
	 */
	private String money;
	/**
	 * UI
	 */
	private TextView text_title, text_no, text_type, text_money, text_total;
	private MyShengJiListView listview;
	private ProgressDialog pbDialog;
	/**
	 * Built only when the channel request succeeds, so it stays null until then.
	 */
	private YunpayItemAdapter adapter;
	/**
	 * 支付通道选中状态
	 */
	private HashMap<Integer, Boolean> pay_select = new HashMap<Integer, Boolean>();
	/**
	 * 支付类型
	 */
	private List<String> pay_type = new ArrayList<String>();
	/**
	 * Index i holds the api key of pt_list entry i; filled in the same loop as pay_type.
	 */
	private List<String> pay_api = new ArrayList<String>();
	/**
	 * Daily limit of each channel, index-aligned with pt_list.
	 */
	private List<String> pay_day_max = new ArrayList<String>();
	/**
	 * 银行代码
	 */
	private String Bank_JH = "105";
	/**
	 * Bank_id starts with this code and is sent as the bank in PayToNext.
	 */
	private String Bank_YL = "999";
	/**
	 * 选中的银行
	 */
	private String Bank_id = Bank_YL;

	/**
	 * Api key of the selected channel: the first channel once the list loads, or the last tapped
	 * row. An empty or unmatched value falls to PayToNext in onClick.
	 */
	private String api = "";

	/**
	 * Both get the display name of the last tapped row; pt_name is passed on as the title of the
	 * next screen.
	 */
	private String pt_name, pt_name2;

	/**
	 * Opened in onCreate under "IS_ORDER" with mode 0 (MODE_PRIVATE).
	 */
	private SharedPreferences sp;

	/**
	 * 交易类型
	 */
	private String type_name;
	/**
	 * 支付通道
	 */
	ArrayList<Pt_info> pt_list;

	/**
	 * Source of the user profile and saved bank cards; assigned in onCreate before any request
	 * reads it.
	 */
	private SPConfig spConfig;

	/**
	 * Alipay status from the profile, compared with "0" to "3"; null when the profile has no
	 * Alipay app data.
	 */
	private String ali_status;

	// 分享内容
	private Dialog dialog;

	/**
	 * Share text sent together with wx_url when a WeChat share button is pressed.
	 */
	private String msg = "你有一笔微信收款";

	/**
	 * Set by WX_Pay just before share(), then read by the share buttons in onClick.
	 */
	private String wx_url;

	/**
	 * Return codes of UPPayAssistEx.startPay; Pay_Plugin prompts for install on -1 or 2.
	 */
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * Channel type of the last tapped row.
	 */
	private String pt_type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		// getExtras() must be non-null, so the activity needs a bundle; missing keys default to ""
		// or "购买".
		sno = getIntent().getExtras().getString("sn", "");
		money = getIntent().getExtras().getString("money", "");
		type_name = getIntent().getExtras().getString("type_name", "购买");
		spConfig = SPConfig.getInstance(this);

		// One non-cancelable progress dialog, shown by each request method and dismissed in both
		// its success and error callbacks.
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("请稍等...");
		pbDialog.setCancelable(false);

		// initView must run first because setOnListener uses the list view it finds; GetPayType
		// then fills the list asynchronously.
		initView();
		setOnListener();
		GetPayType();

		sp = getSharedPreferences("IS_ORDER", 0);

	}

	/**
	 * Channel URL of the last tapped row; selectPayWays case "4" reads it, and it matches the
	 * pt_url passed there because both come from the same tap.
	 */
	private String mPt_url;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each level is null-checked; if any is missing, ali_status keeps its previous value.
		if (spConfig.getUserInfo().getProfile().getAlipay_data() != null) {
			if (spConfig.getUserInfo().getProfile().getAlipay_data().getApp() != null) {
				ali_status = spConfig.getUserInfo().getProfile().getAlipay_data().getApp().getStatus();
			}
		}
	}

	/**
	 * Labels use the raw extras, and the total shows the same money value as the trade amount.
	 */
	void initView()
	{
		text_no = (TextView) findViewById(R.id.activity_order_pay_text_no);
		text_type = (TextView) findViewById(R.id.activity_order_pay_text_type);
		text_money = (TextView) findViewById(R.id.activity_order_pay_text_money);
		text_total = (TextView) findViewById(R.id.activity_order_pay_text_total);

		listview = (MyShengJiListView) findViewById(R.id.activity_order_pay_list_type);
		listview.setHaveScrollbar(false);
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("确认支付");
		text_no.setText("订  单  号：" + sno);
		text_type.setText("交易类型：" + type_name);
		text_money.setText("交易金额：￥" + money + "元");
		text_total.setText("总金额：￥" + money + "元");
		text_title.setTextColor(getResources().getColor(R.color.text_black_color));
		findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
	}

	void setOnListener()
	{
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes pt_list and pay_type together because GetPayType appends to
				// both in one loop.
				api = pt_list.get(position).getApi();
				pt_name = pay_type.get(position);
				pt_name2 = pay_type.get(position);
				String need_bank_card = pt_list.get(position).getNeed_bank_card();
				pt_type = pt_list.get(position).getPt_type();
				String code_url = pt_list.get(position).getCode_url();
				String pt_url = pt_list.get(position).getPt_url();
				mPt_url = pt_url;
				// need_bank_card "0" shows a toast, "1" opens the card picker, "2" routes directly
				// on pt_type; any other value does nothing.
				if (need_bank_card.equals("0")) {
					Toast.makeText(getApplicationContext(), "该支付通道暂未开放！", 1).show();
				} else if (need_bank_card.equals("1")) {
					ShowBankDialog(pt_url, pt_type, code_url);
				} else if (need_bank_card.equals("2")) {
					// "3" goes to Wx_QR_Code, "4" to Alipay_Code, "0" to a toast, and "1", "2" and
					// "5" do nothing here. Any unlisted type also requests a WeChat QR.
					switch (pt_list.get(position).getPt_type()) {
					case "0":
						Toast.makeText(getApplicationContext(), "该支付通道暂未开放！", 1).show();
						break;
					case "1":
						break;
					case "2":
						break;
					case "3":
						// Only mobile == 0 shows the verification prompt; any other value requests
						// the QR, e.g. mobile 1 posts to SERVER_HOST + pt_url.
						int mobile = spConfig.getUserInfo().getProfile().getStatus_data().getMobile();
						if (mobile == 0) {
							ShowWXDialog("根据监管部门要求，微信支付必须实名认证，请验证您办理银行卡时预留的手机号码");
						} else if (mobile == 1) {
							Wx_QR_Code(AppConfig.SERVER_HOST + pt_url);
						} else {
							Wx_QR_Code(AppConfig.SERVER_HOST + pt_url);
						}
						break;
					case "4":
						// Here "0", "1" and "3" request the QR at once and only "2" shows a
						// dialog; a null or unknown status does nothing. selectPayWays treats "0"
						// and "3" differently.
						if ("1".equals(ali_status)) {
							Alipay_Code(AppConfig.SERVER_HOST + pt_url);
						} else if ("2".equals(ali_status)) {
							ShowAlipayDialog(Constant.AlipayStatus[0]);
						} else if ("0".equals(ali_status)) {
							Alipay_Code(AppConfig.SERVER_HOST + pt_url);
						} else if ("3".equals(ali_status)) {
							Alipay_Code(AppConfig.SERVER_HOST + pt_url);
						}
						break;
					case "5":
						break;
					default:
						Wx_QR_Code(AppConfig.SERVER_HOST + pt_url);
						break;
					}
				}
			}
		});
		// The pay button and the back arrow both go to onClick.
		findViewById(R.id.activity_order_pay_text_pay).setOnClickListener(this);
		findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	void ShowWXDialog(String message)
	{
		// Confirm passes the order number, selected api and amount to CheckReservedMobileActivity
		// and closes this screen; cancel leaves the user here.
		DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", "前往验证", "取消", 2, new DialogUtil.OnCancleAndConfirmListener() {
			@Override
			public void confirm() {
				Bundle bundle = new Bundle();
				bundle.putString("sn", sno);
				bundle.putString("api", api);
				bundle.putString("money", money);
				startIntentPost(Order_PayActivity.this, CheckReservedMobileActivity.class, bundle);
				Order_PayActivity.this.finish();
			}

			@Override
			public void cancle() {
			}
		});
		TextView content = new TextView(this);
		content.setText(message);
		dialogUtil.setContent(content);
	}

	void ShowAlipayDialog(String message)
	{
		// Confirm opens AlipayDataActivity only when ali_status is "2" or "3"; for other statuses
		// it does nothing.
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 2, new DialogUtil.OnCancleAndConfirmListener()
		{
			@Override
			public void confirm() {
				if (ali_status.equals("2")) {
					startIntent(Order_PayActivity.this, AlipayDataActivity.class);
					Order_PayActivity.this.finish();
				} else if (ali_status.equals("3")) {
					startIntent(Order_PayActivity.this, AlipayDataActivity.class);
					Order_PayActivity.this.finish();
				}
			}

			@Override
			public void cancle() {
			}
		});
		TextView content = new TextView(this);
		content.setText(message);
		dialogUtil.setContent(content);
	}

	/**
	 * 支付通道
	 */
	void GetPayType()
	{
		pbDialog.show();
		// Each request builds its own Volley queue.
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// The channel list is requested for the user's level id.
		map.put("lfid", spConfig.getUserInfo().getProfile().getLevel().getId());
		GsonRequest<Up_Level> request = new GsonRequest<Up_Level>(Request.Method.POST, WebSite.GetUpInfo_URL, Up_Level.class,
				new Response.Listener<Up_Level>() {

					@Override
					public void onResponse(Up_Level info)
					{
						pbDialog.dismiss();
						// 10000 is the success code checked by every response handler here; any
						// other code leaves the list empty without a message.
						if (info.getResult().getCode() == 10000) {
							pt_list = info.getData().getList().getPt_info();
							Log.e("更新列表数据", "" + info);
							// Fills pay_type, pay_api, pay_day_max and pay_select in step with
							// pt_list. For "cmup::sdk" only the shown name gets the
							// bank-restriction suffix; pt_list is unchanged.
							for (int i = 0; i < pt_list.size(); i++) {
								if (pt_list.get(i).getApi().equals("cmup::sdk")) {
									pay_type.add(pt_list.get(i).getPt_name() + " (暂不支持交行)");
								} else {
									pay_type.add(pt_list.get(i).getPt_name());
								}
								pay_api.add(pt_list.get(i).getApi());
								pay_day_max.add(pt_list.get(i).getDay_limit());
								pay_select.put(i, false);
							}
							// Row 0 is marked selected and api is set to match it, so pressing pay
							// without a tap uses the first channel.
							pay_select.put(0, true);
							if (pt_list.size() > 0) {
								api = pt_list.get(0).getApi();
							}

							// The taste status is passed to the adapter as a string, along with
							// type_name.
							String status = spConfig.getUserInfo().getProfile().getTaste_status().toString();

							adapter = new YunpayItemAdapter(Order_PayActivity.this, pay_type, pt_list, pay_select,
									type_name, status);
							listview.setAdapter(adapter);
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						pbDialog.dismiss();
					}
				}, map);
		// 加入请求队列
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		queue.add(request);
	}

	/**
	 * 支付
	 */
	void PayToNext()
	{
		pbDialog.show();
		PayParams payParams = new PayParams();
		payParams.setOrder_sn(sno);
		payParams.setBank(Bank_id);

		// Starts with YL_ORDER_URL_NEW. "cmbc::sdk" switches to MS_ORDER_URL_NEW and "cmup::sdk"
		// to YL_ORDER_URL_CMUP_SDK. "upmp::sdk" and any other api keep the default.
		String url = WebSite.YL_ORDER_URL_NEW;
		if (api.equals("cmbc::sdk")) {
			url = WebSite.MS_ORDER_URL_NEW;
		} else if (api.equals("upmp::sdk")) {
			url = WebSite.YL_ORDER_URL_NEW;
		} else if (api.equals("cmup::sdk")) {
			url = WebSite.YL_ORDER_URL_CMUP_SDK;
		}
		RequestParam param = new RequestParam(url, payParams, this, 42, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result)
			{
				// The success result is cast to String and handed to the UnionPay SDK with mode
				// "00"; the returned code goes to Pay_Plugin.
				int ret = UPPayAssistEx.startPay(Order_PayActivity.this, null, null, (String) result, "00");
				pbDialog.dismiss();
				Pay_Plugin(ret);
			}

			@Override
			public void onFailure(String message)
			{
				ShowToast(Order_PayActivity.this, message);
				pbDialog.dismiss();
			}
		});
	}

	/**
	 * 判断是否需要升级银联插件
	 */
	void Pay_Plugin(int ret)
	{
		// Only the not-installed and upgrade codes show the prompt; any other code returns
		// silently.
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {// 需要重新安装控件
			log.e("comint");
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
				// The install action sits on the negative button, labelled "确定", and "取消" is the
				// positive button.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						UPPayAssistEx.installUPPayPlugin(Order_PayActivity.this);
						dialog.dismiss();
					}
				});

				builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
					}
				});

				AlertDialog adlg = builder.create();
				adlg.show();
			} catch (Exception e) {
				// Failures while building or showing the dialog are logged and not passed on.
				Log.e("dd222222", "" + e);
			}
		}
	}

	/**
	 * Empty override, so results returned to this activity are not acted on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * 微信支付
	 */
	void WX_Pay()
	{
		// Requests a WeChat payment link for the order; on success it stores the link and opens
		// the share sheet, whose buttons return through onClick.
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", sno);
		GsonRequest<Wx_Pay_Info> request = new GsonRequest<Wx_Pay_Info>(Request.Method.POST, WebSite.WX_PAY_URL,
				Wx_Pay_Info.class, new Response.Listener<Wx_Pay_Info>() {

					@Override
					public void onResponse(Wx_Pay_Info payInfo)
					{
						pbDialog.dismiss();

						if (payInfo.getResult().getCode() == 10000) {
							wx_url = payInfo.getData().getUrl();
							share();

						} else {
							Toast.makeText(Order_PayActivity.this, payInfo.getResult().getMsg(), 0).show();
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						pbDialog.dismiss();
						Toast.makeText(Order_PayActivity.this, "哎呀，出错了", 0).show();

					}
				}, map);
		// 加入请求队列
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		queue.add(request);
	}

	/**
	 * pt_url is already a full URL with SERVER_HOST. On success it opens WX_QR_NEW2Activity with
	 * the QR url and amount and finishes; on failure ShowDialog closes the screen on either
	 * button.
	 */
	private void Wx_QR_Code(String pt_url)
	{
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", sno);
		String url = pt_url;
		GsonRequest<Wx_Pay_Info> request = new GsonRequest<Wx_Pay_Info>(Request.Method.POST, url, Wx_Pay_Info.class,
				new Response.Listener<Wx_Pay_Info>() {

					@Override
					public void onResponse(Wx_Pay_Info payInfo)
					{
						pbDialog.dismiss();
						if (payInfo.getResult().getCode() == 10000) {
							String wx_qr_url = payInfo.getData().getUrl();
							Bundle bundle = new Bundle();
							bundle.putString("url", wx_qr_url);
							bundle.putString("money", money);
							startIntentPost(Order_PayActivity.this, WX_QR_NEW2Activity.class, bundle);
							finish();
						} else {
							ShowDialog(payInfo.getResult().getMsg().toString());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						pbDialog.dismiss();
						ShowDialog("哎呀，出错了");
					}
				}, map);
		// 加入请求队列
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		queue.add(request);
	}

	// 支付宝二维码
	private void Alipay_Code(String pt_url)
	{
		// Same flow as Wx_QR_Code with the Alipay response type; success opens the same
		// WX_QR_NEW2Activity.
		pbDialog.show();
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		map.put("order_sn", sno);
		String url = pt_url;
		GsonRequest<Ali_Pay_Info> request = new GsonRequest<Ali_Pay_Info>(Request.Method.POST, url, Ali_Pay_Info.class,
				new Response.Listener<Ali_Pay_Info>() {

					@Override
					public void onResponse(Ali_Pay_Info payInfo)
					{
						pbDialog.dismiss();
						if (payInfo.getResult().getCode() == 10000) {
							String ali_qr_url = payInfo.getData().getUrl();
							Bundle bundle = new Bundle();
							bundle.putString("url", ali_qr_url);
							bundle.putString("money", money);
							startIntentPost(Order_PayActivity.this, WX_QR_NEW2Activity.class, bundle);
							finish();
						} else {
							String notice = payInfo.getResult().getMsg();
							// For a message containing "ALIPAY", substring(6) drops its first six
							// characters before the dialog shows it. The contains check guarantees
							// at least six characters, so substring cannot throw.
							if (payInfo.getResult().getMsg().contains("ALIPAY")) {
								String trimmed = notice.substring(6, notice.length());
								ShowMerOrPerDialog(trimmed);
							} else {
								ShowDialog(payInfo.getResult().getMsg().toString());
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0)
					{
						pbDialog.dismiss();
						ShowDialog("获取二维码失败请稍后再试");

					}
				}, map);
		// 加入请求队列
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
		queue.add(request);
	}

	/**
	 * 支付宝支付二维码失败提示
	 */
	void ShowMerOrPerDialog(String message)
	{
		// Confirm opens AlipayDataActivity and cancel just closes, so either button ends this
		// screen.
		DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2, new DialogUtil.OnCancleAndConfirmListener() {
			@Override
			public void confirm() {
				startIntent(Order_PayActivity.this, AlipayDataActivity.class);
				Order_PayActivity.this.finish();
			}

			@Override
			public void cancle() {
				Order_PayActivity.this.finish();
			}
		});
		TextView content = new TextView(this);
		content.setText(message);
		dialogUtil.setContent(content);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		// 确认支付
		case R.id.activity_order_pay_text_pay:

			// The SMS keys open SMS_Activity and keep this screen open, and "wxpay::wap" goes to
			// WX_Pay. The four keys after it do nothing here, and every other api, empty included,
			// goes to PayToNext.
			if (api.equals("cmbc::sms") || api.equals("cmup::sms")) {// 短信支付
				Bundle bundle = new Bundle();
				bundle.putString("sn", sno);
				bundle.putString("money", money);
				bundle.putString("type_name", type_name);
				bundle.putString("api", api);
				startIntentPost(this, SMS_Activity.class, bundle);
			} else if (api.equals("wxpay::wap")) {// 微信支付
				WX_Pay();
			} else if (api.equals("wxpay::scan") || api.equals("mpay::wap") || api.equals("hstpay::quick")
					|| api.equals("hstsmspay::quick")) {
				// 这些通道不在此处发起支付
			} else {
				PayToNext();// 正常支付
			}
			break;
		// These two buttons come only from the share() dialog, so dialog is set when they fire;
		// they differ only in the last argument, 0 here and 1 for addregisterfriend.
		case R.id.addregisterweixin:
			Share_Leon.getInstance().ShareToWx_web(this, wx_url, R.drawable.ic_launcher,
					getResources().getString(R.string.app_name), msg, 0);
			dialog.dismiss();
			break;

		case R.id.addregisterfriend:
			Share_Leon.getInstance().ShareToWx_web(this, wx_url, R.drawable.ic_launcher,
					getResources().getString(R.string.app_name), msg, 1);
			dialog.dismiss();
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	private void share()
	{
		// Replaced on each share() call; the share buttons dismiss the most recent one.
		dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = dialog.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow, null);
		view.findViewById(R.id.qq_share_iv).setOnClickListener(this);
		view.findViewById(R.id.addregistersms).setOnClickListener(this);
		view.findViewById(R.id.addregisterweixin).setOnClickListener(this);
		// The message and QQ sections and the goods views are hidden, so only the two WeChat
		// buttons are visible.
		view.findViewById(R.id.layout_message).setVisibility(View.GONE);
		view.findViewById(R.id.layout_qq).setVisibility(View.GONE);
		view.findViewById(R.id.addregisterfriend).setOnClickListener(this);
		TextView goods_tv = (TextView) view.findViewById(R.id.goods_tv);
		goods_tv.setVisibility(View.GONE);
		LinearLayout about_good_ll = (LinearLayout) view.findViewById(R.id.about_good_ll);
		about_good_ll.setVisibility(View.GONE);

		window.setContentView(view);
		// Full-width sheet at the bottom of the screen.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();

	}

	/**
	 * Fixed notice whose buttons do nothing, so the user stays on this screen.
	 */
	void ShowDialog()
	{
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
			@Override
			public void confirm() {
			}

			@Override
			public void cancle() {
			}
		});
		TextView content = new TextView(this);
		content.setText("首次开通支付，首笔交易，请务必用本人在注册时拍照提交的信用卡刷卡交易一笔1元。通过银行实名大数据审核认证后，即可开通，资金方可正常到账，否则将延迟清算。");
		dialogUtil.setContent(content);
	}

	void ShowDialogAlipay(String message)
	{
		// Both callbacks are empty, so the dialog only shows the message.
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 2, new DialogUtil.OnCancleAndConfirmListener() {
			@Override
			public void confirm() {
			}

			@Override
			public void cancle() {
			}
		});
		TextView content = new TextView(this);
		content.setText(message);
		dialogUtil.setContent(content);
	}

	void ShowDialog(String message)
	{
		// Both buttons finish the activity, so any QR request error ends the payment screen.
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
			@Override
			public void confirm() {
				Order_PayActivity.this.finish();
			}

			@Override
			public void cancle() {
				Order_PayActivity.this.finish();
			}
		});
		TextView content = new TextView(this);
		content.setText(message);
		dialogUtil.setContent(content);
	}

	private void selectPayWays(String pturl, String pt_type, int position, String code_url)
	{
		// position indexes the saved card list, the same list ShowBankDialog hands to its adapter,
		// so the tapped row and the card match.
		String name = spConfig.getUserBank().getList().get(position).getName();
		String idcard = spConfig.getUserBank().getList().get(position).getCard_no();
		String bank_type = spConfig.getUserBank().getList().get(position).getCredit_type();
		String tel = spConfig.getUserBank().getList().get(position).getMobile();
		spConfig.getUserBank().getList().get(position).getCredit_year();
		spConfig.getUserBank().getList().get(position).getCredit_month();
		String bank_no = spConfig.getUserBank().getList().get(position).getCredit_no();
		Bundle bundle = new Bundle();
		switch (pt_type) {
		case "0":
			Toast.makeText(getApplicationContext(), "该支付通道暂未开放！", 1).show();
			break;
		case "1":
			String pt_url = pturl;
			// Parameters are appended with "&", so the channel URL must already contain a query
			// string; the full URL goes to MyWeiViewActivity.
			String url = AppConfig.SERVER_HOST + pt_url + "&order_sn=" + sno + "&credit_no=" + bank_no + "&pfid="
					+ AppConfig.PFID + "&mobile=" + tel;
			log.e("url=" + url);
			bundle.putString("url", url);
			bundle.putString("title", pt_name);
			startIntentPost(this, MyWeiViewActivity.class, bundle);
			finish();
			break;
		case "2":
			bundle.putString("sn", sno);
			bundle.putString("money", money);
			bundle.putString("type_name", type_name);
			bundle.putString("api", api);
			bundle.putString("name", name);
			bundle.putString("pt_name", pt_name);
			bundle.putString("idcard", idcard);
			bundle.putString("bank_type", bank_type);
			bundle.putString("tel", tel);
			bundle.putString("bank_no", bank_no);
			bundle.putString("pfid", AppConfig.PFID);
			// Type "2" passes the card details plus the full code and pay URLs, both prefixed with
			// SERVER_HOST, to OrderPay_new_activity.
			bundle.putString("code_url", AppConfig.SERVER_HOST + code_url);
			bundle.putString("pay_url", AppConfig.SERVER_HOST + pturl);
			startIntentPost(this, OrderPay_new_activity.class, bundle);
			finish();
			break;
		case "3":
			int mobile = spConfig.getUserInfo().getProfile().getStatus_data().getMobile();
			if (mobile == 0) {
				ShowWXDialog("根据监管部门要求，微信支付必须实名认证，请验证您办理银行卡时预留的手机号码");
			} else if (mobile == 1) {
				Wx_QR_Code(AppConfig.SERVER_HOST + pturl);
			} else {
				Wx_QR_Code(AppConfig.SERVER_HOST + pturl);
			}
			break;
		case "4":
			// Only status "1" requests the QR here, while "2", "0" and "3" each show a dialog with
			// a different AlipayStatus entry; a null status does nothing.
			if ("1".equals(ali_status)) {
				Alipay_Code(AppConfig.SERVER_HOST + mPt_url);
			} else if ("2".equals(ali_status)) {
				ShowAlipayDialog(Constant.AlipayStatus[0]);
			} else if ("0".equals(ali_status)) {
				ShowAlipayDialog(Constant.AlipayStatus[1]);
			} else if ("3".equals(ali_status)) {
				ShowAlipayDialog(Constant.AlipayStatus[3]);
			}
			break;
		case "5":
			break;
		}
	}

	/**
	 * 弹出选择银行列表框
	 */
	void ShowBankDialog(String pt_url, String pt_type, String code_url)
	{
		// Declared final so the add-card listener can dismiss it.
		final Dialog bank_dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = bank_dialog.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.bank_dailog, null);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getHeight();
		wm.getDefaultDisplay().getWidth();

		LinearLayout linear_bank = (LinearLayout) view.findViewById(R.id.layout_bank);

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_dailog_bank);

		ListView list_bank = (ListView) view.findViewById(R.id.dailog_linear_bank);
		RelativeLayout add_bank = (RelativeLayout) view.findViewById(R.id.dailog_rela_add);
		add_bank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				startIntent(Order_PayActivity.this, AddBankCardActivity.class);
				Order_PayActivity.this.finish();
				bank_dialog.dismiss();
			}
		});
		// 获取银行卡列表
		ArrayList<UserbankInfo> bank_list = spConfig.getUserBank().getList();

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linear_bank.getLayoutParams();
		// Five or more cards cap the list at five rows of the y32 height, e.g. 7 cards give 5 ×
		// y32 and the list scrolls; fewer cards wrap content.
		if (bank_list != null && bank_list.size() >= 5) {
			lp.height = ((int) getResources().getDimension(R.dimen.y32)) * 5;
		} else {
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		}

		Order_PayAdapter order_PayAdapter = new Order_PayAdapter(this, bank_list);
		list_bank.setAdapter(order_PayAdapter);
		list_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The picker is not dismissed here; selectPayWays types "1" and "2" finish the
				// activity.
				selectPayWays(pt_url, pt_type, position, code_url);
			}
		});
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		bank_dialog.show();
	}
}
