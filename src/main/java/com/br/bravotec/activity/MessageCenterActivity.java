/*
 * Shows a two-tab list of push messages. The message tab (flag 0) reads messages stored locally
 * through SPConfig, and the subject tab (flag 1) fetches them from the server. One
 * MessageCenterAdapter is created on the first load that reaches it and is then reused for both
 * tabs through update(list, flag). A broadcast receiver, registered in intview and unregistered in
 * onDestroy, reloads the local list when any of three actions arrives while the message tab is
 * active. Tapping a row opens MessageCenterContentActivity with that PushMessage and the current
 * flag, and edit mode shows a bottom bar whose read and delete buttons act on the adapter.
 */
package com.br.bravotec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.adapter.MessageCenterAdapter;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private ImageView head_img_left;
    private TextView head_text_title;
    private TextView right_tv;

    private ListView xiaoxilist;
    private MessageCenterAdapter adapter;
    private LinearLayout message_ll;
    private TextView message_tv;
    private TextView message_bottom_tv;
    private LinearLayout subject_ll;
    private TextView subject_tv;
    private TextView subject_bottom_tv;

    /**
     * Rows currently shown. Each load replaces it, and the adapter is given this same list, so row
     * clicks can index into it by position.
     */
    private ArrayList<PushMessage> list;
    /**
     * Selected tab: 0 for locally stored messages, 1 for server subject messages. It is passed to
     * the adapter and to the detail screen, and async callbacks check it.
     */
    private int flag = 0;

    private RelativeLayout rela_no_network;
    private RelativeLayout rela_no_data;
    private LinearLayout linear_load;

    private TextView read_tv;
    private TextView delete_tv;

    private LinearLayout bottom_ll;
    /**
     * Edit mode flag. It goes to the adapter at construction and through updateEdit, and it
     * controls whether the bottom read/delete bar is shown.
     */
    private boolean isedit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        mContext = this;
        // intview registers the broadcast receiver, so the unregister in onDestroy depends on this
        // call having run.
        intview();
    }


    private void intview() {
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setImageResource(R.drawable.previous);
        head_img_left.setOnClickListener(this);


        linear_load = (LinearLayout) findViewById(R.id.load_linear_data);
        rela_no_network = (RelativeLayout) findViewById(R.id.no_network);
        rela_no_data = (RelativeLayout) findViewById(R.id.rela_no_data);


        head_text_title = (TextView) findViewById(R.id.head_text_title);
        head_text_title.setText(getResources().getString(R.string.message_center));

        right_tv = (TextView) findViewById(R.id.ritht_tv);
        right_tv.setText("编辑");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);


        bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
        bottom_ll.setVisibility(View.GONE);


        xiaoxilist = (ListView) findViewById(R.id.xiaoxilist);
        xiaoxilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position, long id) {


                // Only on the message tab does a tap mark the item through tabOne. The red dot on
                // the tab label is then set or cleared from the stored all-read flag.
                if (flag == 0) {
                    adapter.tabOne(position);

                    boolean isAllRead = SPConfig.getInstance(mContext).isRead();

                    if (!isAllRead) {
                        Drawable drawable = MessageCenterActivity.this.getResources().getDrawable(R.drawable.point_sel_red);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so
                        // they are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        message_tv.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        message_tv.setCompoundDrawables(null, null, null, null);
                    }
                }


                Intent toMessageCenterContentActivity = new Intent(mContext, MessageCenterContentActivity.class);
                Bundle bundle = new Bundle();
                // position indexes list directly, which matches the rows because the adapter
                // receives this list on every load.
                bundle.putSerializable("message", (Serializable) list.get(position));
                bundle.putInt("flag", flag);
                toMessageCenterContentActivity.putExtras(bundle);
                startActivity(toMessageCenterContentActivity);
            }
        });

        message_tv = (TextView) findViewById(R.id.message_tv);
        message_bottom_tv = (TextView) findViewById(R.id.message_bottom_tv);
        subject_tv = (TextView) findViewById(R.id.subject_tv);
        subject_bottom_tv = (TextView) findViewById(R.id.subject_bottom_tv);
        message_ll = (LinearLayout) findViewById(R.id.message_ll);
        message_ll.setOnClickListener(this);

        subject_ll = (LinearLayout) findViewById(R.id.subject_ll);
        subject_ll.setOnClickListener(this);

        read_tv = (TextView) findViewById(R.id.read_tv);
        read_tv.setOnClickListener(this);

        delete_tv = (TextView) findViewById(R.id.delete_tv);
        delete_tv.setOnClickListener(this);


        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.MY_INCOME);
        filter.addAction(Constant.ORDER_FORM_MANAGE);
        filter.addAction(Constant.OTHER);
        // Stays registered until onDestroy, so broadcasts arriving while the activity is paused
        // still reload the list.
        registerReceiver(receiver, filter);

        // The first load is the message tab, because flag starts at 0.
        getMessage();


        right_tv.setTextColor(getResources().getColor(R.color.text_black_color));
        head_text_title.setTextColor(getResources().getColor(R.color.text_black_color));
        findViewById(R.id.head_img_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.back_icon));
        RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
        head_top_bg.setBackgroundColor(getResources().getColor(R.color.white));


    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the subject tab is shown are ignored; that list is only
            // refreshed by switching tabs.
            if (flag == 0) {
                list = SPConfig.getInstance(getApplicationContext()).getMessage();

                // The adapter is null until a non-empty list has been loaded once; a broadcast
                // before that builds it.
                if (adapter != null) {
                    adapter.update(list, flag);
                } else {
                    getMessage();
                }
            }

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.ritht_tv:
                // Toggles edit mode. The button label, the bottom bar's visibility and the
                // adapter's edit state all follow isedit, and nothing changes in the adapter if
                // none exists yet.
                if (!isedit) {
                    right_tv.setText("取消");
                    bottom_ll.setVisibility(View.VISIBLE);
                    isedit = true;
                    if (adapter != null) {
                        adapter.updateEdit(isedit);
                    }

                } else {
                    right_tv.setText("编辑");
                    bottom_ll.setVisibility(View.GONE);
                    isedit = false;
                    if (adapter != null) {
                        adapter.updateEdit(isedit);
                    }
                }

                break;
            case R.id.rela_no_data:
                getMessage();
                break;

            // Does nothing until an adapter exists; the bottom bar that holds this button is only
            // shown from the message tab.
            case R.id.read_tv:
                if (adapter != null) {
                    adapter.tab();
                }
                break;

            case R.id.delete_tv:
                if (adapter != null) {
                    adapter.delete();
                }

                break;

            // Reloads from local storage only when another tab was active, so tapping the active
            // tab again does nothing. The message_tv case below repeats this.
            case R.id.message_ll:
                if (flag != 0) {

                    right_tv.setVisibility(View.VISIBLE);
                    flag = 0;
                    getMessage();
                    message_bottom_tv.setVisibility(View.VISIBLE);
                    subject_bottom_tv.setVisibility(View.GONE);
                }

                break;
            case R.id.message_tv:
                if (flag != 0) {
                    right_tv.setVisibility(View.VISIBLE);
                    flag = 0;
                    getMessage();
                    message_bottom_tv.setVisibility(View.VISIBLE);
                    subject_bottom_tv.setVisibility(View.GONE);
                }

                break;
            // Exits edit mode on every tap, even when this tab is already active. When switching,
            // it hides the edit button, so edit mode cannot be entered on this tab. The subject_tv
            // case repeats this.
            case R.id.subject_ll:
                right_tv.setText("编辑");
                bottom_ll.setVisibility(View.GONE);
                isedit = false;
                if (adapter != null) {
                    adapter.updateEdit(isedit);
                }
                if (flag != 1) {
                    right_tv.setVisibility(View.GONE);
                    flag = 1;
                    getSubjectMessage();
                    message_bottom_tv.setVisibility(View.GONE);
                    subject_bottom_tv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.subject_tv:
                right_tv.setText("编辑");
                bottom_ll.setVisibility(View.GONE);
                isedit = false;
                if (adapter != null) {
                    adapter.updateEdit(isedit);
                }
                if (flag != 1) {
                    right_tv.setVisibility(View.GONE);
                    flag = 1;
                    getSubjectMessage();
                    message_bottom_tv.setVisibility(View.GONE);
                    subject_bottom_tv.setVisibility(View.VISIBLE);
                }
                break;


            default:
                break;
        }
    }


    /**
     * Shows the loading view and sends an asynchronous PUSH_MESSAGE request with code 33. The
     * response is expected to be an ArrayList of PushMessage.
     */
    private void getSubjectMessage() {
        rela_no_data.setVisibility(View.GONE);
        linear_load.setVisibility(View.VISIBLE);

        RequestParam param = new RequestParam(WebSite.PUSH_MESSAGE, null,
                this, 33, AppConfig.PFID);
        Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

            @Override
            public void onSuccess(Object result) {
                // Ignore the response if the user has switched back to the message tab
                if (flag == 1) {
                    list = (ArrayList<PushMessage>) result;
                    linear_load.setVisibility(View.GONE);
                    // A null result becomes an empty list with the no-data view shown. The adapter
                    // is still created or updated, so rows from the message tab are replaced by
                    // zero rows.
                    if (list == null) {
                        list = new ArrayList<PushMessage>();
                        rela_no_data.setVisibility(View.VISIBLE);
                    }
                    if (adapter == null) {
                        adapter = new MessageCenterAdapter(mContext, list, flag, isedit, MessageCenterActivity.this);
                        xiaoxilist.setAdapter(adapter);
                    } else {
                        adapter.update(list, flag);
                    }
                }
            }


            @Override
            public void onFailure(String message) {


                // Failure does not check flag and leaves list and adapter as they were; it only
                // hides the loading view and shows the no-data view.
                linear_load.setVisibility(View.GONE);

                rela_no_data.setVisibility(View.VISIBLE);

            }
        });

    }


    /**
     * Reads the stored messages synchronously, so the loading view is shown and hidden within this
     * one call.
     */
    private void getMessage() {

        rela_no_data.setVisibility(View.GONE);
        linear_load.setVisibility(View.VISIBLE);
        list = SPConfig.getInstance(getApplicationContext()).getMessage();

        boolean isAllRead = SPConfig.getInstance(getApplicationContext()).isRead();

        // Only adds the red dot here; clearing it happens in the row click handler and in showDot.
        if (!isAllRead) {
            Drawable drawable = getResources().getDrawable(R.drawable.point_sel_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            message_tv.setCompoundDrawables(null, null, drawable, null);
        }

        linear_load.setVisibility(View.GONE);
        // When the list is empty a previously set adapter is cleared, so it shows no old rows
        // while the no-data view is displayed.
        if (list == null || list.size() == 0) {

            rela_no_data.setVisibility(View.VISIBLE);
            list = new ArrayList<PushMessage>();
            if (adapter != null) {
                adapter.update(list, flag);
            }
        } else {
            if (adapter == null) {
                adapter = new MessageCenterAdapter(mContext, list, flag, isedit, this);
                xiaoxilist.setAdapter(adapter);
            } else {

                adapter.update(list, flag);
            }
        }
    }


    /**
     * Sets or clears the red dot on the message tab label from the stored all-read flag alone.
     */
    public void showDot(ArrayList<PushMessage> messageList) {

        boolean isAllRead = SPConfig.getInstance(mContext).isRead();

        if (!isAllRead) {
            Drawable drawable = getResources().getDrawable(R.drawable.point_sel_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            message_tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            message_tv.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in intview.
        unregisterReceiver(receiver);
    }


}
