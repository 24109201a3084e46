/*
 * Shows upgrade level information for the level given by the lfid argument. onCreate copies the
 * upgrade thresholds and identifiers from the fragment arguments. onCreateView inflates the update
 * layout, hides the rule section and calls setFate. setFate posts lfid to the server and, on
 * success, binds the returned pt_info list to both the main list and the rule list through two
 * different adapters. setBalance renders the thresholds as text with highlighted values and opens
 * Update_typeActivity with the level's details when its text view is clicked.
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
import android.widget.Button;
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
import com.br.bravotec.adapter.UpdateAdapter2;
import com.br.bravotec.adapter.UpdateRuleAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Up_Level;
import com.br.bravotec.util.BaseTools;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.Map;

public class UpdateAndRuleFragment extends Fragment {
    private String child_upgrade, ftf_upgrade, fee_upgrade, lfid, level, first_id, level_name;
    private ListView listview;
    private ListView rule_listview;
    private UpdateAdapter2 adapter;
    private UpdateRuleAdapter ruleAdapter;
    private LinearLayout updata_rule_layout;
    private LinearLayout linear_balance;
    private SPConfig spConfig;
    private Button updata_right_now_btn;
    private int is_update;
    private TextView text_update, text_update_one, text_update_two, text_update_three;
    private TextView update_tv_detial;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments Bundle must be supplied by whoever creates the fragment; absent string
        // keys read as null, and is_update defaults to 1.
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
        updata_rule_layout = (LinearLayout) view.findViewById(R.id.updata_rule_layout);
        rule_listview = (ListView) view.findViewById(R.id.fragment_update_rule_listview);
        updata_right_now_btn = (Button) view.findViewById(R.id.updata_right_now_btn);
        // The rule section starts hidden, yet its list still receives an adapter when data
        // arrives.
        updata_rule_layout.setVisibility(View.GONE);
        setFate();
        return view;
    }


    private void setBalance() {
        // Html.fromHtml renders the font tag, so the value shows in red; a null field is
        // concatenated as the text "null".
        text_update_one.setText(Html.fromHtml("推广<font color=#ff0000>" + child_upgrade + "</font>人"));
        text_update_two.setText(Html.fromHtml("付费<font color=#ff0000>" + fee_upgrade + "</font>元"));
        // The trade amount is passed through BaseTools.NumToWan before display, while the other
        // two values are shown as given.
        text_update_three.setText(Html.fromHtml("交易额满<font color=#ff0000>" + BaseTools.NumToWan(ftf_upgrade) + "</font>"));
        text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the level's fee, id, level and name to Update_typeActivity, with flag
                // fixed at "0" and is_update passed as an int.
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
        // A new queue is created on each call and is not kept in a field or stopped later.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("lfid", lfid);
        GsonRequest<Up_Level> request = new GsonRequest<Up_Level>(Request.Method.POST, WebSite.GetUpInfo_URL, Up_Level.class, new Response.Listener<Up_Level>() {
            @Override
            public void onResponse(Up_Level info) {
                // Adapters are built only when the result code is 10000; any other code, like a
                // network error, leaves both lists without adapters.
                if (info.getResult().getCode() == 10000) {
                    // Both adapters are built from the same pt_info list, so the two lists show
                    // the same data in different row layouts.
                    adapter = new UpdateAdapter2(getActivity(), info.getData().getList().getPt_info());
                    ruleAdapter = new UpdateRuleAdapter(getActivity(), info.getData().getList().getPt_info());
                    listview.setAdapter(adapter);
                    rule_listview.setAdapter(ruleAdapter);
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, and the lists stay empty.
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        }, map);
        queue.add(request);
    }
}
