/*
 * Lets the user search for a bank branch by keyword within the bank type, province and city given
 * by the launching screen, and returns the choice as an activity result. A tap on the search icon
 * posts the keyword and those three extras to the search endpoint. A success response either fills
 * the list or, when nothing matched, shows the no-result hint and unlocks the finish button
 * through isClick. A list tap returns the branch name and number. The unlocked finish button
 * returns the typed text with an empty bank_no.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.BankAddrAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BankAddrListData;
import com.br.bravotec.entity.BankList;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchBankAddrActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText ed_search_bank_addr;
	private ImageView search_icon_iv, btn_cancel_search;
	private ListView search_result_listview;
	/** 当搜索的银行支行地址没有时，将此提示语显示出来 */
	private TextView tv_find_no_result;
	private ProgressDialog pbDialog;
	private Button finish_icon_tv;
	/**
	 * Launching intent, kept so each search can read bank_type, province and city from its extras.
	 */
	private Intent intent;
	private BankAddrAdapter bankAddrAdapter;
	/**
	 * Holds the list last returned by the server; the item click handler indexes into it, so it
	 * has to be the same list the adapter was built from.
	 */
	private ArrayList<BankList> bankaddrList = new ArrayList<BankList>();
	/**
	 * True only after a successful search with no matches; gates the finish button so free text
	 * can be returned only when no branch could be picked.
	 */
	private boolean isClick=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bank_addr);
		this.intent=getIntent();
		initView();
		pbDialog = new ProgressDialog(this);
		pbDialog.setMessage("加载中请稍候...");
	}

	private void initView() {
		search_icon_iv = (ImageView) findViewById(R.id.search_icon_iv);
		btn_cancel_search = (ImageView) findViewById(R.id.btn_cancel_search);
		tv_find_no_result=(TextView)findViewById(R.id.tv_find_no_result);
		finish_icon_tv=(Button)findViewById(R.id.finish_icon_tv);
		ed_search_bank_addr = (EditText) findViewById(R.id.ed_search_bank_addr);
		// Schedules the soft keyboard to open on the search field 500 ms after the views are set
		// up.
		Timer timer = new Timer();  
				timer.schedule(new TimerTask() 
				{  
				public void run()  
				{  
					InputMethodManager inputManager = 
			                 (InputMethodManager) ed_search_bank_addr.getContext().getSystemService(  
			                         Context.INPUT_METHOD_SERVICE);  
			             inputManager.showSoftInput(ed_search_bank_addr, 0);
				}  
				},  
				500);
		search_result_listview = (ListView) findViewById(R.id.search_result_listview);
		// The finish button starts grey to match isClick being false; the response handler turns
		// it black once it becomes usable.
		finish_icon_tv.setTextColor(Color.GRAY);
		search_icon_iv.setOnClickListener(this);
		finish_icon_tv.setOnClickListener(this);
		btn_cancel_search.setOnClickListener(this);
		search_result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchBankAddrActivity.this, MyDataActivity.class);
				// The row position maps straight into bankaddrList, so the returned name and
				// bank_no belong to the tapped row.
				intent.putExtra("addr",bankaddrList.get(position).getBank_name());
				intent.putExtra("bank_no",bankaddrList.get(position).getBank_no());
				setResult(RESULT_OK, intent);
				finish();
			}	
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_icon_iv:
			searchBankAddr();
			break;
		case R.id.btn_cancel_search:
			finish();
			break;
		case R.id.finish_icon_tv:
			// Does nothing until a search came back empty; then the trimmed keyword is returned as
			// the address with an empty bank_no.
			if(isClick==true){
				Intent intent = new Intent(SearchBankAddrActivity.this, MyDataActivity.class);
				intent.putExtra("addr",ed_search_bank_addr.getText().toString().trim()); 
				intent.putExtra("bank_no", "");
				setResult(RESULT_OK, intent);
				finish();
			}
		default:
			break;
		}
	}

	private void searchBankAddr() {
		// Only a fully empty field is rejected; a field holding only spaces still sends a request.
		if (ed_search_bank_addr.getText().toString().isEmpty()) {
			ShowToast(this, "请输入关键字");
		} else {
			pbDialog.show();
			// A new request queue is created for every search.
			RequestQueue volley = Volley.newRequestQueue(this);
			Map<String, String> params = GetMap.getMap(this);
			// getExtras() has to be non-null here, so this screen must be started with the
			// bank_type, province and city extras.
			params.put("bank_type", intent.getExtras().getString("bank_type"));
			params.put("provance", intent.getExtras().getString("province"));
			params.put("city", intent.getExtras().getString("city")); // 上一页面选取状态时选取的市
			params.put("keyword", ed_search_bank_addr.getText().toString()); // 搜索框中输入的内容
			GsonRequest<BankAddrListData> request = new GsonRequest<BankAddrListData>(
					Request.Method.POST, WebSite.Get_Search_Bank_Url,
					BankAddrListData.class,
					new Response.Listener<BankAddrListData>() {

						@Override
						public void onResponse(BankAddrListData data) {
							// 10000 is the success code; any other code shows the server's message
							// and leaves the current list and button state as they were.
							if (data.getResult().getCode() == 10000) {
								bankaddrList = data.getData().getList(); // 获取搜索到的列表数据
								// A null list and an empty list both count as no match: the list
								// is hidden, the hint is shown and the finish button is enabled.
								if (bankaddrList == null
										|| bankaddrList.isEmpty()) {
									search_result_listview
											.setVisibility(View.GONE);
									tv_find_no_result
											.setVisibility(View.VISIBLE);
									isClick=true;
									finish_icon_tv.setTextColor(Color.BLACK);
								} else {
									// A new adapter is built over the fresh list on each search,
									// and the finish button is locked again because a branch can
									// now be picked.
									bankaddrList = data.getData().getList();
									bankAddrAdapter = new BankAddrAdapter(
											SearchBankAddrActivity.this, bankaddrList);
									search_result_listview
											.setAdapter(bankAddrAdapter);
									search_result_listview
											.setVisibility(View.VISIBLE);
									tv_find_no_result.setVisibility(View.GONE);
									isClick=false;
									finish_icon_tv.setTextColor(Color.GRAY);
								}
								pbDialog.dismiss();
							} else {
								Toast.makeText(SearchBankAddrActivity.this,
										data.getResult().getMsg(),
										Toast.LENGTH_SHORT).show();
								pbDialog.dismiss();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(SearchBankAddrActivity.this,
									error.toString(), Toast.LENGTH_SHORT)
									.show();
							pbDialog.dismiss();
						}
					}, params);
			// 10-second timeout with one retry; Volley grows the timeout by timeout times
			// multiplier on each retry, so with 1f the retry waits 20 seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
			volley.add(request);
		}
	}
}
