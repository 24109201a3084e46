/*
 * Collects a user's real name, ID number and bank-card details, checks them, asks for confirmation
 * and posts them to the server. On creation the screen reads the stored profile, then fetches a
 * bank list and a province/city list through Connect. It turns these into plain string arrays that
 * feed the drop-down pickers. The branch address comes back from SearchBankAddrActivity through
 * onActivityResult. The next button runs check(), then ShowDialog(), then postPutInfo(). On
 * success postPutInfo() saves the returned user data and closes the screen, first opening
 * IDCardAndBankActivityNew unless the screen was opened in single mode.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BankDataInfo;
import com.br.bravotec.entity.CityList;
import com.br.bravotec.entity.City_list;
import com.br.bravotec.entity.LoginInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.util.PopWindowUtil;
import com.br.bravotec.util.TextUtil;

import java.util.ArrayList;
import java.util.Map;

public class MyDataActivity extends BaseActivity implements View.OnClickListener {
	private EditText ids_et, bank_et, name_et;// 身份证号、银行卡号、持卡人编辑框
	private LinearLayout layout_select_city;// 省份城市
	private LinearLayout layout_bank_addr;//开户行地址
	private TextView address_et;// 开户行地址
	private TextView bank_depost_et;// 开户行名称

	private TextView text_title, text_bank, text_tel;// 标题,所属银行,手机号码
	private ImageView img_left;// 返回按钮

	/**
	 * Set only by the cascading picker in onClick. An empty province blocks opening the
	 * branch-address search, and check() requires the two joined together to be non-empty.
	 */
	private String vProvince = "", vCity = "";

	private SPConfig spConfig;// 配置文件

	private ArrayList<CityList> cityList;// 城市列表
	private ArrayList<BankDataInfo> banklist;// 银行列表
	private ArrayList<City_list> city;// 城市列表详情
	/**
	 * province_data[i] and city_data[i] run in parallel: city_data[i] holds the city names of
	 * province i.
	 */
	private String[] province_data;// 省数据
	private String[][] city_data;// 城市数据
	/**
	 * Bank names in the same order as banklist, used as the items of the bank picker.
	 */
	private String[] data;// 银行数据

	/**
	 * Set in onCreate and used as the context for the search intent, the error toast and the
	 * next-step intent.
	 */
	public static Activity activity;// 本Activity

	private PopWindowUtil popWindowUtil;
	private PopupWindow popupWindow;
	/**
	 * Read from the "is_single" extra. When true, a successful submit only finishes this screen.
	 */
	private boolean isSingle = false;
	private ProgressDialog pbDialog;
	/**
	 * stringAddr and bank_type are filled only by onActivityResult. bank_type goes into the post
	 * unchanged, so it is null until an address has been returned.
	 */
	private String stringAddr;
	private String bank_type;
	private DialogUtil loadDialogUtil;
	private String upLoadType;
	/**
	 * Starts from the stored profile and is replaced in onResume when the "upload_user_type" extra
	 * is anything other than "1". It is forwarded to the next screen.
	 */
	private String user_type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_data);
		activity = this;
		spConfig = SPConfig.getInstance(this);
		user_type = spConfig.getUserInfo().getProfile().getUser_type();
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("加载中请稍候...");

		// spConfig must already be set here, because initView reads the stored mobile number from
		// it.
		initView();// 初始化
		// Both fetches show the same pbDialog, and each callback dismisses it.
		getBankList();// 获取银行列表
		getCityList();// 获取城市列表
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so the extra overrides the stored user type. A missing key
		// defaults to "1", which leaves user_type unchanged.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isSingle = bundle.getBoolean("is_single", false);
			upLoadType = bundle.getString("upload_user_type", "1");
			if(!upLoadType.equals("1")){
				user_type = upLoadType;
			}
		}
	}

	/**
	 * 获取城市列表
	 */
	private void getCityList() {
		pbDialog.show();
		RequestParam param = new RequestParam(WebSite.Get_City_List_Url, null, this, 0x2d, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				// Example: two provinces with 3 and 2 cities give province_data of length 2,
				// city_data[0] of length 3 and city_data[1] of length 2.
				cityList = (ArrayList<CityList>) result;
				Log.e("城市列表", String.valueOf(cityList));
				pbDialog.dismiss();
				if (cityList != null) {
					province_data = new String[cityList.size()];// 省份
					city_data = new String[cityList.size()][];// 城市

					for (int i = 0; i < cityList.size(); i++) {
						province_data[i] = cityList.get(i).getProvance_name();
						int size = cityList.get(i).getCity().size();
						city = cityList.get(i).getCity();
						city_data[i] = new String[size];
						for (int j = 0; j < size; j++) {
							String city_name = city.get(j).getCity_name();
							city_data[i][j] = new String(city_name);

							Log.e("city_name列表", city_name);
						}
					}

					// This loop only logs the built table.
					for (int k = 0; k < city_data.length; k++) {
						for (int l = 0; l < city_data[k].length; l++) {
							Log.e("city列表", city_data[k][l] + " ");
						}
					}
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(MyDataActivity.this, message, Toast.LENGTH_SHORT).show();
				pbDialog.dismiss();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	void initView() {
		text_tel = (TextView) findViewById(R.id.text_phone);
		layout_select_city = (LinearLayout) findViewById(R.id.layout_select_city);
		layout_bank_addr = (LinearLayout) findViewById(R.id.layout_bank_addr);
		if (spConfig != null) {
			text_tel.setText(spConfig.getUserInfo().getProfile().getMobile());
		}
		text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("实名认证");

		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_left.setOnClickListener(this);
		img_left.setVisibility(View.VISIBLE);
		text_bank = (TextView) findViewById(R.id.text_bank);
		text_bank.setOnClickListener(this);
		layout_select_city.setOnClickListener(this);
		layout_bank_addr.setOnClickListener(this);

		bank_et = (EditText) findViewById(R.id.ed_banknum);
		address_et = (TextView) findViewById(R.id.ed_account_address);
		bank_depost_et = (TextView) findViewById(R.id.ed_from);

		name_et = (EditText) findViewById(R.id.ed_name);
		ids_et = (EditText) findViewById(R.id.ed_idnum);

		Button nextBtn = (Button) findViewById(R.id.tv_next);
		nextBtn.setOnClickListener(this);

		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(this, 0, head_top_bg, nextBtn);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:// 下一步
			next();
			break;
		case R.id.layout_select_city:// 选择城市
			// If the list has not loaded yet, a tap retries the fetch instead of opening a picker.
			if (cityList == null) {
				getCityList();
			} else {
				// The first popup lists provinces. Picking one clears vCity, shows the province,
				// then replaces popWindowUtil with a city popup anchored at the same layout.
				// Picking province 1 and then city 0 shows province_data[1] + city_data[1][0].
				popWindowUtil = new PopWindowUtil(MyDataActivity.this, province_data, new PopWindowUtil.ItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// The old popup is dismissed before the field is overwritten by the city
						// popup, because the reference to it is lost afterwards.
						popWindowUtil.dismiss();
						vProvince = province_data[position];
						vCity = "";
						bank_depost_et.setText(vProvince);
						// This is copied to a final local so the inner listener can index the
						// chosen province's cities.
						final String[] cities = city_data[position];
						popWindowUtil = new PopWindowUtil(MyDataActivity.this, cities, new PopWindowUtil.ItemClickListener() {

							@Override
							public void onItemClick(int index) {
								vCity = cities[index];
								bank_depost_et.setText(vProvince + vCity);
								popWindowUtil.dismiss();
							}
						});
						showDropDown(layout_select_city);
					}
				});
				showDropDown(layout_select_city);
			}

			break;
		case R.id.layout_bank_addr:// 选择开户行地址
			// Only a province is required here; vCity may still be empty when the search opens.
			if(vProvince.equals("")){
				ShowToast(activity, "请选择省份城市");
				return;
			}
			Intent intent = new Intent(activity, SearchBankAddrActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("city", vCity);
			bundle.putString("province", vProvince);
			// The bank name currently shown is passed to the search screen as "bank_type".
			bundle.putString("bank_type", text_bank.getText().toString());
			intent.putExtras(bundle);
			// The result arrives in onActivityResult, which does not check request code 1.
			startActivityForResult(intent, 1);
			
			
			break;
		case R.id.text_bank:// 选择银行
			// An empty or not-yet-loaded list triggers a new fetch instead of showing a picker.
			if (banklist == null || banklist.isEmpty()) {
				getBankList();
				return;
			}
			popWindowUtil = new PopWindowUtil(MyDataActivity.this, data, new PopWindowUtil.ItemClickListener() {

				@Override
				public void onItemClick(int position) {
					text_bank.setText(data[position]);
					popWindowUtil.dismiss();
				}
			});
			// This uses the same sizing as showDropDown, but anchored at text_bank.
			popupWindow = popWindowUtil.getmPopupWindow();

			popupWindow.setWidth(text_bank.getWidth());
			popupWindow.setHeight(BaseTools.getWindowsHeigth(MyDataActivity.this) / 3);
			popupWindow.showAsDropDown(text_bank, 0, 5);

			break;
		case R.id.head_img_left:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sizes the current popup to the anchor's width and a third of the window height, then shows
	 * it 5 pixels below the anchor.
	 */
	private void showDropDown(View anchor) {
		popupWindow = popWindowUtil.getmPopupWindow();
		popupWindow.setWidth(anchor.getWidth());
		popupWindow.setHeight(BaseTools.getWindowsHeigth(MyDataActivity.this) / 3);
		popupWindow.showAsDropDown(anchor, 0, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK updates the fields, so a cancelled search keeps the earlier address and
		// bank_type.
		if(resultCode == RESULT_OK){
			stringAddr = data.getStringExtra("addr");
			address_et.setText(stringAddr);
			bank_type = data.getStringExtra("bank_no");
		}
	}

	/**
	 * 获取银行列表
	 */
	private void getBankList() {
		pbDialog.show();
		RequestParam param = new RequestParam(WebSite.BANK_UR, null, this, 0x28, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				Log.e("银行列表", String.valueOf(result));
				banklist = (ArrayList<BankDataInfo>) result;
				Log.e("银行列表banklist", String.valueOf(banklist));

				if (banklist != null) {
					// The first bank is preselected, so text_bank is not empty after a non-empty
					// list loads.
					data = new String[banklist.size()];
					for (int i = 0; i < banklist.size(); i++) {
						data[i] = banklist.get(i).getName();
					}

					if (data.length > 0) {
						text_bank.setText(data[0]);
					}
					
					
					pbDialog.dismiss();
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(MyDataActivity.this, message, Toast.LENGTH_SHORT).show();
				pbDialog.dismiss();
			}
		});

	}

	/**
	 * 下一步
	 */
	private void next() {

		// The confirmation dialog opens only when every rule in check() passes. The upload starts
		// only from its confirm button.
		if (check()) {
			ShowDialog();
		}

	}

	/**
	 * 上传基础信息
	 */
	private void postPutInfo() {

		isShowDialog(true);
		// A new request queue is built on each submission.
		RequestQueue queue = Volley.newRequestQueue(this);
		// The base parameters come from GetMap. The form fields are added to them, and "type" is
		// fixed at "1".
		Map<String, String> map = GetMap.getMap(this);
		map.put("type", "1");
		map.put("name", name_et.getText().toString().trim() + "");
		map.put("card_no", ids_et.getText().toString().trim() + "");
		map.put("bank", text_bank.getText().toString().trim() + "");
		map.put("bank_name", bank_depost_et.getText().toString().trim() + "");
		map.put("bank_no", bank_et.getText().toString().trim() + "");
		map.put("bank_address", address_et.getText().toString().trim() + "");
		map.put("bank_type", bank_type);
		
		GsonRequest<LoginInfo> request =  new GsonRequest<LoginInfo>(Method.POST, WebSite.IMPROVE_INFORMATION, LoginInfo.class, new Response.Listener<LoginInfo>() {
			@Override
			public void onResponse(LoginInfo info) {
				isShowDialog(false);
				// Only result code 10000 takes the success branch. Any other code shows the
				// server's message and keeps the form open.
				if (info.getResult().getCode() == 10000) {

					// The returned data replaces the stored user info before the screen moves on.
					spConfig.saveUserInfo(info.getData());
					Log.e("提交基础信息获取的数据", "" + info.getData());
					if (!isSingle) {
						Intent intent = new Intent(activity, IDCardAndBankActivityNew.class);
						Bundle bundle = new Bundle();
						bundle.putString("upload_user_type",user_type);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					finish();
				} else {
					Toast.makeText(MyDataActivity.activity, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				isShowDialog(false);
			}
			
		}, map);
		// Uses a 10000 ms timeout, one retry and a backoff multiplier of 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
		queue.add(request);
		
	}

	/**
	 * 弹出提示框
	 */
	void ShowDialog() {
		// Confirming starts postPutInfo(). Cancelling does nothing, so the form stays editable.
		DialogUtil dialogUtil = new DialogUtil(this, "温馨提示", 2,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {// 确定按钮回调函数
						postPutInfo();
					}

					@Override
					public void cancle() {// 取消按钮回调函数
					}
				});
		// Echoes the name, ID number and card number back to the user, because the text warns that
		// submitted details cannot be changed.
		TextView content = new TextView(this);
		content.setText("请仔细确认您的银行卡信息是否填写正确，一经提交无法修改，填错信息将无法到账！\n" + "姓名：" + name_et.getText().toString().trim() + "\n" + "身份证："
				+ ids_et.getText().toString().trim() + "\n" + "卡号：" + bank_et.getText().toString().trim());
		dialogUtil.setContent(content);
	}

	/**
	 * 检查输入是否满足条件
	 */
	private boolean check() {
		// Every rule runs even after one fails, so several toasts can show, and the method returns
		// false if any rule fails. An empty ID fails both the empty check and the length check.
		boolean flag = true;
		TextUtil textUtil = TextUtil.getInstance();
		if (textUtil.isEmpty(name_et.getText().toString())) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.real_name), Toast.LENGTH_SHORT).show();
			flag = false;
		}
		String number = ids_et.getText().toString();
		if (textUtil.isEmpty(number)) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.idnumber), Toast.LENGTH_SHORT).show();
			flag = false;
		}
		// ID numbers of 16 to 18 characters pass; 15 or 19 characters fail.
		if (number.length() < 16 || number.length() > 18) {
			Toast.makeText(MyDataActivity.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
			flag = false;
		}

		if (textUtil.isEmpty(text_bank.getText().toString())) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.select_bank), Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}

		String bank = bank_et.getText().toString();
		if (textUtil.isEmpty(bank)) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.bank_number), Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}
		// Card numbers of 16 to 19 characters pass; a 15-digit card fails.
		if (bank.length() < 16 || bank.length() > 19) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.correct_bank_number),
					Toast.LENGTH_SHORT).show();
			flag = false;
		}

		if (textUtil.isEmpty(bank_depost_et.getText().toString())) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.bank_depost), Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}
		if (textUtil.isEmpty(vProvince + vCity)) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.select_bankaddr), Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}
		
		// stringAddr is set only by a returned search result, so this fails until an address has
		// been picked.
		if (textUtil.isEmpty(stringAddr)) {
			Toast.makeText(MyDataActivity.this, getResources().getString(R.string.bank_address), Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}

		return flag;
	}
	
	/**
	 * Creates the loading dialog once and reuses it. Hiding happens only when it exists and is
	 * showing.
	 */
	private void isShowDialog(boolean isShow){
		if(isShow){
			if(loadDialogUtil == null){
				loadDialogUtil = new DialogUtil(this);
			}
			loadDialogUtil.show();
		}else{
			if(loadDialogUtil != null && loadDialogUtil.isShow()){
				loadDialogUtil.dismiss();
			}
		}
	}
}
