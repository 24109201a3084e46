/*
 * Drives the wallet screen: an ad banner fed from cached ad data, a top grid of payment entries, a
 * grid of account functions and a project grid filled from the server, with most clicks gated by
 * the cached login profile. onCreate builds views and listeners, then the banner, then requests
 * account data when a user is cached. onResume copies verification, merchant and MM card statuses
 * from the cached profile into fields and fetches projects while the project grid holds three
 * cells or fewer. Network callbacks fill shared fields (paytype, split_usable, projectlist) that
 * later clicks read. The project result reaches the grid through Handler message 1001.
 */
package com.br.bravotec.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.br.bravotec.util.log;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.ImagePagerAdapter;
import com.br.bravotec.adapter.MyGridTopAdapter;
import com.br.bravotec.adapter.MyGridViewOneAdapter;
import com.br.bravotec.adapter.MyGridViewTwoAdapter;
import com.br.bravotec.adapter.WalletAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.bannerview.CircleFlowIndicator;
import com.br.bravotec.bannerview.ViewFlow;
import com.br.bravotec.entity.AD_DataInfo;
import com.br.bravotec.entity.Account_Info;
import com.br.bravotec.entity.GetUserSconCode;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.MM_Card;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.entity.WalletDataInfo;
import com.br.bravotec.entity.fee_rateInfo;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.MyGridView;
import com.br.bravotec.view.MyScrollView;
import com.br.bravotec.zxing.qrcodescan.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class Wallet_Activity extends BaseActivity {

	/**
	 * The three grids: top payment entries built from img_text1, account functions built from
	 * img_text2, and project cells backed by img_textlist.
	 */
	private MyGridView top_gridview;
	private MyGridView gridview_one;
	private MyGridView gridview_two;
	private MyScrollView scrollview_layout;
	private ListView listview;
	/* 首项轮播广告-------------- */
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;

	/**
	 * Labels for the top grid, index-aligned with imgs1; the click listener switches on these
	 * exact strings, so a label with no matching case falls to the "not open" default.
	 */
	public String img_text1[] = {
			"当面付",  "扫码付", "商家版", "MM卡" };
	/**
	 * Labels for the function grid, index-aligned with imgs2; its adapter is built from this
	 * array, so the click position indexes straight back into it and each label is compared as a
	 * literal.
	 */
	public String img_text2[] = {"余额", "分润", "龙虎榜", "账单","费率","升级" };


	public String img_text3[] = {"手机充值","信用卡还款","股票","汇率换算" };
	/**
	 * 存放轮播广告地址列表
	 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	
	/**
	 * Banner link URLs, kept index-aligned with imageUrlList and titleList; onCreate fills all
	 * three in the same loop.
	 */
	ArrayList<String> linkUrlArray = new ArrayList<String>();
	/**
	 * 存放banner标题列表
	 */
	private ArrayList<String> titleList = new ArrayList<String>();

	/**
	 * 全局变量 当前认证状态
	 */
	private String state;

	private TextView text_total_money;
	private TextView text_total_profit;
	private TextView text_get_money;
	private TextView text_get_profit;
	/**
	 * Payment types from the account response in setData; null until a code 10000 response
	 * arrives, and jumpShareProfit opens nothing while it is null.
	 */
	private ArrayList<User_account_paytypeInfo> paytype;
	/**
	 * 商家码状态
	 */
	private String mer_status;

	private SPConfig spConfig;

	/**
	 * Set only when the global hint dialog is confirmed; initView skips the hint while it is true.
	 */
	private boolean isSure;

	
	/**
	 * 全局MM卡认证状态
	 */
	private String mm_status;
	private MyGridViewTwoAdapter gridViewTwoAdapter;
	/**
	 * Scratch reference reused by every list-building loop; each cell gets a fresh instance, so
	 * the field ends up pointing at the last cell built.
	 */
	private WalletDataInfo info;
	
	/**
	 * 广告
	 */
	private ArrayList<AD_DataInfo> adlist;
	/**
	 * Cells shown in the project grid, shared by initView, the 1001 handler and the grid's click
	 * listener; every build leaves its size a multiple of three, and onResume uses size <= 3 to
	 * decide whether projects still need fetching.
	 */
	private ArrayList<WalletDataInfo> img_textlist=new ArrayList<WalletDataInfo>();
	private WalletAdapter adapter;
	
	/**
	 * Usable profit total from the account response, passed as both max and money to the
	 * profit-share screen.
	 */
	private String split_usable;

	
	/**
	 * Answers false to the base activity's slide-back query for this screen.
	 */
	@Override
	public boolean supportSlideBack() {
		return false;
	}
	
	/**
	 * Icons for the top grid; each must sit at the same index as its label in img_text1.
	 */
	public int[] imgs1= {R.drawable.face_to_face_pay_icon,R.drawable.scan_code_pay_icon,R.drawable.apply_merchant_version_icon,
			R.drawable.mm_card};
	
	public int[] imgs2= {R.drawable.benefit_icon,R.drawable.share_profit_icon,R.drawable.ranking_list_icon,
			R.drawable.bill_icon,R.drawable.fate_icon,R.drawable.updata_new_icon};
	
	public int[] imgs3= {R.drawable.tel_phone_icon,R.drawable.credit_card_icon,R.drawable.stock_icon,
			R.drawable.exchange_rate_icon};

	/**
	 * initView must run before initBanner because it looks up mViewFlow and the indicator; account
	 * data is requested only when a user is cached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		spConfig = SPConfig.getInstance(this);
		initView();
		initListener();

		// When there is no cached ad data or no ad list, one empty entry goes into each of the
		// three banner lists, so the banner still gets exactly one slide.
		if(spConfig.getAD_Data()!=null){
			if(spConfig.getAD_Data().getList()!=null){
				adlist = spConfig.getAD_Data().getList();
				for (int i = 0; i < adlist.size(); i++) {
					imageUrlList.add(adlist.get(i).getImage());
					linkUrlArray.add(adlist.get(i).getUrl());
					titleList.add(adlist.get(i).getName());
				}
			}else{
				imageUrlList.add("");
				linkUrlArray.add("");
				titleList.add("");
			}
			
		}else{
			imageUrlList.add("");
			linkUrlArray.add("");
			titleList.add("");
		}
		
		
		initBanner(imageUrlList);
		if(spConfig.getUserInfo()!=null){
			setData();
		}
	}
	
	/**
	 * Projects last returned by the server; replaced wholesale on success and left as is when the
	 * result is null.
	 */
	private ArrayList<WalletDataInfo> projectlist=new ArrayList<WalletDataInfo>();
	
	/**
	 * 获取项目信息
	 */
	private void initProjectData() {
		
		// The 62 and PFID arguments are passed through to RequestParam unchanged. Success posts
		// message 1001 even when the result is null, so the grid is rebuilt from whatever
		// projectlist holds; failure only shows a toast.
		RequestParam param = new RequestParam(WebSite.Get_Projcet_Url, null, this, 62, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
			
			@Override
			public void onSuccess(Object result) {
				if(result!=null){
					projectlist=(ArrayList<WalletDataInfo>) result;
				}
				mHandler.sendEmptyMessage(1001);
			}
			
			@Override
			public void onFailure(String result) {
				Toast.makeText(Wallet_Activity.this, result, 0).show();
			}
		});
	}
	
	/**
	 * Created without a Looper during field initialisation, so it binds to the thread constructing
	 * the activity and handleMessage runs there; the grid adapter is replaced here rather than in
	 * the network callback.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
		
		int s=projectlist.size();	
		Log.e("长度", ""+s);
		img_textlist.clear();
		// With no projects the grid returns to the same three placeholder cells initView builds:
		// the coming-soon cell followed by two blanks.
		if(projectlist.size() == 0){
			for (int i = 0; i < 3; i++) {
				info = new WalletDataInfo();
				if(i == 0){
					// Image "2" marks the coming-soon cell and image "1" a blank; the project
					// grid's click listener keys on these markers and on need_token "-1".
					info.setName("更多内容\n即将上线");
					info.setImage("2");
					info.setUrl("");
					info.setNeed_token("-1");
				}else if(i == 1){
					info.setName("");
					info.setImage("1");
					info.setUrl("");
					info.setNeed_token("-1");
					
				}else if(i == 2){
					info.setName("");
					info.setImage("1");
					info.setUrl("");
					info.setNeed_token("-1");
					
				}
				img_textlist.add(info);
			}
			Log.e("img_textlist1111", img_textlist.toString());
		}else{
			// size is the project count modulo three, and padding cells are appended so the total
			// becomes a multiple of three. Example: 4 projects give remainder 1, the loop runs to
			// 6, indices 0 to 3 copy projects, index 4 is the coming-soon cell and index 5 a
			// blank.
			int size=projectlist.size()%3;
			if(size == 0){
			// Remainder 0 still adds three cells: 3 projects become 6, with the coming-soon cell
			// at index 3 and blanks at 4 and 5.
			for (int i = 0; i < projectlist.size()+3; i++) {
				info = new WalletDataInfo();
				if(i == projectlist.size()){
					info.setName("更多内容\n即将上线");
					info.setImage("2");
					info.setUrl("");
					info.setNeed_token("-1");
				}else if(i == projectlist.size()+1){
					info.setName("");
					info.setImage("1");
					info.setUrl("");
					info.setNeed_token("-1");
					
				}else if(i == projectlist.size()+2){
					info.setName("");
					info.setUrl("");
					info.setImage("1");
					info.setNeed_token("-1");
					
				}else{
					info.setName(projectlist.get(i).getName());
					info.setImage(projectlist.get(i).getImage());
					info.setUrl(projectlist.get(i).getUrl());
					info.setNeed_token(projectlist.get(i).getNeed_token());
				}
				img_textlist.add(info);
			}
			Log.e("img_textlist", img_textlist.toString());
		}else if(size==1){
			for (int i = 0; i < projectlist.size()+2; i++) {
				info = new WalletDataInfo();
				if(i == projectlist.size()){
					info.setName("更多内容\n即将上线");
					info.setImage("2");
					info.setUrl("");
					info.setNeed_token("-1");
				}else if(i == projectlist.size()+1){
					info.setName("");
					info.setImage("1");
					info.setUrl("");
					info.setNeed_token("-1");
					
				}else{
					info.setName(projectlist.get(i).getName());
					info.setImage(projectlist.get(i).getImage());
					info.setUrl(projectlist.get(i).getUrl());
					info.setNeed_token(projectlist.get(i).getNeed_token());
				}
				img_textlist.add(info);
			}
		}else if(size==2){
			// Remainder 2 adds only the coming-soon cell: 5 projects become 6 cells, coming-soon
			// at index 5.
			for (int i = 0; i < projectlist.size()+1; i++) {
				info = new WalletDataInfo();
				if(i == projectlist.size()){
					info.setName("更多内容\n即将上线");
					info.setUrl("");
					info.setImage("2");
					info.setNeed_token("-1");
				}else{
					info.setName(projectlist.get(i).getName());
					info.setImage(projectlist.get(i).getImage());
					info.setUrl(projectlist.get(i).getUrl());
					info.setNeed_token(projectlist.get(i).getNeed_token());
				}
				img_textlist.add(info);
			}
		}
		// A fresh adapter is attached on every rebuild, so the grid always reflects the list just
		// built in img_textlist.
		gridViewTwoAdapter = new MyGridViewTwoAdapter(
				Wallet_Activity.this, img_textlist);
		gridview_two.setAdapter(gridViewTwoAdapter);
		gridViewTwoAdapter.notifyDataSetChanged();
		}
		break;
		}
		}
	};

	/**
	 * 监听
	 */
	private void initListener() {

		// Signed-in users reach each function by its label; signed-out users can open only the
		// ranking page, and every other label prompts login.
		gridview_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				if (Wallet_Activity.this.spConfig.getUserInfo() != null) {
					if (img_text2[position].equals("余额")) {
						jumpBenefit();
					} else if (img_text2[position].equals("分润")) {
						jumpShareProfit();
					} else if (img_text2[position].equals("账单")) {
						startIntent(Wallet_Activity.this, BillActivity.class);
					}else if (img_text2[position].equals("费率")) {
						startIntent(Wallet_Activity.this, My_fateActivity.class);
					} else if (img_text2[position].equals("升级")) {
						startIntent(Wallet_Activity.this, UpdateActivity.class);
					} else if (img_text2[position].equals("龙虎榜")) {
                        Bundle bundle = new Bundle();
                        // The platform id is appended to the configured ranking URL as an extra
                        // "&pfid=" parameter before being handed to the web page screen.
                        String url= WebSite.Get_longhubang_Url + "&pfid=" + AppConfig.PFID;
						 log.e("url="+url);
                        bundle.putString("url",url);
                        bundle.putString("title", "龙虎榜");
                        BaseActivity.startIntentPost(Wallet_Activity.this, LongHuBangActivity.class, bundle);
					} else{
						ShowDialog2("该功能暂未开放");
					}
				}else{
					if (img_text2[position].equals("龙虎榜")) {
                        Bundle bundle = new Bundle();
                        String url= WebSite.Get_longhubang_Url + "&pfid=" + AppConfig.PFID;
						 log.e("url="+url);
                        bundle.putString("url",url);
                        bundle.putString("title", "龙虎榜");
                        BaseActivity.startIntentPost(Wallet_Activity.this, LongHuBangActivity.class, bundle);
					} else{
						ShowLoginDialog("请先登录");
					}
				}
			}
		});

		// Each entry first calls isPay, which sets isJump as a side effect and may itself show a
		// dialog or open a screen; the entry continues only when isJump comes back true.
		top_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				LoginData userInfo = Wallet_Activity.this.spConfig
						.getUserInfo();
				if (userInfo != null) {
					switch (img_text1[position]) {
					
					case "当面付":

						// Pay entries pass "1" and the merchant and MM card entries pass "2";
						// isPay forwards the value as upload_user_type when it sends the user to
						// complete data.
						isPay("1");
						
						if (isJump) {

							// Trial users (taste status 1) with status 2 are stopped here, even
							// though isPay lets status 2 through whenever taste status is not 0.
							if(userInfo.getProfile().getTaste_status().equals("1") && userInfo.getProfile().getStatus().equals("2")){
								BaseTools.ShowDialog(Wallet_Activity.this, "您为体验用户，不能使用当面付功能", new DialogUtil.OnCancleAndConfirmListener() {
									
									@Override
									public void confirm() {
										
									}
									
									@Override
									public void cancle() {
									}
								});
							}
							else{
							
							 Bundle bundle = new Bundle();
							 // Face-to-face pay sends pay_type "1" and scan pay sends "2" to the
							 // same amount-entry screen.
							 bundle.putString("pay_type", "1");
							 BaseActivity.startIntentPost(Wallet_Activity.this, InputMoneyActivity.class,bundle);
							}
						}
						break;

					case "扫码付":

						isPay("1");
						if (isJump) {
							 Bundle bundle = new Bundle();
							 bundle.putString("pay_type", "2");
							 BaseActivity.startIntentPost(Wallet_Activity.this, InputMoneyActivity.class,bundle);
						}
						break;

					case "商家版":

						isPay("2");

						if (isJump) {

							String if_up_mer = userInfo.getProfile()
									.getMerchant().getIf_up_mer();

							// Only if_up_mer "1" reaches the merchant flow; "0" and any other
							// value show the same prompt.
							if (if_up_mer.equals("1")) {
								startjumpMerchant();
								
							} else if(if_up_mer.equals("0")) {
								ShowDialog2("请维护商家版一码付");
							}else{
								ShowDialog2("请维护商家版一码付");
							}
						}
						break;

					case "MM卡":

						isPay("2");
						if (isJump) {
							startjumpMMCard();
						}
						break;
						
					default:
						ShowDialog2("该功能暂未开放");
						break;
					}
				}else{
					ShowLoginDialog("请先登录");
				}
			}
		});
		
		// Cells are handled by their markers, not by position: the coming-soon name shows a
		// notice, blank cells (image "1") do nothing, a real cell with an empty URL is reported as
		// unavailable, and need_token decides how the page URL is built.
		gridview_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				
				LoginData userInfo = Wallet_Activity.this.spConfig
						.getUserInfo();
				
				String url = img_textlist.get(position).getUrl();
				String need_token = img_textlist.get(position).getNeed_token();

				if (img_textlist.size() > 0) {
				
					if(img_textlist.get(position).getName().equals("更多内容\n即将上线")){
						ShowDialog2("更多内容,即将上线");
					}else{
						if (url.equals("") && !img_textlist.get(position).getImage().equals("1")) {
							ShowDialog2("该功能暂未开放");
						} else {
							if (!img_textlist.get(position).getImage().equals("1")) {
								 Bundle bundle_link2 = new Bundle();
								 // need_token "1" needs a signed-in user; "0" opens the URL
								 // unchanged; any other value, such as the "-1" on padding cells,
								 // opens nothing.
								 if(need_token.equals("1")){
								 if(Wallet_Activity.this.spConfig.getUserInfo() != null){
								 HashMap<String, String> versionNameInfo = Wallet_Activity.this.spConfig.getVersionNameInfo();
								 String string = versionNameInfo.get("versionname");
								 // Token, user id, platform id, an OS tag with the version name,
								 // and the device id stored under "imei" are appended as path
								 // segments, giving
								 // url/access_token/T/usid/U/pfid/P/os/AndroidV/machine_code/I.
								 bundle_link2.putString("url",img_textlist.get(position).getUrl()+"/access_token/"+userInfo.getAccess_token()+"/usid/"+userInfo.getProfile().getId()+"/pfid/"+AppConfig.PFID+"/os/Android"+string+"/machine_code/"+versionNameInfo.get("imei"));
								 bundle_link2.putString("title",img_textlist.get(position).getName());
								 BaseActivity.startIntentPost(Wallet_Activity.this, MyWeiViewActivity.class, bundle_link2);
								 }else {
								 ShowLoginDialog("请先登录");
								 }
								 }else if(need_token.equals("0")){
								 bundle_link2.putString("url", img_textlist.get(position).getUrl());
								 bundle_link2.putString("title",img_textlist.get(position).getName());
								 BaseActivity.startIntentPost(Wallet_Activity.this, MyWeiViewActivity.class, bundle_link2);
								 }
							}
						}
					}
					
				}
			}
		});
	}

	/**
	 * 审核状态判断
	 */
	private boolean isJump = true;
    
    
	/**
	 * Maps the cached profile status to isJump, which the caller reads straight after the call.
	 * Status 1 passes. Statuses -1, 0 and 3 block with a dialog, and the confirm on status 3's
	 * dialog opens the profile list. Status 2 and any other status pass unless taste status is 0;
	 * in that case 2 opens the new-user reminder and the others offer the data form. Dialog
	 * callbacks run later and do not change isJump.
	 */
	void isPay(String user_type) {

		// Expects a signed-in user; its only caller checks getUserInfo first.
		String status = spConfig.getUserInfo().getProfile().getStatus();

		switch (status) {
		case "1":
			isJump = true;
			break;
		case "-1":
			
			isJump = false;
			BaseTools.ShowDialog(Wallet_Activity.this, "您的账号已冻结，请联系客服", new DialogUtil.OnCancleAndConfirmListener() {
				
				@Override
				public void confirm() {
					
					
				}
				
				@Override
				public void cancle() {
				}
			});
			
			break;
		case "2":
			
				if( spConfig.getUserInfo().getProfile().getTaste_status().toString().equals("0")){
					isJump = false;
					 Bundle bundle = new Bundle();
					 bundle.putString("upload_user_type", user_type);
					 BaseActivity.startIntentPost(Wallet_Activity.this, NewUserReminderActivity.class,bundle);
				}
			else{
				isJump = true;
			}
			break;
		case "0":
			
			
			isJump = false;
			BaseTools.ShowDialog(Wallet_Activity.this, "您的资料正在审核中，请耐心等待", new DialogUtil.OnCancleAndConfirmListener() {
				
				@Override
				public void confirm() {
					
					
				}
				
				@Override
				public void cancle() {
				}
			});
			break;
		case "3":
			
			isJump = false;
			BaseTools.ShowDialog(Wallet_Activity.this, "您的资料未通过，请先完善资料", new DialogUtil.OnCancleAndConfirmListener() {
				
				@Override
				public void confirm() {
					startIntent(Wallet_Activity.this, My_Info_ListActivity.class);
					
				}
				
				@Override
				public void cancle() {
				}
			});
			
			break;
		default:
			
			if( spConfig.getUserInfo().getProfile().getTaste_status().toString().equals("0")){
				
				isJump = false;
				BaseTools.ShowDialog(Wallet_Activity.this, "请完善基本信息", new DialogUtil.OnCancleAndConfirmListener() {
					
					@Override
					public void confirm() {
						 Bundle bundle = new Bundle();
						 bundle.putString("upload_user_type", user_type);
						 BaseActivity.startIntentPost(Wallet_Activity.this, MyDataNewActivity.class,bundle);
						
					}
					
					@Override
					public void cancle() {
					}
				});
				
			}else{
				isJump = true;
			}
			break;
		}

	}

	/**
	 * 跳转 余额
	 */
	private void jumpBenefit() {

		
		// Status 2 with neither info nor image data goes to the new-user reminder. Status 3 with
		// info 0 shows ShowDialog, whose confirm picks the data form. Otherwise open_taste 1 opens
		// the balance, 0 the reminder, and any other value does nothing.
		String status = this.spConfig.getUserInfo().getProfile().getStatus();
		if ((status.equals("2"))
				&& spConfig.getUserInfo().getProfile().getStatus_data()
						.getInfo() == 0
				&& spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 0) {
			startIntent(this, NewUserReminderActivity.class);
		}  else if ((status.equals("3")) && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0) {
			ShowDialog("您的基本信息审核不通过，请重新提交审核");
		} else {

				if (this.spConfig.getUserInfo().getProfile().getOpen_taste().equals("1")) {
					startIntent(this, BalanceActivity.class);
				} else if (this.spConfig.getUserInfo().getProfile()
						.getOpen_taste().equals("0")) {
					startIntent(this, NewUserReminderActivity.class);
				} 
			
		}
	}

	/**
	 * 跳转 分润
	 */
	private void jumpShareProfit() {
		
		String status = spConfig.getUserInfo().getProfile().getStatus();
		if ((status.equals("2"))
				&& spConfig.getUserInfo().getProfile().getStatus_data()
						.getInfo() == 0
				&& spConfig.getUserInfo().getProfile().getStatus_data()
						.getImg() == 0) {
			startIntent(this, NewUserReminderActivity.class);
		}  else if ((status.equals("3")) && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0) {
			ShowDialog("您的基本信息审核不通过，请重新完善资料");
		} else {
			
			if (spConfig.getUserInfo().getProfile().getOpen_taste().equals("1")) {
				if (paytype != null) {

					Intent intent = new Intent();
					// Only the entry whose ptid parses to -1 is used, and its first fee rate
					// supplies the name, id, rate and fixed fee. The method returns at that entry
					// whether or not a rate exists. A non-numeric ptid makes Integer.parseInt
					// throw NumberFormatException.
					for (int i = 0; i < paytype.size(); i++) {
						String ptid = paytype.get(i).getPtid();

					
						int pt=Integer.parseInt(ptid);
						log.e("pt="+pt);
						
						ArrayList<fee_rateInfo> fee_rate = paytype.get(i)
								.getFee_rate();
						fee_rate.size();
						if(pt==-1){
						if (fee_rate.size() > 0) {
							intent.putExtra("ptid", ptid);
							intent.putExtra("ct_name", fee_rate.get(0).getCt_name());
							intent.putExtra("ctid", fee_rate.get(0).getCtid());
							// split_usable fills both max and money, so the two extras carry the
							// same usable total.
							intent.putExtra("max", split_usable);
							intent.putExtra("fate", fee_rate.get(0).getFee_rate());
							intent.putExtra("fee", fee_rate.get(0).getFee_static());
							intent.putExtra("money", split_usable);
							intent.setClass(this, ProfitShareActivity.class);
							startActivity(intent);
							return;
						}else{
							ShowToast(getApplicationContext(), "分润费率未维护请联系客服");
							return;
						}
						}
						
					}

				} 
			} else if (spConfig.getUserInfo().getProfile().getOpen_taste().equals("0")) {
				startIntent(this, NewUserReminderActivity.class);
			}
			
		}
	}

	/**
	 * 轮播
	 */
	private void initBanner(ArrayList<String> ImageUrlList) {

		// The adapter runs in infinite-loop mode, and the side buffer equals the slide count: one
		// slide when no ads are cached.
		mViewFlow.setAdapter(new ImagePagerAdapter(this, ImageUrlList,linkUrlArray,
				titleList).setInfiniteLoop(true));
		int mSideBuffer = ImageUrlList.size(); // 实际图片张数
		mViewFlow.setmSideBuffer(mSideBuffer); // 设置边缘图片数
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(3000);
		// 设置初始位置
		mViewFlow.setSelection(mSideBuffer * 1000);
		mViewFlow.startAutoFlowTimer(); // 启动自动播放

	}

	/**
	 * 将提示对话框
	 * 
	 * @param str
	 */
	void ShowDialog(String str) {

		// Confirm sends the user to correct their data: the profile list when info status is 1,
		// otherwise the data form.
		DialogUtil dialog = new DialogUtil(this, "提示",
				1, new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {

						// 设置跳转界面
						if (spConfig.getUserInfo().getProfile()
								.getStatus_data().getInfo() == 1) {
							startIntent(Wallet_Activity.this, My_Info_ListActivity.class);
						}else {
						startIntent(Wallet_Activity.this, MyDataNewActivity.class);
						}
					}

					@Override
					public void cancle() {

						// 取消
					}
				});

		TextView textview = new TextView(this);
		textview.setText(str);
		dialog.setContent(textview);
	}
	
	void ShowLoginDialog(String str) {

		// Confirm opens the login screen; cancel does nothing.
		DialogUtil dialog = new DialogUtil(this, "提示",
				2, new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						startIntent(Wallet_Activity.this, LoginActivity.class);						

					}

					@Override
					public void cancle() {

						// 取消
					}
				});

		TextView textview = new TextView(this);
		textview.setText(str);
		dialog.setContent(textview);
	}


	/**
	 * 将提示对话框2
	 * 
	 * @param str
	 */
	void ShowDialog2(String str) {

		// Information-only dialog: neither confirm nor cancel starts anything.
		DialogUtil dialog = new DialogUtil(this, "提示",
				1, new DialogUtil.OnCancleAndConfirmListener() {
					@Override
					public void confirm() {



					}

					@Override
					public void cancle() {

						// 取消
					}
				});

		TextView textview = new TextView(this);
		textview.setText(str);
		dialog.setContent(textview);
	}

	/**
	 * Seeds img_textlist with three placeholder cells so the project grid has content before any
	 * request returns; onResume's size <= 3 test then triggers the fetch.
	 */
	void initView() {

		((TextView) findViewById(R.id.head_text_middle)).setText("钱包");
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		top_gridview = (MyGridView) findViewById(R.id.wallet_gridview_top);
		gridview_one = (MyGridView) findViewById(R.id.wallet_gridview_one);
		gridview_two = (MyGridView) findViewById(R.id.wallet_gridview_two);
		top_gridview.setHaveScrollbar(false);
		gridview_one.setHaveScrollbar(false);
		gridview_two.setHaveScrollbar(false);
		
		MyGridTopAdapter gridviewtop = new MyGridTopAdapter(this, img_text1, imgs1);
		MyGridViewOneAdapter gridviewOne = new MyGridViewOneAdapter(this, img_text2, imgs2);
		
			for (int i = 0; i < 3; i++) {
			info = new WalletDataInfo();
			if(i == 0){
				info.setName("更多内容\n即将上线");
				info.setImage("2");
				info.setUrl("");
				info.setNeed_token("-1");
			}else if(i == 1){
				info.setName("");
				info.setImage("1");
				info.setUrl("");
				info.setNeed_token("-1");
				
			}else if(i == 2){
				info.setName("");
				info.setImage("1");
				info.setUrl("");
				info.setNeed_token("-1");
				
			}
			img_textlist.add(info);
		}
		gridViewTwoAdapter = new MyGridViewTwoAdapter(this, img_textlist);
		gridview_two.setAdapter(gridViewTwoAdapter);
		if(projectlist.size()>0){
		projectlist.clear(); 
		}
		top_gridview.setAdapter(gridviewtop);
		gridview_one.setAdapter(gridviewOne);

		
		// The global hint comes from the cached login data and shows only when its hint flag is 1
		// and it has not been confirmed in this activity instance.
		if(spConfig.getUserInfo()!=null && spConfig.getUserInfo().getGlobal().getHint()==1 && !isSure) {
			
			BaseTools.ShowDialog(Wallet_Activity.this, spConfig.getUserInfo().getGlobal().getHint_msg(), spConfig.getUserInfo().getGlobal().getHint_title(), spConfig.getUserInfo().getGlobal().getHint_btn(), new DialogUtil.OnCancleAndConfirmListener() {
				
				@Override
				public void confirm() {
					isSure = true;
				}
				
				@Override
				public void cancle() {
				}
			});
			
		}
		
		
		 RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		 head_top_bg.setBackgroundColor(getResources().getColor(R.color.bill_bule));
		
	}

	private View inflate(int fragment_update_head, Object object) {
		return null;
	}
	


