/*
 * Shows the merchants grouped by level, loaded by a POST to the child-levels endpoint. onCreate
 * binds the views, attaches listeners and then calls getData, which shows the loading panel and
 * sends the request. A successful response stores the list in alist and the whole response in
 * info, builds the adapter, switches panels and posts message 1001 so mHandler writes the totals
 * from info. Pulling to refresh, tapping the no-data panel or tapping the no-network panel calls
 * getData again. Tapping a row whose count is not "0" opens Merchant_LevelActivity for that level.
 */
package com.br.bravotec.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.MerchantAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.ChildLevelsInfo;
import com.br.bravotec.entity.ChildLevelsList;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class MerchantActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_title, text_total, text_no_data, merchant_num_total,
            exchang_merchant;
    private PullToRefreshListView pull_list;
    private ListView list;
    private RelativeLayout rela_no_network, rela_no_data;
    private MerchantAdapter adapter;
    private LinearLayout linear_load;
    /**
     * Replaced on each successful response; the item click indexes it by position, which matches
     * the rows because the adapter is built from the same list.
     */
    private ArrayList<ChildLevelsList> alist;
    /**
     * Last successful response; mHandler reads the totals from it, so it must be assigned before
     * message 1001 is sent.
     */
    private ChildLevelsInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before SetMyListener because the listeners are attached to views found
        // there; getData runs last so the panels it toggles already exist.
        setContentView(R.layout.activity_merchant);
        initView();
        SetMyListener();
        getData();
    }

    void initView() {
        text_title = (TextView) findViewById(R.id.head_text_title);
        text_total = (TextView) findViewById(R.id.a_merchant_text_count);
        text_no_data = (TextView) findViewById(R.id.text_no_data);
        text_no_data.setText("暂无数据");
        merchant_num_total = (TextView) findViewById(R.id.merchant_num_total);
        exchang_merchant = (TextView) findViewById(R.id.exchang_merchant);
        text_title.setText("我的商户");
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_container);
        // The inner ListView of the pull container; the adapter and the item click listener are
        // set on it rather than on the container.
        list = pull_list.getList();
        linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);
        rela_no_data.setOnClickListener(this);

        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(
                R.color.bill_bule));
    }

    void SetMyListener() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        pull_list
                .setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {

                    @Override
                    public void onChangeState(PullToRefreshListView container,
                                              int state) {
                        // Only state 3 reloads; every other state change is ignored.
                        switch (state) {
                            // refreshing state
                            case 3:
                                getData();
                                break;
                            default:
                                break;
                        }
                    }
                });
        //列表的监听
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The count is compared as text, so a count of "0" shows a toast instead of
                // opening a level with no merchants below it.
                if (!alist.get(position).getCount().equals("0")) {

                    Bundle bundle = new Bundle();
                    String lfid = alist.get(position).getLfid();
                    bundle.putString("lfid", alist.get(position).getLfid());
                    bundle.putString("title", alist.get(position).getLf_name());
                    bundle.putString("level", alist.get(position).getLevel());

                    // The keys lfid, title and level are what the next screen receives through
                    // startIntentPost.
                    startIntentPost(MerchantActivity.this,
                            Merchant_LevelActivity.class, bundle);
                } else {
                    ShowToast(MerchantActivity.this, "此等级无下级商户");
                }
            }
        });

        rela_no_network.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //继续请求
                getData();

            }
        });
    }

    /**
     * Created while the activity is constructed, so its messages run on the main thread; only what
     * 1001 is handled, and the others are ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Html.fromHtml colors the number red inside the label; a total of 12 renders
                    // the prefix, then 12 in red, then the suffix.
                    text_total.setText(Html.fromHtml("全部<font color=red>" + info.getData().getTotal() + "</font>个"));

                    merchant_num_total.setText(info.getData().getTotal());

                    exchang_merchant.setText(info.getData().getFtf_total());
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Resets the screen to the loading state first, so a retry from either panel shows the loading
     * panel again until a callback hides it.
     */
    private void getData() {
        linear_load.setVisibility(View.VISIBLE);
        rela_no_data.setVisibility(View.GONE);

        // A new request queue is made on every call; the POST parameters come from GetMap.getMap.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> map = GetMap.getMap(this);
        GsonRequest<ChildLevelsInfo> request = new GsonRequest<ChildLevelsInfo>(
                Request.Method.POST, WebSite.ChildLevelsCount_URL,
                ChildLevelsInfo.class, new Response.Listener<ChildLevelsInfo>() {

            @Override
            public void onResponse(ChildLevelsInfo response) {
                // On any code other than 10000 the list and totals are not updated; the refresh
                // is completed and the no-data panel is shown for a retry.
                if (response.getResult().getCode() == 10000) {
                    alist = response.getData().getList();
                    info = response;
                    // An empty list keeps the current adapter and shows the no-data panel, but
                    // totals are still written through message 1001 below.
                    if (response.getData().getList().size() > 0) {
                        adapter = new MerchantAdapter(MerchantActivity.this,
                                alist);
                        list.setAdapter(adapter);
                        linear_load.setVisibility(View.GONE);
                        rela_no_data.setVisibility(View.GONE);
                        rela_no_network.setVisibility(View.GONE);
                    } else {
                        linear_load.setVisibility(View.GONE);
                        rela_no_data.setVisibility(View.VISIBLE);
                        rela_no_network.setVisibility(View.GONE);
                    }
                    pull_list.onRefreshComplete();
                    // Sent only after info is set above, so the handler never reads the totals of
                    // an older response on this path.
                    mHandler.sendEmptyMessage(1001);
                } else {
                    pull_list.onRefreshComplete();
                    linear_load.setVisibility(View.GONE);
                    rela_no_data.setVisibility(View.VISIBLE);
                    rela_no_network.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows the no-data panel, not the no-network one, so tapping it
                // retries through onClick; ending the refresh resets the pull header.
                pull_list.onRefreshComplete();
                linear_load.setVisibility(View.GONE);
                rela_no_data.setVisibility(View.VISIBLE);
                rela_no_network.setVisibility(View.GONE);

            }
        }, map);
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Handles back and the no-data retry; the no-network panel has its own listener in
        // SetMyListener.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;

            case R.id.rela_no_data:
                getData();
                break;
            default:
                break;
        }
    }

}
