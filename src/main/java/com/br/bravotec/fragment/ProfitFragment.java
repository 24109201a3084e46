/*
 * Shows paged profit-share records for one of three transaction types chosen by tabs, loading each
 * page by POST through Volley. initView inflates the layout, selects the first tab, and uses
 * stored user info to decide whether the rebate tab appears. It also wires pull-to-refresh and
 * scroll paging to postProfitInfo. Tab clicks, the pull container, the scroll listener and a
 * search broadcast all share the page counter, the static type and the phone filter. Each restart
 * at page 1 opens a new request generation, so stale responses are dropped, and hasData decides
 * between showing the list and the no-data panel.
 */
package com.br.bravotec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.br.bravotec.adapter.DetailProfitAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillDetailProfitInfo;
import com.br.bravotec.entity.BillDetailProfitItem;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class ProfitFragment extends Fragment implements View.OnClickListener {
    private View layout;
    private RelativeLayout rela_no_network, rela_no_data;
    private DetailProfitAdapter adapter;
    private DialogUtil loadDialogUtil;
    private SPConfig spConfig;
    /**
     * Request type values indexed by tab: ordinary uses index 0, upgrade 1, and rebate upgrade 2.
     */
    private String[] typeList = new String[]{"3", "6", "8"};
    private int page = 1;//默认第一页
    private boolean isFinish = false;
    /**
     * Static, so the selected type is shared by every instance of this fragment rather than held
     * per instance.
     */
    public static String type = "";//交易类型的
    /**
     * After initView or any tab click, exactly one of these three flags is true. Clicking the tab
     * whose flag is already true sends no request and only reapplies the underlines.
     */
    private boolean isClickOrdinary = true;//是否点击普通点钞
    private boolean isClickUpgrade = true;//是否点击升级
    private boolean isClickRebateUpgrade = true;//是否点击返点升级
    /**
     * Set true once any page of the current query has returned rows. It is reset on each
     * first-page response and decides whether an empty or failed page shows the no-data panel.
     */
    private boolean hasData = false;
    private PullToRefreshListView pull_list;
    private ArrayList<BillDetailProfitItem> profitList = new ArrayList<>();
    private TextView text_no_data, tv_ordinary, tv_upgrade, tv_rebate_upgrade, tv_ordinary_line, tv_upgrade_line, tv_rebate_upgrade_line;
    private LinearLayout layout_rebate_upgrade;
    private String phone = "";
    private ProfitReceiver receiver = null;
    private RequestQueue queue;
    /**
     * Incremented by each first-page load. A response whose captured value differs from it returns
     * without effect.
     */
    private int requestGeneration = 0;
    private TextView line1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated inside initView, so initView must run before layout is read. On
        // later calls, the kept view is detached from its previous parent before being returned,
        // and no new load starts.
        if (layout == null) {
            // 分润

            initView();
            postProfitInfo();
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Requires stored user info with non-null global and profile level data, because the level
        // string is compared with equals below.
        spConfig = SPConfig.getInstance(getActivity());
        layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_profit_share, null);
        tv_ordinary = (TextView) layout.findViewById(R.id.tv_ordinary);
        tv_upgrade = (TextView) layout.findViewById(R.id.tv_upgrade);
        tv_rebate_upgrade = (TextView) layout.findViewById(R.id.tv_rebate_upgrade);
        tv_ordinary_line = (TextView) layout.findViewById(R.id.tv_ordinary_line);
        tv_upgrade_line = (TextView) layout.findViewById(R.id.tv_upgrade_line);
        tv_rebate_upgrade_line = (TextView) layout.findViewById(R.id.tv_rebate_upgrade_line);

        layout_rebate_upgrade = (LinearLayout) layout.findViewById(R.id.layout_rebate_upgrade);
        rela_no_data = (RelativeLayout) layout.findViewById(R.id.rela_no_data);
        text_no_data = (TextView) layout.findViewById(R.id.text_no_data);
        text_no_data.setText("暂无数据");
        tv_ordinary.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        tv_rebate_upgrade.setOnClickListener(this);
        //默认选中第一个
        tv_ordinary.setSelected(true);
        tv_upgrade.setSelected(false);
        tv_ordinary_line.setVisibility(View.VISIBLE);
        type = typeList[0];//初始化交易类型
        isClickOrdinary = true;
        isClickUpgrade = false;
        isClickRebateUpgrade = false;
        Log.e("返点分润数组",spConfig.getUserInfo().getGlobal().getBack_level().toString());
        ArrayList<String> back_level=spConfig.getUserInfo().getGlobal().getBack_level();
        String level=spConfig.getUserInfo().getProfile().getLevel().getLevel();
        // The rebate tab is shown only when the user's level equals some entry of back_level. Each
        // mismatch hides it, and the first match shows it and stops the loop. Example: with
        // back_level ["2","3"] and level "3", index 0 hides it and index 1 shows it. An empty
        // back_level hides it directly.
        if(back_level.size()>0){
            for (int i=0;i<back_level.size();i++){
                if (level.equals(back_level.get(i))){
                    layout_rebate_upgrade.setVisibility(View.VISIBLE);
                    break;
                }else {
                    layout_rebate_upgrade.setVisibility(View.GONE);
                }
            }
        }else {
            layout_rebate_upgrade.setVisibility(View.GONE);
        }


        pull_list = (PullToRefreshListView) layout.findViewById(R.id.pull_container);
        ListView listProfit = pull_list.getList();
        adapter = new DetailProfitAdapter(getActivity(), profitList);
        listProfit.setAdapter(adapter);

        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView container, int state) {
                switch (state) {
                    // State 3 restarts the current type from page 1 under a new generation.
                    case 3:
                        page = 1;
                        postProfitInfo();
                        break;
                }
            }
        });

        listProfit.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Triggers at the end of the list or when every row fits; for example, 10 + 6 >=
                // 16 loads the next page. Clearing isFinish first keeps repeated scroll callbacks
                // from sending duplicate requests. It turns true again only after a non-empty
                // page.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount
                        || visibleItemCount >= totalItemCount) && isFinish) {
                    isFinish = false;
                    postProfitInfo();
                }
            }
        });
    }

    /**
     * 网络获取分润数据
     */
    private void postProfitInfo() {
        // First-page loads show the dialog and open a new generation. A tab switch or search made
        // while an older page is in flight therefore makes that older response return early.
        if (page == 1) {
            isShowDialog(true);
            requestGeneration++;
        }
        final int generation = requestGeneration;
        if (queue == null) {
            // The queue is built from the application context. onDestroy stops it and sets it to
            // null, so a later call builds a new one.
            queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("p", "" + page);
        map.put("type", "" + type);
        map.put("search", "" + phone);
        GsonRequest<BillDetailProfitInfo> request = new GsonRequest<BillDetailProfitInfo>(
                Request.Method.POST, WebSite.BILL_DETAIL_PROFIT, BillDetailProfitInfo.class,
                new Response.Listener<BillDetailProfitInfo>() {
                    @Override
                    public void onResponse(BillDetailProfitInfo info) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        isShowDialog(false);
                        // A first page replaces the rows and resets hasData before the result code
                        // is inspected.
                        if (page == 1) {
                            pull_list.onRefreshComplete();
                            profitList.clear();
                            hasData = false;
                        }
                        if (info.getResult().getCode() == 10000) {
                            ArrayList<BillDetailProfitItem> list = info.getData().getList();
                            // Rows are appended and the page advances only for a non-empty list.
                            // An empty list with no earlier rows shows the no-data panel. An empty
                            // later page keeps the rows already shown and leaves isFinish false,
                            // so paging stops.
                            if (list != null && list.size() > 0) {
                                page++;
                                profitList.addAll(list);

                                isFinish = true;
                                hasData = true;
                                rela_no_data.setVisibility(View.GONE);
                                pull_list.setVisibility(View.VISIBLE);
                            } else {//list为空
                                if (!hasData) {
                                    rela_no_data.setVisibility(View.VISIBLE);
                                    pull_list.setVisibility(View.GONE);
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {//info code !=10000
                            // For a result code other than 10000, no rows are added. If rows are
                            // already shown the list stays visible; if there are none, the no-data
                            // panel replaces it.
                            if (hasData) {
                                //表示上一次请求成功按的条件查询 并且查询到了数据
                                //这一次分页获取数据 应该是根据api文档判断是否出错
                                if (!hasData && info.getResult().getMsg().contains("错误")) {
                                    rela_no_data.setVisibility(View.VISIBLE);
                                    pull_list.setVisibility(View.GONE);
                                } else {
                                    rela_no_data.setVisibility(View.GONE);
                                    pull_list.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //上一次请求 按条件成功 但是没有数据 同时也表示 这一次分页获取数据 同样也失败了
                                //表示都失败了
                                rela_no_data.setVisibility(View.VISIBLE);
                                pull_list.setVisibility(View.GONE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        isShowDialog(false);
                        // A network error only closes the dialog and the refresh header. Page,
                        // rows and panel visibility stay as they were.
                        pull_list.onRefreshComplete();
                    }
                }, map
        );
        queue.add(request);
    }


    /**
     * Creates the dialog helper lazily on first show. Hiding is skipped when the helper was never
     * created or is not showing.
     */
    private void isShowDialog(boolean isShow) {
        if (isShow) {
            if (loadDialogUtil == null) {
                loadDialogUtil = new DialogUtil(getActivity());
            }
            loadDialogUtil.show();
        } else {
            if (loadDialogUtil != null && loadDialogUtil.isShow()) {
                loadDialogUtil.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        //点击事件
        switch (view.getId()) {
            case R.id.tv_ordinary:
                // Switching tabs restarts at page 1 with that tab's type. The labels' selected
                // states are set before the request goes out, and the underline of the chosen tab
                // is shown either way.
                if (!isClickOrdinary) {
                    page = 1;
                    type = typeList[0];//交易类型赋值
                    tv_ordinary.setSelected(true);
                    tv_upgrade.setSelected(false);
                    tv_rebate_upgrade.setSelected(false);
                    postProfitInfo();
                }
                isClickOrdinary = true;
                isClickUpgrade = false;
                isClickRebateUpgrade = false;
                tv_ordinary_line.setVisibility(View.VISIBLE);
                tv_upgrade_line.setVisibility(View.INVISIBLE);
                tv_rebate_upgrade_line.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_upgrade:
                if (!isClickUpgrade) {
                    page = 1;
                    type = typeList[1];//交易类型赋值
                    tv_ordinary.setSelected(false);
                    tv_upgrade.setSelected(true);
                    tv_rebate_upgrade.setSelected(false);
                    postProfitInfo();
                }
                isClickOrdinary = false;
                isClickUpgrade = true;
                isClickRebateUpgrade = false;
                tv_upgrade_line.setVisibility(View.VISIBLE);
                tv_ordinary_line.setVisibility(View.INVISIBLE);
                tv_rebate_upgrade_line.setVisibility(View.INVISIBLE);

                break;
            case R.id.tv_rebate_upgrade:
                if (!isClickRebateUpgrade) {
                    page = 1;
                    type = typeList[2];//交易类型赋值
                    tv_rebate_upgrade.setSelected(true);
                    tv_ordinary.setSelected(false);
                    tv_upgrade.setSelected(false);
                    postProfitInfo();
                }
                isClickOrdinary = false;
                isClickUpgrade = false;
                isClickRebateUpgrade = true;
                tv_rebate_upgrade_line.setVisibility(View.VISIBLE);
                tv_ordinary_line.setVisibility(View.INVISIBLE);
                tv_upgrade_line.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if one was created.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }

    /**
     * 注册搜索广播接收器
     */
    private void registReceiver() {
        if (receiver == null) {
            receiver = new ProfitReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("search_key");
        getActivity().registerReceiver(receiver, filter);
    }

    public class ProfitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose current extra is 2 are handled. The phone extra becomes the
            // search filter, and the current type reloads from page 1. If that extra is absent,
            // getStringExtra returns null and the string concatenation in the request sends the
            // text null.
            int current = intent.getIntExtra("current", -1);
            int currentFragment = 2;
            if (current == currentFragment) {
                phone = intent.getStringExtra("phone");
                page = 1;
                postProfitInfo();
            }
        }
    }

}
