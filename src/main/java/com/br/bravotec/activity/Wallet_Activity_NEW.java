/*
 * Shows the user's wallet. onCreate sets up the views and two buttons, then setData posts an
 * account request whose reply fills the totals and stores paytype and split_usable. The first
 * button checks the cached profile status and, if it passes, sends the paytype entry with ptid -1,
 * its first fee rate and split_usable to ProfitShareActivity; the second button opens
 * BalanceActivity. ShowWalletBankDialog lists paytype entries and ShowPayMethodDialog lists one
 * entry's fee rates, then starts GetMoneyActivity2 with the chosen rate. Handlers and dialogs read
 * fields set by the reply, and onRestart reloads them.
 */
package com.br.bravotec.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.br.bravotec.util.log;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.WalletBankAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Account_Info;
import com.br.bravotec.entity.User_account_paytypeInfo;
import com.br.bravotec.entity.fee_rateInfo;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/***
 * 
 * 体验-钱包界面
 * 
 *
 */
public class Wallet_Activity_NEW extends BaseActivity {
	/**
	 * text_get_money shows the sum of every non-profit account balance, rounded to two decimals;
	 * text_get_profit shows split_usable parsed as a float.
	 */
	private TextView text_get_money, text_get_profit;//可提现余额,可提现分润余额
	/**
	 * Both show the server's total strings as returned, prefixed with ￥.
	 */
	private TextView text_total_money,text_total_profit;
	private ListView listview;
	private SPConfig spConfig;
	private WalletAdapter adapter;
	/**
	 * Payment-type accounts from the last reply with code 10000; null until such a reply arrives.
	 * The entry whose ptid is "-1" is the profit-share account.
	 */
	private ArrayList<User_account_paytypeInfo> paytype;
	/**
	 * Raw strings from the reply's total. split_usable is sent as both max and money to
	 * ProfitShareActivity, and as max to GetMoneyActivity2.
	 */
	private String split_total,split_usable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_new);
		// initView must run first: setData reads spConfig, which initView assigns, and the reply
		// writes into the TextViews it looks up.
		initView();
		setData();
	}
	/****
	 * 组件
	 */
	void initView() {
		spConfig = SPConfig.getInstance(this);
		TextView text_title = (TextView) findViewById(R.id.head_text_middle);
		text_title.setText("钱包");
		text_total_money=(TextView) findViewById(R.id.wallet_text_total_getmoney);//总收益
		text_total_profit=(TextView) findViewById(R.id.wallet_text_total_getprofit);
		text_get_money = (TextView) findViewById(R.id.wallet_text_getmoney);//可提现本金
		text_get_profit=(TextView) findViewById(R.id.wallet_text_getprofit);//可提现分润
		LinearLayout layout_wallet_one=(LinearLayout) findViewById(R.id.layout_wallet_one);
		findViewById(R.id.wallet_img_go).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in this order: status "2" with both info and img flags 0 asks the
				// user to complete the profile; status "3" with info 0 reports a failed review;
				// anything else falls through to open_taste. For example, status "2" with info 1
				// reaches the open_taste check.
				String status = spConfig.getUserInfo().getProfile().getStatus();
				if(status.equals("2") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0 && spConfig.getUserInfo().getProfile().getStatus_data().getImg() == 0){
					ShowDialog("您的资料未完善，请先完善资料");
				}else if(status.equals("3") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo() == 0){
					ShowDialog("您的基本信息审核不通过，请重新完善资料");
				}else{
					// open_taste "1" continues, "0" shows the completion prompt, and any other
					// value does nothing.
					if(spConfig.getUserInfo().getProfile().getOpen_taste().equals("1")){
						Intent intent=new Intent();
						
						// The loop stops at the first ptid -1 entry whether or not it has rates.
						// If paytype is still null, or no entry has ptid -1, a click does nothing.
						for (int i = 0; paytype != null && i < paytype.size(); i++) {
							
							String ptid = paytype.get(i).getPtid();
							// A ptid that is not numeric makes parseInt throw here.
							int pt=Integer.parseInt(ptid);
							log.e("pt="+pt);
							ArrayList<fee_rateInfo> fee_rate = paytype.get(i).getFee_rate();
							// ptid为-1的是分润账户
							if(pt==-1){
								
								// Only the first fee rate of the profit account is used; an empty
								// rate list shows a toast.
								if(fee_rate.size()>0){
									intent.putExtra("ptid", ptid);
									intent.putExtra("ct_name", fee_rate.get(0).getCt_name());
									intent.putExtra("ctid", fee_rate.get(0).getCtid());
									intent.putExtra("max", split_usable);
									intent.putExtra("fate", fee_rate.get(0).getFee_rate());
									intent.putExtra("fee", fee_rate.get(0).getFee_static());
									intent.putExtra("money", split_usable);
									intent.setClass(Wallet_Activity_NEW.this,ProfitShareActivity.class);
									startActivity(intent);
									
									break;
								}else{
									BaseActivity.ShowToast(getApplicationContext(), "分润费率未维护请联系客服");
									break;
								}
							}
							
						}
						
						
					}else if(spConfig.getUserInfo().getProfile().getOpen_taste().equals("0")){
						ShowDialog("您的资料未完善，请先完善资料");
					}
				}
			}
		});
		// Uses the same status checks as the first button, but on success it opens BalanceActivity
		// directly and does not read paytype.
		findViewById(R.id.wallet_img_go_select).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String status = spConfig.getUserInfo().getProfile().getStatus();
				if(status.equals("2") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo()==0&&spConfig.getUserInfo().getProfile().getStatus_data().getImg()==0){
					ShowDialog("您的资料未完善，请先完善资料");
				}else if(status.equals("3") && spConfig.getUserInfo().getProfile().getStatus_data().getInfo()==0){
					ShowDialog("您的基本信息审核不通过，请重新提交审核");
				}else if(spConfig.getUserInfo().getProfile().getOpen_taste().equals("1")){
					startIntent(Wallet_Activity_NEW.this, BalanceActivity.class);
				}else if(spConfig.getUserInfo().getProfile().getOpen_taste().equals("0")){
					ShowDialog("您的资料未完善，请先完善资料");
				}
			}
		});
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		ChangeStyleUtil.selectStyleMethod(this,1,new ViewGroup[]{head_top_bg,layout_wallet_one});
	}
	/**
	 * Builds a DialogUtil prompt with the given text. Confirm sends the user to
	 * My_Info_ListActivity when the info flag is 1, otherwise to MyDataNewActivity; cancel does
	 * nothing.
	 */
	void ShowDialog(String text){
		DialogUtil dialogUtil = new DialogUtil(this, "提示", 1, new DialogUtil.OnCancleAndConfirmListener() {
			@Override
			public void cancle() {

			}
			@Override
			public void confirm() {
				// Reads the profile again when confirm is pressed, not when the dialog was built.
				if(spConfig.getUserInfo().getProfile().getStatus_data().getInfo()==1){
					startIntent(Wallet_Activity_NEW.this,My_Info_ListActivity.class);
				}else{
					startIntent(Wallet_Activity_NEW.this,MyDataNewActivity.class);
				}
			}
		});
		TextView content = new TextView(this);
		content.setText(text);
		dialogUtil.setContent(content);
	}
	/***
	 *
	 * 提现
	 * 
	 * */
	void ShowWalletBankDialog() {
		final Dialog wallet_dialog = new Dialog(this, R.style.MyDialgoStyle);
		Window window = wallet_dialog.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.wallet_select_dailog, null);
		WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int height=wm.getDefaultDisplay().getHeight();
		int width=wm.getDefaultDisplay().getWidth();
		final ListView listview_linear_wallet=(ListView) view.findViewById(R.id.listview_linear_wallet);
		final LinearLayout linear_wallet = (LinearLayout) view.findViewById(R.id.dailog_linear_wallet);
		ImageView back_icon=(ImageView) view.findViewById(R.id.wallet_back_icon);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linear_wallet.getLayoutParams();
		// Needs paytype to be loaded. With six or more entries the list is six y40 rows high and
		// scrolls (e.g. 8 entries: 6 visible); with fewer it wraps its content.
		if(paytype.size()>=6){
			if(paytype!=null){
				int h=(int) getResources().getDimension(R.dimen.y40)*6;
				lp.height=h;
			}
		}else{
			lp.height=LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wallet_dialog.dismiss();
			}
		});
		WalletBankAdapter walletBankAdapter=new WalletBankAdapter(this, paytype);
		listview_linear_wallet.setAdapter(walletBankAdapter);
		listview_linear_wallet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final User_account_paytypeInfo useAccountPaytypeInfo = paytype.get(position);
				ArrayList<fee_rateInfo> fee_rate = useAccountPaytypeInfo.getFee_rate();
				// An account whose money parses to 0 shows a toast instead of the rate dialog. The
				// account dialog closes in both cases.
				if(Float.parseFloat(paytype.get(position).getMoney()) == 0){
					BaseActivity.ShowToast(Wallet_Activity_NEW.this,"没有可提现的余额！");
				}else{
					ShowPayMethodDialog(fee_rate,useAccountPaytypeInfo);
				}
				wallet_dialog.dismiss();
			}
		});
		window.setContentView(view);
		window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		wallet_dialog.show();
	}

	/**
	 * 显示选择支付方式的对话框
	 * @param fee_rate
	 * @param info
	 */
	void ShowPayMethodDialog(final ArrayList<fee_rateInfo> fee_rate, final User_account_paytypeInfo info) {
		final Dialog wallet_pay_dialog=new Dialog(this,R.style.MyDialgoStyle);
		Window window= wallet_pay_dialog.getWindow();
		View view=LayoutInflater.from(this).inflate(R.layout.wallet_select_pay_way_dailog, null);
		LinearLayout layout=(LinearLayout)view.findViewById(R.id.dailog_linear_wallet_pay_way);
        ImageView back_icon=(ImageView) view.findViewById(R.id.wallet_pay_way_back_icon);
		ListView listview_wallet_pay_way=(ListView) view.findViewById(R.id.listview_wallet_pay_way);
		// Each row shows the ct_name of one fee rate of the chosen account; a tap is matched to
		// fee_rate by its position.
		WalletAdapter walletAdapter=new WalletAdapter(fee_rate);
		listview_wallet_pay_way.setAdapter(walletAdapter);
		listview_wallet_pay_way.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				int pt=Integer.parseInt(info.getPtid());
				log.e("pt="+pt);
                // Tapping a row for the profit account (ptid -1) only closes the dialog. Other
                // accounts start GetMoneyActivity2 with the chosen rate and the account's own
                // money.
                if(pt!=-1){
					intent.putExtra("ptid", info.getPtid());
					String ct_name = fee_rate.get(position).getCt_name();
					intent.putExtra("ct_name",ct_name);
					intent.putExtra("ctid", fee_rate.get(position).getCtid());
					intent.putExtra("max", split_usable);
					intent.putExtra("money",info.getMoney());
					intent.putExtra("fate", fee_rate.get(position).getFee_rate());
					intent.putExtra("fee", fee_rate.get(position).getFee_static());
					intent.setClass(Wallet_Activity_NEW.this,GetMoneyActivity2.class);
					startActivity(intent);
				}
				wallet_pay_dialog.dismiss();
			}
		});
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Back builds a new account-list dialog before closing this one, so the user goes
				 // back one step.
				 ShowWalletBankDialog();
				wallet_pay_dialog.dismiss();
			}
		});
		window.setContentView(view);
		window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		wallet_pay_dialog.show();
	}

	/****
	 * 支付方式列表适配器
	 */
	public class WalletAdapter extends BaseAdapter {
		private ArrayList<fee_rateInfo> fee_rate;

		public WalletAdapter(ArrayList<fee_rateInfo> fee_rate) {
			this.fee_rate = fee_rate;
		}
		@Override
		public int getCount() {
			return fee_rate.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}    
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is given, and keeps its holder in the tag
			// for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(Wallet_Activity_NEW.this, R.layout.select_wallet_pay_way_item, null);
				holder.rela_item = (RelativeLayout) convertView.findViewById(R.id.dailog_rela_bankitem_pay_way);
				holder.text_name = (TextView) convertView.findViewById(R.id.dailog_text_bankname_pay_way);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_name.setText(fee_rate.get(position).getCt_name());
			return convertView;
		}
		class ViewHolder {
			private RelativeLayout rela_item;
			private TextView text_name;

		}
	}

	@Override
	protected void onRestart() {
 		super.onRestart();
		// Reloads the account data each time the activity returns from the stopped state.
		setData();
	}
	private void setData() {
		// 获取一个请求队列
		RequestQueue queue = Volley.newRequestQueue(this);
		Map<String, String> map = GetMap.getMap(this);
		// GetMap.getMap supplies the base parameters; lfid is the level id of the cached profile.
		map.put("lfid", spConfig.getUserInfo().getProfile().getLevel().getId());
		GsonRequest<Account_Info> request = new GsonRequest<Account_Info>(Request.Method.POST, WebSite.AccountUrl, Account_Info.class,
				new Response.Listener<Account_Info>() {
					@Override
					public void onResponse(Account_Info info) {
					 	// Only code 10000 updates the fields and views. Any other code leaves the
					 	// earlier values in place, and network errors show a toast.
					 	if (info.getResult().getCode() ==10000) {
					 		paytype = info.getData().getPaytype();
							Float money = 0f;
							text_total_money.setText("￥" + info.getData().getTotal().getFtf_total());
							split_total = info.getData().getTotal().getSplit_total();
							text_total_profit.setText("￥" + split_total);
							split_usable = info.getData().getTotal().getSplit_usable();
							// Shows the float form, so "12.50" is displayed as 12.5, while the
							// totals above show the raw string.
							text_get_profit.setText("￥" + Float.parseFloat(split_usable));
					 		ArrayList<User_account_paytypeInfo> list = new ArrayList<User_account_paytypeInfo>();
							list = info.getData().getPaytype();
							// 可提现本金不含分润账户
							for (int i = 0; i < list.size(); i++) {
								if(!list.get(i).getPtid().equals(String.valueOf("-1"))){
									float f = Float.parseFloat(list.get(i).getMoney());
									money += f;
								}
							}
							// BigDecimal takes the float's exact binary value, HALF_UP rounds it
							// to two places, and doubleValue drops trailing zeros, so 15.70 is
							// shown as ￥15.7.
							BigDecimal bigDecimal = new BigDecimal(money.floatValue());
							double newPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
							text_get_money.setText("￥" + newPrice);
						}
					}
				} ,new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				BaseActivity.ShowToast(Wallet_Activity_NEW.this,"数据异常");
			}
		}, map);
		queue.add(request);
	}
}