private Object from(Wallet_Activity wallet_Activity) {
	return null;
}
 

	/**
	 * Posts the shared base parameters plus the user's level id to the account endpoint. On code
	 * 10000 it keeps paytype and split_usable for jumpShareProfit. Any other code whose message
	 * contains 登录失效 clears the cached user, and network errors show the error text as a toast.
	 */
	private void setData() {

		// A new Volley queue is created on each call.
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> paramsParamsPost = GetMap.getMap(this);
		paramsParamsPost.put("lfid", spConfig.getUserInfo().getProfile().getLevel().getId());
		GsonRequest<Account_Info> gsonRequest = new GsonRequest<Account_Info>(
				Request.Method.POST, WebSite.AccountUrl, Account_Info.class,
				new Response.Listener<Account_Info>() {

					@Override
					public void onResponse(Account_Info response) {

						if (response.getResult().getCode() == 10000) {
							
							paytype = response.getData().getPaytype();
							split_usable = response.getData().getTotal().getSplit_usable();
							
							ArrayList<User_account_paytypeInfo> list = new ArrayList<User_account_paytypeInfo>();
							Float money = (float) 0.00;
							list = response.getData().getPaytype();
							for (int i = 0; i < list.size(); i++) {
								if (!list.get(i).getPtid().equals("-1")) {
									money += Float.parseFloat(list.get(i)
											.getMoney());
								}
							}
						} else {
							if(response.getResult().getMsg().contains("登录失效")){
								Wallet_Activity.this.spConfig.clearUserInfo();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

						Wallet_Activity.this.ShowToast(Wallet_Activity.this, arg0
								.toString());
					}
				}, paramsParamsPost);
		requestQueue.add(gsonRequest);
	}

	/**
	 * Runs each time the screen returns. After the version check, statuses are copied from the
	 * cached profile into state, mer_status and mm_status, which the merchant and MM card flows
	 * read later.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		synchronized (this) {
			checkVersion(this,false);
		}
		
		if(spConfig.getUserInfo() != null){
			
			state = spConfig.getUserInfo().getProfile().getStatus();
			
			// Merchant may be absent from the profile, so mer_status is read only when it is
			// present.
			if (spConfig.getUserInfo().getProfile().getMerchant() != null) {
				mer_status = spConfig.getUserInfo().getProfile().getMerchant().getMer_status();
			}

			MM_Card mmcard = spConfig.getUserInfo().getProfile().getMmcard();
			mm_status = mmcard.getMm_status();
			
			if (spConfig.getUserInfo().getProfile().getMerchant() != null) {
				checkMerStatus();
			}
				
		}
		// The grid holds three cells or fewer until projects arrive, so the fetch repeats on each
		// resume while that holds. Example: 0 or 1 projects both leave exactly three cells (1 + 2
		// padding), so those cases fetch again on every resume.
		if(img_textlist.size() <= 3){
			initProjectData();
		}
	}

	/**
	 * 检查商家版状态
	 */
	private void checkMerStatus() {

		// The merchant-status request is skipped when the MM card status is "4" or "0"; this test
		// reads the card status, not mer_status.
		if (!spConfig.getUserInfo().getProfile().getMmcard().getMm_status().equals("4") && !spConfig.getUserInfo().getProfile().getMmcard().getMm_status().equals("0")) {
		getQrcodeUrl();
		}
	}

	/**
	 * 更改本地商家状态
	 */
	private void changeMerStatus(String status) {
		// Writes the status back through the stored login data, so the next getUserInfo returns
		// it; the mer_status field changes only on the next onResume.
		LoginData userInfo = spConfig.getUserInfo();
		userInfo.getProfile().getMerchant().setMer_status(status);
		spConfig.saveUserInfo(userInfo);
	}
	
	

	/**
	 * 获取商家码地址
	 */
	private void getQrcodeUrl() {

		RequestQueue requestQueue = Volley.newRequestQueue(this);

		// 得到post调用接口的map设
		Map<String, String> paramsPost = GetMap.getMap(this);

		GsonRequest<GetUserSconCode> myGsonRequest = new GsonRequest<GetUserSconCode>(
				Request.Method.POST, WebSite.Get_User_Scan_Code, GetUserSconCode.class, new Response.Listener<GetUserSconCode>() {

					@Override
					public void onResponse(GetUserSconCode arg0) {
						
						if (arg0.getResult().getCode() == 10000) {
							arg0.getData().getShort_url();
							
							// Only statuses "0" to "4" are copied into the stored profile; any
							// other value leaves it unchanged.
							if(arg0.getData().getMer_status().equals("4")){
	                            changeMerStatus("4");
							}else if(arg0.getData().getMer_status().equals("3")){

								changeMerStatus("3");
							}else if(arg0.getData().getMer_status().equals("2")){

								changeMerStatus("2");
							}else if(arg0.getData().getMer_status().equals("1")){

								changeMerStatus("1");
							}else if(arg0.getData().getMer_status().equals("0")){

								changeMerStatus("0");
							}
						} else {
							if(arg0.getResult().getMsg().contains("登录失效")){
								Wallet_Activity.this.spConfig.clearUserInfo();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Wallet_Activity.this.ShowToast(Wallet_Activity.this,
								"数据获取异常");
					}
				}, paramsPost);

		requestQueue.add(myGsonRequest);

	}

	/**
	 * User type 3 with any state but "0" goes straight to the merchant route. Other users are
	 * routed by state and their info and image review flags. state and mer_status must already
	 * have been filled by onResume.
	 */
	private void startjumpMerchant() {
		//判断用户类型在商家还是个代
		if(spConfig.getUserInfo().getProfile().getUser_type().equals("3") && !state.equals("0")) {

			// 判断如果商家未开通
			if (!mer_status.equals("4")) {
				Intent intent = new Intent(Wallet_Activity.this,
						ApplyCommercialCodeListActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(Wallet_Activity.this, MerchantScanCodeActivity.class));
			}
		}else if (state.equals("2") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0 && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0) {
			Bundle bundle_idcard = new Bundle();
			bundle_idcard.putString("upload_user_type", "2");
			startIntentPost(Wallet_Activity.this, NewUserReminderActivity.class,bundle_idcard);
		}else if (state.equals("0")) {

			ShowDialog2("您的资料正在审核，请耐心等待");
		}else if (state.equals("-1")) {
			ShowDialog2("您的账号已冻结，请联系客服");
		}  else if ((state.equals("3")) && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0 && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0){
			int img = spConfig.getUserInfo().getProfile().getStatus_data().getImg();
			if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1 && img == 0){
				Intent intent = new Intent(Wallet_Activity.this, 
						IDCardAndBankTakePhotoActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("upload_user_type", "2");
				 intent.putExtras(bundle);
				startActivity(intent);
			}
			// The enclosing test requires info 0, so the data form opens here with
			// upload_user_type "2".
			if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0) {
				Intent intent = new Intent(Wallet_Activity.this, MyDataNewActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("upload_user_type", "2");
				 intent.putExtras(bundle);
				startActivity(intent);
			}else if (state.equals("1")) {

				// 判断如果商家未开通
				if (!mer_status.equals("4")) {
					Intent intent = new Intent(Wallet_Activity.this,
							ApplyCommercialCodeListActivity.class);
					startActivity(intent);
				} else {
					startActivity(new Intent(Wallet_Activity.this, MerchantScanCodeActivity.class));
				}
			}
		} else {
			
			// Remaining states need both info and image flags at 1 before the merchant route;
			// otherwise the ID card and bank photo upload opens with upload_user_type "2".
			int img = spConfig.getUserInfo().getProfile()
					.getStatus_data().getImg();
			if((spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1) && ( img == 1)){
				// 判断如果商家未开通
				if (!mer_status.equals("4")) {
					Intent intent = new Intent(Wallet_Activity.this,
							ApplyCommercialCodeListActivity.class);
					startActivity(intent);
				} else {
					startActivity(new Intent(Wallet_Activity.this, MerchantScanCodeActivity.class));
				}
			}else{
				Intent intent = new Intent(Wallet_Activity.this, IDCardAndBankTakePhotoActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("upload_user_type", "2");
				 intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * 跳转 MM卡特权
	 */
	private void startjumpMMCard() {
	
		//判断用户类型在商家还是个代
		if(spConfig.getUserInfo().getProfile().getUser_type().equals("3") && !state.equals("0")) {

			// mm_status "0" opens the scanner tagged MMcard "3", "2" or "3" the result page, "1"
			// or "4" the input page; any other value opens nothing.
			if (mm_status.equals("0")) {
				Intent intent = new Intent(Wallet_Activity.this,
						MipcaActivityCapture.class);
				 Bundle bundle2 = new Bundle();
				 bundle2.putString("MMcard", "3");
				 bundle2.putString("MMcardName", "MM卡");
				 intent.putExtras(bundle2);
				startActivity(intent);
			} else if (mm_status.equals("2") || mm_status.equals("3")) {
				startActivity(new Intent(Wallet_Activity.this,
						MMCardResultInfoActivity.class));
			} else if(mm_status.equals("1") || mm_status.equals("4")){
				startActivity(new Intent(Wallet_Activity.this,
						MMCardInputInfoActivity.class));
			}
			
		}else if (state.equals("2") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0 && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0) {
			 Bundle bundle_idcard = new Bundle();
			 bundle_idcard.putString("upload_user_type", "2");
			 startIntentPost(Wallet_Activity.this, NewUserReminderActivity.class,bundle_idcard);
			
		}else if (state.equals("0")) {

			ShowDialog2("您的资料正在审核，请耐心等待");

		}else if (state.equals("-1")) {
			ShowDialog2("您的账号已冻结，请联系客服");
		}  else if ((state.equals("3")) && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0 && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0){
			int img = spConfig.getUserInfo().getProfile().getStatus_data().getImg();
			if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1 && img == 0){
				Intent intent = new Intent(Wallet_Activity.this, 
						IDCardAndBankTakePhotoActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("upload_user_type", "2");
				 intent.putExtras(bundle);
				startActivity(intent);
			}
			if (spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0) {
				Intent intent = new Intent(Wallet_Activity.this, MyDataNewActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("upload_user_type", "2");
				 intent.putExtras(bundle);
				startActivity(intent);
			}else if (state.equals("1")) {
				
				if (mm_status.equals("0")) {
					Intent intent = new Intent(Wallet_Activity.this,
							MipcaActivityCapture.class);
					 Bundle bundle2 = new Bundle();
					 bundle2.putString("MMcard", "3");
					 bundle2.putString("MMcardName", "MM卡");
					 intent.putExtras(bundle2);
					startActivity(intent);
				} else if (mm_status.equals("2") || mm_status.equals("3")) {
					startActivity(new Intent(Wallet_Activity.this,
							MMCardResultInfoActivity.class));
				} else if(mm_status.equals("1") || mm_status.equals("4")){
					startActivity(new Intent(Wallet_Activity.this,
							MMCardInputInfoActivity.class));
				}
				
			}
		} else {
			
			int img = spConfig.getUserInfo().getProfile()
					.getStatus_data().getImg();
			// As in the merchant flow, both info and image flags must be 1 before the card
			// screens; otherwise the photo upload opens.
			if((spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 1) && ( img == 1)){
				
				if (mm_status.equals("0")) {
					Intent intent = new Intent(Wallet_Activity.this,
							MipcaActivityCapture.class);
					 Bundle bundle2 = new Bundle();
					 bundle2.putString("MMcard", "3");
					 bundle2.putString("MMcardName", "MM卡");
					 intent.putExtras(bundle2);
					startActivity(intent);
				} else if (mm_status.equals("2") || mm_status.equals("3")) {
					startActivity(new Intent(Wallet_Activity.this,
							MMCardResultInfoActivity.class));
				} else if(mm_status.equals("1") || mm_status.equals("4")){
					startActivity(new Intent(Wallet_Activity.this,
							MMCardInputInfoActivity.class));
				}
			}else{
				Intent intent = new Intent(Wallet_Activity.this, IDCardAndBankTakePhotoActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("upload_user_type", "2");
				 intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		// Refreshes account data when the activity restarts, so paytype and split_usable stay
		// current; onCreate covers the first load.
		super.onRestart();
		if(spConfig.getUserInfo()!=null){
			setData();
		}
	}
}
