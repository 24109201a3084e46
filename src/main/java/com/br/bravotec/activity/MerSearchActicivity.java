/*
 * Search form for accounts under a given lfid: the user enters a name, an account, or both. At
 * least one field must be non-empty. Pressing search then opens MerSearchResultActicivity with
 * both inputs and the lfid and level extras passed on under the keys it reads. Nothing is searched
 * on this screen itself.
 */
package com.br.bravotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;

/**
 * 搜索界面
 */

public class MerSearchActicivity extends BaseActivity implements
        View.OnClickListener {
    private EditText input_name_et, input_account_et;
    private Button search_mer_btn;
    /**
     * Start empty and are overwritten from the inputs on every search press.
     */
    private String name = "", account = "";
    private String lfid;
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mer_search);
        initView();
        // Read after initView but used only on a click, so the order is harmless. The launching
        // intent must carry extras with "lfid" and "level".
        lfid = getIntent().getExtras().getString("lfid");
        level = getIntent().getExtras().getString("level");
    }

    private void initView() {
        TextView text_title = (TextView) findViewById(R.id.head_text_middle);
        text_title.setText("搜索");
        findViewById(R.id.head_img_left).setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        input_name_et = (EditText) findViewById(R.id.input_name_et);
        input_account_et = (EditText) findViewById(R.id.input_account_et);
        search_mer_btn = (Button) findViewById(R.id.search_mer_btn);
        search_mer_btn.setOnClickListener(this);
        // Styles the shared header for this screen: black title, back icon and white background.
        text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(
                getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_mer_btn:
                // Inputs are not trimmed, so a field holding only spaces counts as filled and
                // passes this check.
                if (input_name_et.getText().toString().equals("")
                        && input_account_et.getText().toString().equals("")) {//请至少输入一项查找信息
                    ShowToast(this, "请至少输入一项查找信息");
                } else {
                    Intent intent = new Intent(this,
                            MerSearchResultActicivity.class);
                    Bundle bundle = new Bundle();
                    name = input_name_et.getText().toString();
                    account = input_account_et.getText().toString();
                    // These keys must match those MerSearchResultActicivity reads; its onCreate
                    // takes "account" as the mobile filter.
                    bundle.putString("name", name);
                    bundle.putString("lfid", lfid);
                    bundle.putString("level", level);
                    bundle.putString("account", account);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
                break;
        }
    }

}
