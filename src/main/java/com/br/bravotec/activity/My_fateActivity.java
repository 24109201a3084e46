/*
 * Shows the user's fee-rate list. onCreate prepares a loading dialog and the header, then calls
 * setFate. setFate posts the stored level id through Volley and, when the reply code is 10000,
 * fills the ListView with an UpdateAdapter. The header's right-hand button is hidden, but its
 * click handler would still open Update_typeActivity.
 */
package com.br.bravotec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.UpdateAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Up_Level;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

public class My_fateActivity extends BaseActivity implements View.OnClickListener{

    private ImageView img_left;
    private TextView text_title,text_right;

    private ListView listview;
    private UpdateAdapter adapter;
    private SPConfig spConfig;
    /**
     * Shown when setFate starts and dismissed in both the success and error listeners, so it
     * closes however the request ends.
     */
    private ProgressDialog pbDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfate);
        spConfig = SPConfig.getInstance(this);
        pbDialog = new ProgressDialog(this);
        pbDialog.setMessage("加载中...");
        initView();

        // Runs after initView because the response callback writes into listview, which initView
        // looks up.
        setFate();
    }


    /**
     * 初始化view
     */
    void initView(){
        listview = (ListView)findViewById(R.id.activity_myfate_listview);
        text_title = (TextView)findViewById(R.id.head_text_middle);
        text_right = (TextView)findViewById(R.id.head_text_right);
        //隐藏升级功能
        text_right.setVisibility(View.GONE);
        text_right.setText("升级");
        text_title.setText("我的费率");
        img_left = (ImageView)findViewById(R.id.head_img_left);
        img_left.setVisibility(View.VISIBLE);
        img_left.setOnClickListener(this);
        text_right.setOnClickListener(this);
        text_right.setTextColor(getResources().getColor(R.color.text_black_color));
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        img_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_text_right:
                // Opens Update_typeActivity with flag "1" and empty money and lfid extras.
                Intent intent = new Intent();
                intent.putExtra("money","");
                intent.putExtra("lfid","");
                intent.putExtra("flag","1");
                intent.setClass(this,Update_typeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 获取费率
     */
    private void setFate() {
        pbDialog.show();
        // A new RequestQueue is created on every call of setFate rather than shared.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        // The common parameters from GetMap get an extra lfid entry, the id of the user's level.
        // The stored user info, profile and level must all be non-null here.
        Map<String , String> map = GetMap.getMap(this);
        map.put("lfid",spConfig.getUserInfo().getProfile().getLevel().getId());
        GsonRequest<Up_Level> myFateRequest = new GsonRequest<Up_Level>(Request.Method.POST,
                WebSite.GetUpInfo_URL,
                Up_Level.class, new Response.Listener<Up_Level>() {
            @Override
            public void onResponse(Up_Level info) {
                pbDialog.dismiss();
                // Only code 10000 builds the adapter. With any other code the list keeps whatever
                // it showed before, and the dialog is already gone.
                if(info.getResult().getCode() == 10000){
                    adapter = new UpdateAdapter(My_fateActivity.this,info.getData().getList().getPt_info());
                    listview.setAdapter(adapter);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the dialog is closed and nothing else happens, so
                // the list stays empty with no message.
                pbDialog.dismiss();
            }
        }, map);
        mRequestQueue.add(myFateRequest);
    }
}
