package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;

/**
 * 升级：列出平台等级，点选后进入该等级的升级方式界面
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
	private SPConfig spConfig;
	private TextView text_empty;
	private ListView listView;
	private ArrayList<Level_feeInfo> levels = new ArrayList<Level_feeInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_list);
		spConfig = SPConfig.getInstance(this);
		((TextView) findViewById(R.id.head_text_middle)).setText("升级");
		View img_left = findViewById(R.id.head_img_left);
		img_left.setVisibility(View.VISIBLE);
		img_left.setOnClickListener(this);
		ChangeStyleUtil.selectStyleMethod(this, 0, findViewById(R.id.head_top_bg));
		text_empty = (TextView) findViewById(R.id.new_list_empty);
		listView = (ListView) findViewById(R.id.new_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 与升级页相同的参数进入升级方式选择
				Level_feeInfo info = levels.get(position);
				Intent intent = new Intent(UpdateActivity.this, Update_typeActivity.class);
				intent.putExtra("money", info.getFee_upgrade());
				intent.putExtra("lfid", info.getId());
				intent.putExtra("level", info.getLevel());
				intent.putExtra("level_name", info.getName());
				intent.putExtra("flag", "0");
				intent.putExtra("is_update", info.getIs_update());
				startActivity(intent);
			}
		});
		getLevels();
	}

	private void getLevels() {
		RequestQueue queue = Volley.newRequestQueue(this);
		GsonRequest<Level_free> request = new GsonRequest<Level_free>(Request.Method.POST, WebSite.LEVEL_FREE,
				Level_free.class, new Response.Listener<Level_free>() {
					@Override
					public void onResponse(Level_free info) {
						if (info.getResult().getCode() == 10000 && info.getData().getList() != null) {
							showLevels(info.getData().getList());
						} else {
							text_empty.setText(info.getResult().getMsg());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						text_empty.setText("加载失败");
						Toast.makeText(UpdateActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
					}
				}, GetMap.getMap(this));
		queue.add(request);
	}

	private void showLevels(ArrayList<Level_feeInfo> list) {
		String current = spConfig.getUserInfo().getProfile().getLevel().getLevel();
		ArrayList<String> rows = new ArrayList<String>();
		levels.clear();
		for (Level_feeInfo info : list) {
			if (info.getIs_show() == 1) {
				levels.add(info);
				rows.add(info.getName() + (current != null && current.equals(info.getLevel()) ? "（当前等级）" : "")
						+ "\n升级费用：￥" + info.getFee_upgrade());
			}
		}
		text_empty.setText("暂无可升级等级");
		text_empty.setVisibility(levels.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
