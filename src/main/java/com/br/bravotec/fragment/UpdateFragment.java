/*
 * Shows upgrade level information and, except on the first level, a header with the requirements
 * for upgrading. onCreate copies thresholds and ids from the fragment arguments. onCreateView
 * inflates the list and header, fills the header through setBalance, then starts setFate. setFate
 * posts lfid to the server and binds the returned pt_info list through UpdateAdapter. Clicking the
 * header's update text opens Update_typeActivity with this level's details.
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
import com.br.bravotec.adapter.UpdateAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Up_Level;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

public class UpdateFragment extends Fragment {
    private String child_upgrade, ftf_upgrade, fee_upgrade, lfid, level, first_id, level_name;
    private ListView listview;
    private UpdateAdapter adapter;
    private LinearLayout linear_balance;
    private SPConfig spConfig;
    private int is_update;
    private TextView text_update, text_update_one, text_update_two, text_update_three;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments Bundle must be present; missing strings become null and is_update defaults
        // to 1.
        Bundle args = getArguments();
        child_upgrade = args.getString("child_upgrade");
        ftf_upgrade = args.getString("ftf_upgrade");
        fee_upgrade = args.getString("fee_upgrade");
        lfid = args.getString("lfid");
        level = args.getString("level");
        first_id = args.getString("first_id");
        is_update = args.getInt("is_update", 1);
        level_name = args.getString("level_name");
        spConfig = SPConfig.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_update, null);
        listview = (ListView) view.findViewById(R.id.fragment_update_listview);
        // The header is inflated with a null parent, so it is attached only if addHeaderView is
        // called below.
        View view_head = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_update_head, null);
        text_update = (TextView) view_head.findViewById(R.id.fragment_update_text_update);
        linear_balance = (LinearLayout) view_head.findViewById(R.id.fragment_update_linear_balance);
        text_update_one = (TextView) view_head.findViewById(R.id.fragment_update_text_one);
        text_update_two = (TextView) view_head.findViewById(R.id.fragment_update_text_two);
        text_update_three = (TextView) view_head.findViewById(R.id.fragment_update_text_three);
        // lfid must be non-null here because equals is called on it; the header is added only when
        // this level is not the one named by first_id.
        if (!lfid.equals(first_id)) {
            // The header is added before setFate sets the adapter, so the header view precedes the
            // data rows.
            listview.addHeaderView(view_head);
        }
        // Fills the header texts even when the header was not added, so the views it touches
        // always exist.
        setBalance();
        setFate();
        return view;
    }


    private void setBalance() {
        // Html.fromHtml renders the font tag as red text; a null field is shown as the word
        // "null".
        text_update_one.setText(Html.fromHtml("推广<font color=#ff0000>" + child_upgrade + "</font>人"));
        text_update_two.setText(Html.fromHtml("付费<font color=#ff0000>" + fee_upgrade + "</font>元"));
        // Only the trade amount goes through BaseTools.NumToWan; the person count and fee are
        // shown as given.
        text_update_three.setText(Html.fromHtml("交易额满<font color=#ff0000>" + BaseTools.NumToWan(ftf_upgrade) + "</font>"));
        text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry the fee as "money" plus this level's ids, with flag fixed at
                // "0" and is_update as an int.
                Intent intent = new Intent();
                intent.putExtra("money", fee_upgrade);
                intent.putExtra("lfid", lfid);
                intent.putExtra("level", level);
                intent.putExtra("level_name", level_name);
                intent.putExtra("flag", "0");
                intent.putExtra("is_update", is_update);
                intent.setClass(getActivity(), Update_typeActivity.class);
                startActivity(intent);
            }
        });
    }


    private void setFate() {
        // A fresh queue is created for each call and is not kept afterward.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("lfid", lfid);
        GsonRequest<Up_Level> request = new GsonRequest<Up_Level>(Request.Method.POST, WebSite.GetUpInfo_URL, Up_Level.class, new Response.Listener<Up_Level>() {
            @Override
            public void onResponse(Up_Level info) {
                // The list gets an adapter only for result code 10000; other codes leave it
                // showing just the header, if added.
                if (info.getResult().getCode() == 10000) {
                    adapter = new UpdateAdapter(getActivity(), info.getData().getList().getPt_info());
                    listview.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            // Request errors are ignored and leave the list without data rows.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);
        queue.add(request);
    }
}
