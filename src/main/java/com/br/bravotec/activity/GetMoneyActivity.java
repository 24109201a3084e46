/*
 * Shows a withdrawal form where the user picks one cash-out channel from a list, types an amount,
 * sees the amount that will actually arrive, and submits it to the server. initView fills parallel
 * lists of names, ids, rates and fixed fees from cached settings, choosing the source by the
 * intent's type, and SetOnLlistener wires the list and the amount field. The selected index p ties
 * those lists together: item clicks and text edits both call count, which reads the rate and fee
 * at p, and getCash later sends the id at p with the last parsed amount.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.GetmoneyItemAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Account_cashInfo;
import com.br.bravotec.entity.Cash_typeInfo;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.fee_rateInfo;
import com.br.bravotec.util.Connect;
import com.br.bravotec.view.MyShengJiListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现界面
 *
 */
public class GetMoneyActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img_right;
	private EditText edit_money;
	private TextView text_title,text_fei,text_total_money,text_getmoney;
	private MyShengJiListView mListview;
	private SPConfig spConfig;
	/**
	 * These four lists are parallel and share the index p; fee_rate is only filled when type is 1,
	 * so for other types count falls back to a zero rate.
	 */
	private List<String> ct_name=new ArrayList<String>();//列表名称
	private List<String> ct_ctid=new ArrayList<String>();//列表id
	private List<String> fee_rate=new ArrayList<String>();//列表费率
	private List<String> fee_static=new ArrayList<String>();//列表手续费
	private ArrayList<fee_rateInfo> rlist;
	private String[] level_string;
	/**
	 * Index of the selected channel; it starts at 0 to match the first item, which initView marks
	 * as selected.
	 */
	private int p=0;
	private String ptid,type;//type为1分润，type为2余额，type为3佣金
	private GetmoneyItemAdapter adapter;
	private Map<Integer, Boolean> isSelected;//保存点击item状态
	/**
	 * t_money holds the last amount parsed by count and is what getCash validates and sends;
	 * Realy_money is the net amount computed from it.
	 */
	private Float Realy_money=0.0f,t_money=0.0f;
	private Float total=0.0f;//提示用户最大金额
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		spConfig=SPConfig.getInstance(this);
		initView();
		SetOnLlistener();
	}
	public void initView(){
		 isSelected = new HashMap<Integer, Boolean>();
		 // ptid falls back to "0" when absent, but type has no default and must be supplied,
		 // because it is compared with equals below.
		 ptid=getIntent().getExtras().getString("ptid","0");
		 type=getIntent().getExtras().getString("type");
		 img_right=(ImageView)findViewById(R.id.head_img_right);
		 img_right.setVisibility(View.VISIBLE);
		 img_right.setBackgroundResource(R.drawable.ok);
		 edit_money=(EditText)findViewById(R.id.cash_money);
		 text_title=(TextView)findViewById(R.id.head_text_title);
		 text_title.setText(getResources().getString(R.string.getmoney_title));
		 mListview=(MyShengJiListView)findViewById(R.id.case_list);
		 text_fei=(TextView)findViewById(R.id.cash_text_fei);
		 text_total_money=(TextView)findViewById(R.id.cash_text_money);
		 
		 text_getmoney=(TextView)findViewById(R.id.cash_text_getmoney);
		 // The usable extra must be a parseable number, or parseFloat throws here.
		 total=Float.parseFloat(getIntent().getStringExtra("usable"));
		 text_total_money.setText(getIntent().getStringExtra("usable"));
		 text_getmoney.setText(Html.fromHtml("实际到账<font color=#be3939>0.0</font>元"));
		 mListview.setHaveScrollbar(false);
		 
		 rlist=(ArrayList<fee_rateInfo>) spConfig.getLevelFree().getList();
		 
		 if(type.equals("1")){//分润
			 if(rlist!=null && rlist.size()>0){
				 for (int i = 0; i < rlist.size(); i++) {
					 // Only entries whose ptid matches this screen's ptid are kept, so the lists
					 // can end up empty when nothing matches.
					 if(ptid.equals(rlist.get(i).getPtid())){//ptid一样就取得对应的item
						 ct_name.add(rlist.get(i).getCt_name());
						 ct_ctid.add(rlist.get(i).getCtid());
						 fee_rate.add(rlist.get(i).getFee_rate());
						 fee_static.add(rlist.get(i).getFee_static());
					 }
				 }
			 }
			 
		 }else{//余额和佣金
			 ArrayList<Cash_typeInfo> cash_list=(ArrayList<Cash_typeInfo>) spConfig.getCashType().getList();//取出提现列表数据
			 int cashTypeSize = cash_list.size();
			 for (int i = 0; i < cashTypeSize; i++) {
				 ct_ctid.add(cash_list.get(i).getId());
				 ct_name.add(cash_list.get(i).getName());
				 fee_static.add(cash_list.get(i).getFee());
			}
		 }
		 
		//初始化选中状态
		for(int i=0;i<ct_name.size();i++){
			// The first channel starts selected and its fixed fee is shown; with an empty list
			// nothing is selected and the fee label is left unchanged.
			if(i==0){
			isSelected.put(i, true );//第一条选中
			text_fei.setText(fee_static.get(0));
			}else{
			 isSelected.put(i, false);
			}
		}

		adapter=new GetmoneyItemAdapter(this,ct_name,isSelected);
		mListview.setAdapter(adapter);
		mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	void SetOnLlistener(){
		findViewById(R.id.head_img_left).setOnClickListener(this);
		img_right.setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The new index is stored first so that count below reads this channel's rate and
				// fee; the loop leaves exactly one entry true in isSelected.
				p=position;
				for (int i = 0; i <ct_name.size() ; i++) {
					if (i == position) {
						isSelected.put(position, true);
					} else {
						isSelected.put(i, false);
					}
					adapter.notifyDataSetChanged();
				}
				text_fei.setText(fee_static.get(position));
				count(edit_money.getText().toString().trim());
			}
		});
		
		edit_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// The net amount is recomputed on every edit of the field.
				count(s.toString().trim());
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.head_img_right:
			getCash();
			break;
		default:
			break;
		}
	}
	/**
	 * 实际金额计算
	 */
	void count(String money){

		// An empty string returns without touching t_money or the label, and an unparseable entry
		// counts as 0. Only amounts of at least 50 get a net figure. For type 1 with rate 0.006,
		// fee 2 and 100 entered: 100*(1-0.006)-2 gives 97.40; for other types only the fee is
		// subtracted, so 100 gives 98.00.
		if(!money.equals("")){
			try{
				t_money=Float.parseFloat(money);
			}catch(NumberFormatException e){
				t_money=0f;
			}
			if(t_money != null && t_money>=50f){//用户输入不为空,且不小于50
				if(type.equals("1")){//分润
					//实际到账  =(提现金额*(1-费率))-提现手续费
					Realy_money=(t_money*(1-Float.parseFloat(((fee_rate!=null && fee_rate.size()>0)?
							fee_rate.get(p):"0"))))-
							Float.parseFloat(((fee_static!=null && fee_static.size()>0)?fee_static.get(p):"0"));
				}else{//余额和佣金
					Realy_money=t_money-Float.parseFloat(((fee_static!=null && fee_static.size()>0)?fee_static.get(p):"0"));
				}
				String my_money=String.format("%.2f", Realy_money);
				text_getmoney.setText(Html.fromHtml("实际到账<font color=#be3939>"+my_money+"</font>元"));
			}else{
			text_getmoney.setText(Html.fromHtml("实际到账<font color=#be3939>0.0</font>元"));
			}
		}
	}
	/**
	 * 提现
	 */
	void getCash(){
		// Validates the last parsed amount; below 50 or above the usable total only shows a toast
		// and nothing is sent.
		if(t_money<50f){
			ShowToast(this,"提现金额必须大于50元");
		}else if(t_money>total){
			ShowToast(this, "结算金额超过可结算金额");
		}else{
		Account_cashInfo params=new Account_cashInfo();
		params.setPtid(ptid);
		// Falls back to ctid "1" when the id list is empty.
		params.setCtid((ct_ctid==null || ct_ctid.size()<=0)?"1":ct_ctid.get(p));//根据选中项发送对应ctid
		params.setMoney(t_money.toString());
		// Type 1 and any unrecognised type use getCashUrl; types 2 and 3 have their own endpoints.
		String url=WebSite.getCashUrl;
		if(type.equals("1")){
			url=WebSite.getCashUrl;
		}else if(type.equals("2")){
			url=WebSite.GET_CASH;
		}else if(type.equals("3")){
			url=WebSite.GET_COMM;
		}
		RequestParam param=new RequestParam(url, params, this, 17,AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
			
			@Override
			public void onSuccess(Object result) {
				// On success passes the net amount, formatted to two decimals, and the requested
				// amount to Tixian2Activity, then closes both this screen and the activity held in
				// IncomeActivity.mContext.
				Bundle bundle = new Bundle();
				bundle.putString("money",String.format("%.2f",Realy_money));
				bundle.putString("getmoney",t_money+"");
				startIntentPost(GetMoneyActivity.this,
						Tixian2Activity.class, bundle);
				
				finish();
				IncomeActivity.mContext.finish();
			}
			
			@Override
			public void onFailure(String message) {
				ShowToast(GetMoneyActivity.this, message);	
			}
		});
	  }
	}
}
