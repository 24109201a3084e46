/*
 * Shows a paged list of received-payment bill rows, fetched by POST with an optional start and end
 * date. The view tree is inflated and loaded only on the first onCreateView and is kept for later
 * calls. Pulling in state 3, or a broadcast with current 0, restarts from page 1. Scrolling to the
 * end fetches the next page while isFinish is set. The listeners and callbacks share page,
 * isFinish, billList and requestGeneration, and requestGeneration lets replies from before a
 * reload be ignored.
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
import com.br.bravotec.adapter.BalanceDetailGetMoneyAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillDetailGatherInfo;
import com.br.bravotec.entity.BillDetailGatherItem;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 账单详情--收款余额
 */
public class GatheringBalanceFragment extends Fragment implements View.OnClickListener{
    private View layout;
    /**
     * Page number sent as p. It returns to 1 for a reload and advances only after a non-empty page
     * is appended.
     */
    private int page=1;
    private PullToRefreshListView pull_list;
    private LinearLayout linear_load;//进度条
    private RelativeLayout rela_no_data, rela_no_network;
    private DialogUtil loadDialogUtil;
    private ListView listGathering;
    /**
     * Becomes true when a page adds rows and is cleared just before a scroll-triggered request.
     * While false, reaching the list end sends nothing.
     */
    private boolean isFinish=false;
    private BalanceDetailGetMoneyAdapter adapter;
    /**
     * Handed to the adapter in initView and modified only through clear and addAll, each followed
     * by notifyDataSetChanged.
     */
    private ArrayList<BillDetailGatherItem> billList=new ArrayList<>();
    private TextView tvTotalMoney;

    private String startDate="";
    private String endDate="";
    private GatheringReceiver receiver=null;
    private RequestQueue mQueue;
    /**
     * Raised for each page-1 request and captured by each request when it is sent. A reply whose
     * captured value is older is ignored. Example: a next-page request under generation 3 that
     * returns after a refresh moved the value to 4 changes nothing.
     */
    private int requestGeneration = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds the views and loads page 1. Later calls return the existing tree
        // with its rows and do not fetch.
        if( layout==null ) {
            layout =getActivity().getLayoutInflater().inflate(R.layout.fragment_gathering_balance, null);
            initView();
            postGetGatherInfo();
        }else{
            // The kept layout may still be attached to the previous container. Removing it first
            // avoids the error raised when a view that already has a parent is added again.
            ViewGroup parent = (ViewGroup)layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }

        return layout;
    }

    private void initView() {
        pull_list = (PullToRefreshListView) layout.findViewById(R.id.pull_container);
        listGathering=pull_list.getList();
        adapter=new BalanceDetailGetMoneyAdapter(getActivity(), billList);
        listGathering.setAdapter(adapter);
        linear_load = (LinearLayout) layout.findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) layout.findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) layout.findViewById(R.id.rela_no_data);
        rela_no_data.setOnClickListener(this);

        //下拉刷新
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView whichView, int state) {
                // State 3 reloads from page 1; any other state does nothing.
                switch(state){
                    case 3:
                        page=1;
                        postGetGatherInfo();
                        break;
                    default:
                        break;
                }
            }
        });

        listGathering.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first 4, visible 8, total 12 gives 12 >= 12. With isFinish set, the
                // next page is requested.
                if( ((visibleItemCount+firstVisibleItem) >= totalItemCount || visibleItemCount >= totalItemCount) && isFinish ){
                    // Reset before the request so the stream of onScroll calls cannot queue the
                    // same page twice.
                    isFinish=false;
                    postGetGatherInfo();
                }
            }
        });
    }

    /**
     * The dialog shows for page 1 only. One RequestQueue is made on first call and reused. Unlike the
     * profit-share list, no type parameter is sent.
     */
    private void postGetGatherInfo(){
        if( page==1 ){
            isShowDialog(true);
            // Next-page requests skip this increment and so share the generation of the reload
            // that preceded them.
            requestGeneration++;
        }
        final int generation = requestGeneration;
        if( mQueue==null ){
            mQueue = Volley.newRequestQueue(getActivity());
        }
        Map<String, String> map= GetMap.getMap(getActivity());
        map.put("p", page+"");
        // Empty until a broadcast supplies dates. A missing extra makes the field null, which is
        // sent as the text "null".
        map.put("starttime", startDate+"");
        map.put("endtime",endDate+"");
        GsonRequest<BillDetailGatherInfo> request=new GsonRequest<BillDetailGatherInfo>(Request.Method.POST, WebSite.BILL_DETAIL_GATHERING, BillDetailGatherInfo.class, new Response.Listener<BillDetailGatherInfo>() {
            @Override
            public void onResponse(BillDetailGatherInfo info) {
                if (generation != requestGeneration) {
                    return;
                }
                isShowDialog(false);
                // Old rows are cleared only when the new page 1 arrives, so they remain on screen
                // until then.
                if( page==1 ) {
                    pull_list.onRefreshComplete();
                    billList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Only code 10000 appends rows. For any other code the list keeps what it held,
                // which is nothing after a page-1 clear.
                if( info.getResult().getCode()==10000 ){
                    ArrayList<BillDetailGatherItem> temp=info.getData().getList();
                    // A null or empty list leaves page and isFinish unchanged, ending scroll
                    // loading until a reload.
                    if( temp!=null && temp.size()>0 ){
                        page++;
                        billList.addAll(temp);
                        isFinish=true;
                    }
                    if( adapter!=null ){
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (generation != requestGeneration) {
                    return;
                }
                // Nothing else is reset, so after a failed next page isFinish stays false and only
                // a reload fetches again.
                isShowDialog(false);
                pull_list.onRefreshComplete();
            }
        },map);
        mQueue.add(request);
    }

    /**
     * The dialog is created lazily and reused. Dismissing happens only when it exists and is
     * currently showing.
     */
    private void isShowDialog(boolean flag){
        if( flag ){
            if( loadDialogUtil==null ){
                loadDialogUtil=new DialogUtil(getActivity());
            }
            loadDialogUtil.show();
        }else{
            if( loadDialogUtil!=null && loadDialogUtil.isShow() ){
                loadDialogUtil.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is stopped first, then the receiver is unregistered if one was registered. A
        // later request would build a new queue.
        if( mQueue!=null ){
            mQueue.stop();
            mQueue=null;
        }
        if( receiver!=null ){
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rela_no_data:
                break;
            default:
                break;
        }
    }

    /**
     * Subscribes to the "search_key" action. One receiver instance is created and reused.
     */
    private void registReceiver(){
        if( receiver==null ){
            receiver=new GatheringReceiver();
        }
        IntentFilter filter=new IntentFilter();
        filter.addAction("search_key");
        getActivity().registerReceiver(receiver,filter);
    }

    public class GatheringReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -1 when absent. Only 0 updates both dates and restarts from page 1.
            int current=intent.getIntExtra("current",-1);
            if( current==0 ){
                //获取开始、结束日期
                startDate=intent.getStringExtra("start_date");
                endDate=intent.getStringExtra("end_date");
                page=1;
                postGetGatherInfo();
            }
        }
    }
}
