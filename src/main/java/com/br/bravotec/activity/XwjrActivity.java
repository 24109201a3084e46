/*
 * Shows a list of entries loaded on a background task and switches between loading, no-data and
 * no-network panels. Tapping an entry opens the detail screen with that entry's id, name and
 * description.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.XwjrListAdapter;
import com.br.bravotec.entity.XwjrClass;
import com.br.bravotec.util.JsonDataTransfer;
import com.br.bravotec.util.NetWorkUtil;

import java.util.ArrayList;

public class XwjrActivity extends BaseActivity {
	private ListView listview;
	/**
	 * Assigned on the background thread in doInBackground, then read by the adapter and the item
	 * click handler.
	 */
	private ArrayList<XwjrClass> list;
	private ImageView img_left,img_right;
	private TextView text_title;
	private RelativeLayout rela_no_data,rela_no_network;
	private LinearLayout linear_load;
	private XwjrListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xwjr);
		init();
		getData();
	}
	
	/**
	 * Binds the views, hides the right header image, sets the title, and wires the item click and
	 * back actions.
	 */
	void init(){
		rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
		rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
		linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
		img_left = (ImageView) findViewById(R.id.head_img_left);
		img_right = (ImageView) findViewById(R.id.head_img_right);
		img_right.setVisibility(View.GONE);
		text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("小微金融");
		listview = (ListView) findViewById(R.id.xwjr_list);
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(XwjrActivity.this, XwjrDetailActivity.class);
				// The position indexes the list field directly, which is the same list the adapter
				// was built from, so taps and entries line up.
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("desc", list.get(position).getDesc());
				startActivity(intent);
			}
		});
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Both error panels are hidden first; the loader is shown and the task started only when a
	 * network is connected, otherwise only the no-network panel appears.
	 */
	void getData(){
		rela_no_data.setVisibility(View.GONE);
		rela_no_network.setVisibility(View.GONE);
		if(NetWorkUtil.isNetworkConnected(XwjrActivity.this)){
			linear_load.setVisibility(View.VISIBLE);
			new GetData().execute("");
		}
		else{
			rela_no_network.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fetches the entries off the UI thread and hands them to onPostExecute, which updates the
	 * views.
	 */
	class GetData extends AsyncTask<String, Void, ArrayList<XwjrClass>>{

		@Override
		protected ArrayList<XwjrClass> doInBackground(String... params) {
			list = JsonDataTransfer.getXwjr(XwjrActivity.this);
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<XwjrClass> result) {
			super.onPostExecute(result);
			linear_load.setVisibility(View.GONE);
			// The loader is hidden in every case; a null or empty result shows the no-data panel
			// instead of a list.
			if(result!=null&&result.size()>0){
				adapter = new XwjrListAdapter(XwjrActivity.this,list);
				listview.setAdapter(adapter);
				rela_no_data.setVisibility(View.GONE);
				rela_no_network.setVisibility(View.GONE);
			}
			else{
				rela_no_data.setVisibility(View.VISIBLE);
			}
		}
		
	}
}
