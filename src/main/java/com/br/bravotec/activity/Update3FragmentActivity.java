/*
 * Shows the upgrade levels fetched from the server as swipeable pages, each an UpdateFragmentNew,
 * with arrows, level labels and an upgrade button around the pager. onCreate sets up the header
 * and calls initView, which binds views and calls initData to post a Volley request. On success,
 * the response keeps the levels marked as shown in text_title and the static fee_really_list, and
 * initFragment builds the pages from them. Swiping or tapping an arrow goes through pageListener,
 * which stores the page index in p and refreshes the header image, labels and condition text. The
 * upgrade button then sends entry p's data to Update_typeActivity.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.br.bravotec.util.log;
import com.android.volley.toolbox.Volley;
import com.br.bravotec.R;
import com.br.bravotec.adapter.FragmentAdapter;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.Level_feeInfo;
import com.br.bravotec.entity.Level_free;
import com.br.bravotec.fragment.UpdateFragmentNew;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.GetMap;
import com.br.bravotec.util.GsonRequest;

import java.util.ArrayList;
import java.util.Map;

public class Update3FragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds one page per shown level; its selection events update p through pageListener.
     */
    private ViewPager mViewPager;
    // adapter
    private FragmentAdapter mAdapetr;
    private SPConfig spConfig;
    private LinearLayout linear_left, linear_right;
    private ImageView img_head;
    private TextView tv_yuangong_update;
    private TextView fragment_update_text_update, text_update_left, text_update_right, text_update_middle;
    private RelativeLayout layout_update_condition;
    private TextView tv_update_condition;

    /**
     * Rebuilt by initFragment with one UpdateFragmentNew per entry of text_title.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Names of the shown levels, in the same order as fee_really_list, so index i in one matches
     * index i in the other.
     */
    private ArrayList<String> text_title = new ArrayList<String>();
    /**
     * Index of the selected page, read by the arrow and upgrade listeners; it starts at 0, the
     * pager's first page, before any selection event arrives.
     */
    private int p = 0;
    /**
     * Header images by page index; pages past the end reuse the last one, e.g. page 6 with these
     * five images shows img_id[4].
     */
    private int[] img_id = new int[]{R.drawable.sj_yg, R.drawable.sj_tx, R.drawable.sj_lb, R.drawable.sj_dlr, R.drawable.sj_hhr};
    /**
     * Full level list from the last successful response, replaced on each one.
     */
    public static ArrayList<Level_feeInfo> fee_list = new ArrayList<>();
    /**
     * Filtered copy of fee_list holding only the shown levels; it is cleared before each refill.
     */
    public static ArrayList<Level_feeInfo> fee_really_list = new ArrayList<>();
    private LinearLayout layout_update;

    /**
     * Sets the header title and the right header button, whose taps reach onClick, before initView
     * binds the rest.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_new_update);
        spConfig = SPConfig.getInstance(this);

        TextView text_title = (TextView) findViewById(R.id.head_text_middle);
        TextView head_text_right = (TextView) findViewById(R.id.head_text_right);
        text_title.setText("升级");
        head_text_right.setVisibility(View.VISIBLE);
        head_text_right.setText("收益分析");
        head_text_right.setOnClickListener(this);

        img_head = (ImageView) findViewById(R.id.f_update_img_head);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        linear_left = (LinearLayout) findViewById(R.id.f_update_linear_left);
        linear_right = (LinearLayout) findViewById(R.id.f_update_linear_right);
        layout_update_condition = (RelativeLayout) findViewById(R.id.layout_update_condition);
        text_update_left = (TextView) findViewById(R.id.f_update_text_left);
        tv_yuangong_update = (TextView) findViewById(R.id.tv_yuangong_update);
        text_update_right = (TextView) findViewById(R.id.f_update_text_right);
        text_update_middle = (TextView) findViewById(R.id.f_update_text_middle);
        tv_update_condition = (TextView) findViewById(R.id.tv_update_condition);
        fragment_update_text_update = (TextView) findViewById(R.id.fragment_update_text_update);
        // The description text comes from the user info held in SPConfig.
        tv_yuangong_update.setText(spConfig.getUserInfo().getGlobal().getDesc_up());

        // initData only queues the request, and the pages are built later in its callback, so
        // until then the listeners set next act on an empty pager.
        initData();
        MyListener();

        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        RelativeLayout[] layouts = new RelativeLayout[1];
        layouts[0] = head_top_bg;
        ChangeStyleUtil.selectStyleMethod(this, 0, layouts);
    }

    private void MyListener() {
        // 上一等级监听
        linear_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows move one page from p, and ViewPager clamps the target to its range;
                // the new selection returns through pageListener, which updates p.
                mViewPager.setCurrentItem(p - 1);
            }
        });
        // 下一等级监听
        linear_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(p + 1);
            }
        });
        fragment_update_text_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any pages exist, fragments is empty and p is 0, so this returns instead
                // of reading an empty fee_really_list.
                if (p >= fragments.size()) {
                    return;
                }
                // All extras come from the selected level p; flag is always "0" from this screen.
                Intent intent = new Intent();
                intent.putExtra("money", fee_really_list.get(p).getFee_upgrade());
                intent.putExtra("lfid", fee_really_list.get(p).getId());
                intent.putExtra("level", fee_really_list.get(p).getLevel());
                intent.putExtra("level_name", fee_really_list.get(p).getName());
                intent.putExtra("flag", "0");
                intent.putExtra("is_update", fee_really_list.get(p).getIs_update());
                intent.setClass(Update3FragmentActivity.this, Update_typeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only delegates to initFragment.
     */
    private void setChangelView() {
        initFragment();
    }

    private void initData() {
        // A new request queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(this);
        // GetMap supplies the POST parameters.
        Map<String, String> map = GetMap.getMap(this);
        Request<Level_free> request1 = new GsonRequest<Level_free>(Method.POST,
                WebSite.LEVEL_FREE, Level_free.class, new Response.Listener<Level_free>() {
            @Override
            public void onResponse(Level_free info) {
                // Only code 10000 is handled; any other code, or a null list, leaves the pager
                // without pages.
                if (info.getResult().getCode() == 10000) {
                    if (info.getData().getList() == null) {
                        return;
                    }
                    fee_list = info.getData().getList();
                    fee_really_list.clear();
                    int leg = fee_list.size();
                    for (int i = 0; i < leg; i++) {
                        // Only levels with is_show equal to 1 get a title and are copied into
                        // fee_really_list, so both lists keep the server order and page i reads
                        // entry i.
                        if (fee_list.get(i).getIs_show() == 1) {
                            text_title.add(fee_list.get(i).getName());
                            fee_really_list.add(fee_list.get(i));
                        }
                    }
                    // Pages are built only after both parallel lists are filled.
                    initFragment();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, map);
        queue.add(request1);
    }

    private void initFragment() {
        // Cleared so a rebuild replaces the pages instead of adding to them.
        fragments.clear();
        // The count comes from text_title but each bundle reads fee_really_list; onResponse fills
        // both together, so the indexes line up.
        int count = text_title.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("child_upgrade", fee_really_list.get(i).getChild_upgrade());
            data.putString("ftf_upgrade", fee_really_list.get(i).getFtf_upgrade());
            data.putString("fee_upgrade", fee_really_list.get(i).getFee_upgrade());
            String id = fee_really_list.get(i).getId();
            data.putString("lfid", id);
            data.putString("level", fee_really_list.get(i).getLevel());
            data.putString("level_name", fee_really_list.get(i).getName());
            data.putInt("is_update", fee_really_list.get(i).getIs_update());
            // Every page receives the id of the first shown level as first_id.
            data.putString("first_id", fee_really_list.get(0).getId());
            UpdateFragmentNew updatefg = new UpdateFragmentNew();
            updatefg.setArguments(data);
            fragments.add(updatefg);
        }
        // A fresh adapter is built over the rebuilt list on each call.
        mAdapetr = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(mAdapetr);
        // pageListener is a field initialized when the activity is constructed, so it is already
        // set here.
        mViewPager.setOnPageChangeListener(pageListener);

        // The labels for page 0 are set here directly; with three levels, the right arrow shows
        // title 1, the middle label shows title 0 and the left arrow is hidden.
        if (text_title != null && (text_title.size() > 1)) {
            linear_right.setVisibility(View.VISIBLE);
            linear_left.setVisibility(View.GONE);
            text_update_right.setText(Html.fromHtml("下一级别  <font color=#666666>" + text_title.get(1) + "</font>"));
            text_update_middle.setText(Html.fromHtml("级别  <font color=#666666>" + text_title.get(0) + "</font>"));
            tv_yuangong_update.setVisibility(View.VISIBLE);
            layout_update_condition.setVisibility(View.GONE);
        } else if (text_title != null && text_title.size() == 1) {
            linear_right.setVisibility(View.GONE);
            linear_left.setVisibility(View.GONE);
            text_update_middle.setText(Html.fromHtml("级别  <font color=#666666>" + text_title.get(0) + "</font>"));
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            mViewPager.setCurrentItem(arg0);
            // p changes only here, so the arrows and upgrade button follow the page the user
            // reaches.
            p = arg0;
            // Falls back to the last image when there are more levels than images.
            if (p > img_id.length - 1) {
                img_head.setBackgroundResource(img_id[img_id.length - 1]);
            } else {
                img_head.setBackgroundResource(img_id[p]);
            }
            // There are three cases: the first page, the last page and a middle page. With three
            // levels, page 0 shows only the right arrow, page 2 shows only the left arrow with the
            // condition box, and page 1 shows both arrows with the condition box.
            if (arg0 == 0) {
                linear_left.setVisibility(View.GONE);
                linear_right.setVisibility(View.VISIBLE);
                text_update_right.setText(Html.fromHtml("下一级别  <font color=#666666>" + text_title.get(arg0 + 1) + "</font>"));
                tv_yuangong_update.setVisibility(View.VISIBLE);
                layout_update_condition.setVisibility(View.GONE);
            } else if (arg0 == text_title.size() - 1) {
                linear_right.setVisibility(View.GONE);
                linear_left.setVisibility(View.VISIBLE);
                tv_yuangong_update.setVisibility(View.GONE);
                layout_update_condition.setVisibility(View.VISIBLE);
                // The condition text combines the selected level's child_upgrade count with its
                // fee_upgrade amount.
                tv_update_condition.setText("升级条件：直推" + fee_really_list.get(p).getChild_upgrade() + "人或直接付款" + fee_really_list.get(p).getFee_upgrade() + "元");
            } else {
                linear_right.setVisibility(View.VISIBLE);
                layout_update_condition.setVisibility(View.VISIBLE);
                linear_left.setVisibility(View.VISIBLE);
                tv_yuangong_update.setVisibility(View.GONE);
                text_update_right.setText(Html.fromHtml("下一级别  <font color=#666666>" + text_title.get(arg0 + 1) + "</font>"));
                tv_update_condition.setText("升级条件：直推" + fee_really_list.get(p).getChild_upgrade() + "人或直接付款" + fee_really_list.get(p).getFee_upgrade() + "元");
            }
            // The middle label always names the selected level, whatever case applied above.
            text_update_middle.setText(Html.fromHtml("级别  <font color=#666666>" + text_title.get(arg0) + "</font>"));
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; this screen does not handle results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The income URL is read from the stored user info on each tap, logged, and passed
            // with a fixed title to MyWeiViewActivity.
            case R.id.head_text_right:
                Intent intent = new Intent(this, MyWeiViewActivity.class);
                Bundle bundle = new Bundle();
                String url = spConfig.getUserInfo().getGlobal().getContent_income();
                log.e("url=" + url);
                bundle.putString("url", url);
                bundle.putString("title", "收益分析");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
