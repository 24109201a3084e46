/*
 * Shows a paged list of settlement bill rows, fetched by POST with type "2" and an optional start
 * and end date. The first onCreateView inflates the layout, wires the views and requests page 1.
 * Later calls reuse that same view tree without fetching again. A pull-to-refresh in state 3, or a
 * broadcast whose current extra is 0, resets page to 1 and reloads. Reaching the list end fetches
 * the next page while isFinish allows it. The listeners and response callbacks share page,
 * isFinish, billList and requestGeneration, which together decide what gets appended and what gets
 * discarded.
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
import com.br.bravotec.adapter.BillDetailSettlementAdapter;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.BillDetailSettlementInfo;
import com.br.bravotec.entity.BillDetailSettlementItem;
import com.br.bravotec.util.DialogUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;
import com.br.bravotec.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class DetailProfitShareFragment extends Fragment implements View.OnClickListener{
    private View layout;
    /**
     * Next page to request. It starts at 1, is set back to 1 for every reload, and rises by one
     * only when a response brings a non-empty list.
     */
    private int page=1;
    private PullToRefreshListView pull_list;
    private LinearLayout linear_load;//进度条
    private RelativeLayout rela_no_data, rela_no_network;
    private DialogUtil loadDialogUtil;
    private ListView listGathering;
    /**
     * Gate for loading more rows. It becomes true after a non-empty page arrives. The scroll
     * listener clears it before sending, so one arrival at the list end sends at most one request.
     * After an empty or failed page it stays false, and scrolling fetches nothing until a reload
     * succeeds.
     */
    private boolean isFinish=false;
    private BillDetailSettlementAdapter adapter;
    /**
     * Given to the adapter in initView and changed only in place with clear and addAll, each
     * followed by notifyDataSetChanged.
     */
    private ArrayList<BillDetailSettlementItem> billList=new ArrayList<>();
    private TextView tvTotalMoney;
    private RequestQueue mQueue;
    /**
     * Raised for each page-1 request. Every request captures the value current when it is sent,
     * and callbacks carrying an older value are dropped. Example: page 2 is sent under generation
     * 1, then the user refreshes and the value becomes 2. The late page-2 reply then sees 1 != 2
     * and neither clears nor appends.
     */
    private int requestGeneration = 0;

    private String startDate="";
    private String endDate="";
    private GatheringReceiver receiver=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout outlives view recreation. Only the first call builds it and loads data; later
        // calls keep the rows already loaded.
        if( layout==null ) {
            layout =getActivity().getLayoutInflater().inflate(R.layout.fragment_gathering_balance, null);
            initView();
            postGetGatherInfo();
        }else{
            // A view may have only one parent. Detaching the kept layout from its old container
            // lets the framework attach it again without an IllegalStateException.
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
        adapter=new BillDetailSettlementAdapter(getActivity(), billList);
        listGathering.setAdapter(adapter);
        linear_load = (LinearLayout) layout.findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) layout.findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) layout.findViewById(R.id.rela_no_data);
        rela_no_data.setOnClickListener(this);

        //下拉刷新
        pull_list.setOnChangeStateListener(new PullToRefreshListView.OnChangeStateListener() {
            @Override
            public void onChangeState(PullToRefreshListView whichView, int state) {
                // Only state 3 starts a reload from page 1; every other state is ignored.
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
                // True when the last visible row reaches the end, or when all rows fit on screen.
                // Example: first 10, visible 6, total 16 gives 16 >= 16, so a request is sent if
                // isFinish is set.
                if( ((visibleItemCount+firstVisibleItem) >= totalItemCount || visibleItemCount >= totalItemCount) && isFinish ){
                    // Cleared before sending, because onScroll fires repeatedly during one scroll
                    // and would otherwise queue duplicate page requests.
                    isFinish=false;
                    postGetGatherInfo();
                }
            }
        });
    }

    /**
     * The dialog shows only for page 1. Later pages load silently at the list end. A new
     * RequestQueue is created on the first call and reused afterwards.
     */
    private void postGetGatherInfo(){
        if( page==1 ){
            isShowDialog(true);
            // Only page-1 requests raise the generation, so next-page requests inherit the
            // generation of the reload that started them.
            requestGeneration++;
        }
        final int generation = requestGeneration;
        if( mQueue==null ){
            mQueue = Volley.newRequestQueue(getActivity());
        }
        Map<String, String> map= GetMap.getMap(getActivity());
        map.put("p", page+"");
        // Both dates are empty strings until a broadcast sets them. A date extra missing from that
        // broadcast leaves the field null, and concatenation then sends the text "null".
        map.put("starttime", startDate+"");
        map.put("type","2");
        map.put("endtime",endDate+"");
        GsonRequest<BillDetailSettlementInfo> request=new GsonRequest<BillDetailSettlementInfo>(Request.Method.POST, WebSite.BILL_DETAIL_SETTLEMENT, BillDetailSettlementInfo.class, new Response.Listener<BillDetailSettlementInfo>() {
            @Override
            public void onResponse(BillDetailSettlementInfo info) {
                // Discards replies that belong to requests sent before the latest page-1 request.
                if (generation != requestGeneration) {
                    return;
                }
                isShowDialog(false);
                // The list is cleared only once the new page 1 arrives, so the old rows stay
                // visible while the reload is in flight.
                if( page==1 ) {
                    pull_list.onRefreshComplete();
                    billList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Only code 10000 is treated as success. For any other code the list keeps
                // whatever it held, which is empty after a page-1 clear.
                if( info.getResult().getCode()==10000 ){
                    ArrayList<BillDetailSettlementItem> temp=info.getData().getList();
                    // An empty list leaves page unchanged and isFinish false, which stops further
                    // scroll-triggered loads.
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
                // page and isFinish are left as they were. Because the scroll listener already
                // cleared isFinish, a failed next page is retried only by a reload.
                isShowDialog(false);
                pull_list.onRefreshComplete();
            }
        },map);
        mQueue.add(request);
    }

    /**
     * The dialog is created on first show and reused afterwards. Hiding does nothing unless a
     * dialog exists and is showing.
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
        // receiver is non-null only after registReceiver has run, so only a registered receiver is
        // unregistered.
        if( receiver!=null ){
            getActivity().unregisterReceiver(receiver);
        }
        // Stopping the queue halts its dispatching. Nulling it means a later postGetGatherInfo
        // would build a fresh queue.
        if( mQueue!=null ){
            mQueue.stop();
            mQueue=null;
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
     * Listens for the "search_key" action. The receiver object is created once and reused on later
     * calls.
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
            // A missing current extra defaults to -1 and is ignored. Only 0 replaces both dates
            // and reloads from page 1.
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
