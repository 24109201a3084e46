/*
 * Shows a paged list of gathering bill records with a running total, loading each page by POST
 * through Volley with a Gson-backed request. onCreateView builds the view once and starts the
 * first load. After that, the pull container's state callback and the list's scroll callback both
 * call postGetGatherInfo, which reads and advances the shared page counter. A generation counter,
 * raised on every first-page load, lets callbacks from older loads be dropped. The isFinish flag
 * lets only one next-page request be outstanding at a time. A broadcast receiver can swap in a
 * date range and restart from page one.
 */
package com.br.bravotec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.br.bravotec.adapter.BillDetailGetMoneyAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillDetailGatherInfo;
import com.br.bravotec.entity.BillDetailGatherItem;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class GatheringFragment extends Fragment implements View.OnClickListener {

    private View layout;
    private TextView tvTotalMoney;
    private LinearLayout linear_load;
    private RelativeLayout rela_no_network, rela_no_data;
    /**
     * Next page to request. It is reset to 1 to restart a query and advanced only after a response
     * that brings rows.
     */
    private int page = 1;
    /**
     * Set true only after a non-empty page arrives. The scroll listener clears it before loading,
     * so paging stops once a page comes back empty or fails.
     */
    private boolean isFinish = false;
    private BillDetailGetMoneyAdapter adapter;
    private ArrayList<BillDetailGatherItem> billList = new ArrayList<>();
    private DialogUtil loadDialogUtil;
    private String startDate = "";
    private String endDate = "";
    private GatheringReceiver receiver = null;
    private PullToRefreshListView pull_list;
    private ListView listGathering;
    private RequestQueue queue;
    /**
     * Incremented by each first-page load. A response is applied only if this still equals the
     * value captured when its request was built.
     */
    private int requestGeneration = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {//view未创建 初始化数据
        // The inflated view is kept for the fragment's lifetime, so the first load runs only once.
        // When the view is requested again, it is detached from its old parent first, because
        // Android refuses to add a view that already has a parent.
        if (layout == null) {
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_gathering, null);
            initView();
            postGetGatherInfo();
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    private void initView() {
        tvTotalMoney = (TextView) layout.findViewById(R.id.tv_total_money);
        pull_list = (PullToRefreshListView) layout.findViewById(R.id.pull_container);
        listGathering = pull_list.getList();
        adapter = new BillDetailGetMoneyAdapter(getActivity(), billList);
        listGathering.setAdapter(adapter);

        linear_load = (LinearLayout) layout.findViewById(R.id.load_linear_data);

        rela_no_network = (RelativeLayout) layout.findViewById(R.id.no_network);

        rela_no_data = (RelativeLayout) layout.findViewById(R.id.rela_no_data);
        rela_no_data.setOnClickListener(this);

        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView container, int state) {
                switch (state) {
                    // When the container reports state 3, paging restarts at page 1. That also
                    // raises the generation, so any load still in flight is ignored.
                    case 3:
                        page = 1;
                        postGetGatherInfo();
                        break;
                }
            }
        });

        listGathering.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires at the end of the list or when every row fits on screen; for example,
                // first 5 + visible 5 >= total 10 loads the next page. Clearing isFinish first
                // stops repeated onScroll calls from queuing duplicate requests.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount
                        || visibleItemCount >= totalItemCount) && isFinish) {
                    isFinish = false;
                    postGetGatherInfo();
                }
            }
        });
    }

    private void postGetGatherInfo() {
        // Only first-page loads show the dialog and open a new generation. Later pages keep the
        // current generation, so they are accepted unless a new first-page load starts in the
        // meantime.
        if (page == 1) {//第一页显示loadDialog
            isShowDialog(true);
            requestGeneration++;
        }
        final int generation = requestGeneration;
        // The Volley queue is created on the first call and reused afterwards.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        Map<String, String> map = GetMap.getMap(getActivity());
        map.put("p", "" + page);
        map.put("starttime", "" + startDate);
        map.put("endtime", "" + endDate);
        GsonRequest<BillDetailGatherInfo> request = new GsonRequest<BillDetailGatherInfo>(
                Request.Method.POST, WebSite.BILL_DETAIL_GATHERING, BillDetailGatherInfo.class,
                new Response.Listener<BillDetailGatherInfo>() {
                    @Override
                    public void onResponse(BillDetailGatherInfo info) {
                        // Example: a page-1 load captured generation 1, then a refresh raised it
                        // to 2. The older response sees 1 != 2 and returns without touching the
                        // list.
                        if (generation != requestGeneration) {
                            return;
                        }
                        isShowDialog(false);
                        // A first page replaces the list. The list is cleared before the result
                        // code is checked, so a first page whose code is not 10000 leaves it
                        // empty.
                        if (page == 1) {
                            pull_list.onRefreshComplete();
                            billList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if (info.getResult().getCode() == 10000) {
                            tvTotalMoney.setText("￥" + info.getData().getTotal_money());
                            ArrayList<BillDetailGatherItem> list = info.getData().getList();
                            // A null or empty list leaves page and isFinish unchanged, which ends
                            // scroll loading until the next reset.
                            if (list != null && list.size() > 0) {
                                page++;
                                billList.addAll(list);

                                isFinish = true;
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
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
                        // On failure, page and isFinish stay as they were. After a failed scroll
                        // load, no further page is requested until a refresh or search resets to
                        // page 1.
                        pull_list.onRefreshComplete();
                    }
                }, map
        );
        queue.add(request);
    }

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
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if one was created. Stopping the queue halts its
        // dispatchers, so queued requests are not processed after destroy.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 注册搜索广播接收器
     */
    private void registReceiver() {
        if (receiver == null) {
            receiver = new GatheringReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("search_key");
        getActivity().registerReceiver(receiver, filter);
    }

    public class GatheringReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on broadcasts whose current extra is 0; a missing extra reads as -1 and is
            // ignored. The new dates then drive a fresh first-page load under a new generation.
            int current = intent.getIntExtra("current", -1);
            int currentFragment = 0;
            if (current == currentFragment) {
                startDate = intent.getStringExtra("start_date");
                endDate = intent.getStringExtra("end_date");
                page = 1;
                postGetGatherInfo();
            }
        }
    }
}
