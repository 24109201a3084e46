/*
 * Bill-detail screen that hosts three fragments in a FragmentTabHost, each paired with a title by
 * array index. onCreate reads the stored user's level into the static `nameLv` and then builds the
 * tabs. The search icon opens BillDetailSearchActivity and passes the current tab index as both
 * "current" and "currentF", so tab order decides which search form appears.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.fragment.GatheringFragment;
import com.br.bravotec.fragment.ProfitFragment;
import com.br.bravotec.fragment.SettlementFragment;
import com.br.bravotec.util.ChangeStyleUtil;

public class BillDetailTabActivity extends BaseActivity implements View.OnClickListener {
    private FragmentTabHost mTabHost;
	private SPConfig spConfig;
	/**
	 * Public and static, so any class can read it; it holds the level read by the most recent
	 * onCreate of this activity.
	 */
	public static String nameLv;
	/**
	 * Parallel to `fragments`: index i gives the title and fragment of tab i. The index is also
	 * the value the search form receives, where 0 and 1 mean date search and 2 means phone search.
	 */
	String[] titles = {
            "收款", "结算", "分润"
    };
    Class[] fragments = {
            GatheringFragment.class, SettlementFragment.class, ProfitFragment.class
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        spConfig=SPConfig.getInstance(this);
        // Assumes a stored user with a profile and level, and runs before initTab.
        nameLv=spConfig.getUserInfo().getProfile().getLevel().getLevel();
        initTab();
    }

    private void initTab() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        LinearLayout layout_bill_detail = (LinearLayout) findViewById(R.id.layout_bill_detail);
        ChangeStyleUtil.selectStyleMethod(this, 0, new LinearLayout[]{layout_bill_detail});
        // setup must come before any addTab, and it binds tab contents to the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < titles.length; i++) {
            View layout = getLayoutInflater().inflate(R.layout.tab_bill_detail, null);
            TextView titleTv = (TextView) layout.findViewById(R.id.titleTv);
            RelativeLayout layout_tab_bill_detail=(RelativeLayout) layout.findViewById(R.id.layout_tab_bill_detail);
            ChangeStyleUtil.selectStyleMethod(this, 0, new RelativeLayout[]{layout_tab_bill_detail});
            TextView line=(TextView)layout.findViewById(R.id.line2);
            // The divider is hidden only on the last tab, so no line shows after the final title.
            if(i==titles.length-1){
            	line.setVisibility(View.INVISIBLE);
            }
            titleTv.setText(titles[i]);
            // Tags "simple0", "simple1" and "simple2" keep each tab spec distinct.
            mTabHost.addTab(mTabHost.newTabSpec("simple" + i).setIndicator(layout), fragments[i]
                    , null);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                // This is 0 to 2 for the three tabs, and it is sent under both keys, so the search
                // form's title and its input always match the open tab.
                int currentFragment = mTabHost.getCurrentTab();
                Intent intent = new Intent(BillDetailTabActivity.this, BillDetailSearchActivity
                        .class);
                intent.putExtra("current", currentFragment);
                intent.putExtra("currentF", currentFragment);
                startActivity(intent);
                Log.e("currentFragment", ""+currentFragment);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
