/*
 * Shows the details for a single level, fetched once for each created view by POSTing its lfid.
 * onCreate copies the level and upgrade values from the arguments bundle into fields. onCreateView
 * inflates the list and sends the request, and a success reply installs a FateDetialAdapter on the
 * list. setBalance writes the three upgrade thresholds into text views with each value in red. It
 * also makes a click open Update_typeActivity, carrying the upgrade fee, lfid, current level,
 * level name, flag "0" and is_update.
 */
package com.br.bravotec.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.activity.Update_typeActivity;
import com.br.bravotec.adapter.FateDetialAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Up_Level;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

public class FateDetialFragment extends Fragment {
    private ListView listview;
    private SPConfig spConfig;
    private TextView text_update_one,text_update_two,text_update_three,text_update;
    /**
     * String values copied from the arguments; any key absent from the bundle leaves its field
     * null.
     */
    private String child_upgrade,ftf_upgrade,fee_upgrade,lfid,level,first_id;
    private LinearLayout linear_balance;
    private String level_name;
    private int is_update;
    private FateDetialAdapter adapter;
    private TextView update_tv_detial;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, since getArguments is
        // dereferenced directly. is_update falls back to 1 when that key is absent.
        Bundle arguments = getArguments();
        child_upgrade = arguments.getString("child_upgrade");
        ftf_upgrade = arguments.getString("ftf_upgrade");
        fee_upgrade = arguments.getString("fee_upgrade");
        lfid = arguments.getString("lfid");
        level = arguments.getString("level");
        first_id = arguments.getString("first_id");
        is_update = arguments.getInt("is_update", 1);
        level_name = arguments.getString("level_name");

        spConfig = SPConfig.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflated with no parent, so the layout parameters on the XML root element are not
       // applied.
       View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fate_detial, null);
        listview= (ListView) view.findViewById(R.id.activity_myfate_listview);
        // The list stays empty until the response arrives. Each call to onCreateView sends a new
        // request.
        setFate();

        return view;
    }

    /**
     * Expects text_update_one, text_update_two, text_update_three and text_update to be bound
     * before it runs.
     */
    private void setBalance() {
        // Html.fromHtml interprets the font tag, so only the value renders in red. A null value
        // appears as the text "null".
        text_update_one.setText(Html.fromHtml("推广<font color=#ff0000>" + child_upgrade + "</font>人"));
        text_update_two.setText(Html.fromHtml("付费<font color=#ff0000>" + fee_upgrade + "</font>元"));
        text_update_three.setText(Html.fromHtml("交易额满<font color=#ff0000>" + BaseTools.NumToWan(ftf_upgrade) + "</font>"));
        text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("money", fee_upgrade);// 升级费用
                intent.putExtra("lfid", lfid);// 升级级别id
                intent.putExtra("level", level);// 当前级别
                intent.putExtra("level_name", level_name);// 升级名字
                intent.putExtra("flag", "0");// 开通还是升级
                // is_update travels as an int while every other extra is a String, so the
                // receiving activity must read each one with the matching getter.
                intent.putExtra("is_update", is_update);
                intent.setClass(getActivity(), Update_typeActivity.class);
                startActivity(intent);

            }
        });
    }

    private void setFate() {
        // A new RequestQueue is created on every call and is not stopped here.
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        Map<String, String> map= GetMap.getMap(getActivity());
        map.put("lfid",lfid);
        GsonRequest<Up_Level> request=new GsonRequest<Up_Level>(Request.Method.POST, WebSite.GetUpInfo_URL, Up_Level.class, new Response.Listener<Up_Level>() {
            @Override
            public void onResponse(Up_Level info) {
                // Only code 10000 installs an adapter. Other codes, and errors handled by the
                // empty listener below, leave the list without one.
                if( info.getResult().getCode()==10000 ){
                    adapter =new FateDetialAdapter(getActivity(),info.getData().getList().getPt_info());
                    listview.setAdapter(adapter);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        },map);
        mQueue.add(request);
    }

}
