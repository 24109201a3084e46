/*
 * Shows the paid upgrade levels in a list whose header row shows the user's current level name.
 * onCreate builds the header, then issues a single Volley POST to LEVEL_FREE whose successful
 * response fills the list through UpdateListAdapter. A non-cancelable progress dialog covers the
 * request, and both the response and error listeners dismiss it.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.UpdateListAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

/**
 * 升级详情页面
 */
public class Update_List extends BaseActivity implements View.OnClickListener {

    private ListView listivew;
    private UpdateListAdapter adapter;
    private ProgressDialog pbDialog;
    private SPConfig spConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_list);
        spConfig = SPConfig.getInstance(this);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("请求中...");
        // Non-cancelable, so the user cannot dismiss it before the request ends; only the two
        // listeners in getData close it.
        pbDialog.setCancelable(false);
        initView();
        getData();

    }

    void initView() {
        TextView  text_title=(TextView) findViewById(R.id.head_text_middle);
        text_title.setText("付费升级");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        listivew = (ListView) findViewById(R.id.update_list);
        View head = LayoutInflater.from(this).inflate(R.layout.update_head, null);
        TextView text_level = (TextView) head.findViewById(R.id.update_text_level);
        // Requires a stored profile with a level; there is no null check here.
        text_level.setText("当前等级：" + spConfig.getUserInfo().getProfile().getLevel().getName());
        // The header is added before getData's callback sets the adapter, so it stays above the
        // level rows.
        listivew.addHeaderView(head);
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);

    }

    void getData() {
        pbDialog.show();
        // Each call creates its own queue, which is not kept in a field or stopped.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);

        GsonRequest<Level_free> request = new GsonRequest<Level_free>(Request.Method.POST
                , WebSite.LEVEL_FREE
                , Level_free.class
                , new Response.Listener<Level_free>() {
            @Override
            public void onResponse(Level_free info) {
                pbDialog.dismiss();
                // Any code other than 10000 leaves the list showing only the header row.
                if (info.getResult().getCode() == 10000) {
                    adapter = new UpdateListAdapter(Update_List.this, info.getData().getList());
                    listivew.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                pbDialog.dismiss();
            }
        }
                , map);
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // A second listener for the back button; this one replaces the anonymous listener set
        // first in initView.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }

}
