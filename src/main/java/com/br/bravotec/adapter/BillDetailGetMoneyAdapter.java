/*
 * Shows collection records from BillDetailGatherItem using the same bill_new_item row as the bill
 * list. Every row is drawn as income: a blue "+" and blue amount, the order number with a "CN:"
 * prefix, the fee area hidden, pt_name as the row type, the balance, and a status label.
 * Visibilities and texts are set on every bind so that recycled rows carry nothing over.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.br.bravotec.R;
import com.br.bravotec.entity.BillDetailGatherItem;
import com.br.bravotec.util.ConvertTime;

import java.util.ArrayList;

/**
 * 
 * 账户明细adapter
 * 
 */
public class BillDetailGetMoneyAdapter extends BaseAdapter {
    // 上下文对象
    private Context context;
    // 集合
    private ArrayList<BillDetailGatherItem> billList;

    public BillDetailGetMoneyAdapter(Context context,
            ArrayList<BillDetailGatherItem> billList) {
        super();
        this.context = context;
        this.billList = billList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return billList == null ? 0 : billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The first bind inflates the row and caches its child views in a Holder; later binds read
        // that Holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.bill_new_item, null);
            holder.text_sn = (TextView) convertView
                    .findViewById(R.id.bill_item_text_order_no);
            holder.text_time = (TextView) convertView
                    .findViewById(R.id.bill_item_text_time);
            holder.text_action = (TextView) convertView
                    .findViewById(R.id.bill_item_text_action);
            holder.text_money = (TextView) convertView
                    .findViewById(R.id.bill_item_text_money);
            holder.layout_view = (TextView) convertView
                    .findViewById(R.id.layout_view);
            holder.text_type = (TextView) convertView
                    .findViewById(R.id.bill_item_text_type);
            holder.text_balance = (TextView) convertView
                    .findViewById(R.id.bill_item_text_balance);
            holder.text_fate = (TextView) convertView
                    .findViewById(R.id.bill_item_text_fate);
            holder.text_getmoney_status = (TextView) convertView
                    .findViewById(R.id.bill_item_text_getmoney_status);
            holder.rela = (LinearLayout) convertView
                    .findViewById(R.id.bill_item_rela);
            holder.layout_bill_item_fate = (LinearLayout) convertView
                    .findViewById(R.id.layout_bill_item_fate);
            holder.layout_bill_item = (RelativeLayout) convertView
                    .findViewById(R.id.layout_bill_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Only the first row shows the top separator; both branches set it because views are
        // recycled.
        if (position == 0) {
            holder.layout_view.setVisibility(View.VISIBLE);
        } else {
            holder.layout_view.setVisibility(View.GONE);
        }

        BillDetailGatherItem info = billList.get(position);
        String order_sn = info.getSn();
        // The prefix is added as is, so a null sn shows as "CN:null".
        holder.text_sn.setText("CN:" + order_sn);
        holder.text_time.setText(ConvertTime.converttime1(info.getAddtime()));
        holder.text_action.setText("+");
        holder.text_action.setTextColor(context.getResources().getColor(
                R.color.yunfu_blue));

        // These visibilities are fixed for every row and are reset on each bind so recycled rows
        // match.
        holder.rela.setVisibility(View.VISIBLE);
        holder.layout_bill_item_fate.setVisibility(View.GONE);
        holder.text_sn.setVisibility(View.VISIBLE);
        String money = info.getMoney();
        // The amount is shown exactly as stored, with no sign handling.
        holder.text_money.setText(money);
        holder.text_money.setTextColor(context.getResources().getColor(
                R.color.yunfu_blue));

        holder.text_type.setText(info.getPt_name());
        holder.text_balance.setText("余额 " + "¥" + info.getTotal());
        // Only "1" and "0" set a status text. Any other value, including null, clears the text so
        // a recycled view keeps none from the row that last used it.
        if ("1".equals(info.getStatus())) {
            holder.text_getmoney_status.setText("成功");
        } else if ("0".equals(info.getStatus())) {
            holder.text_getmoney_status.setText("处理中");
        } else {
            holder.text_getmoney_status.setText("");
        }

        return convertView;
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated.
     */
    class Holder {
        /** 编号 */
        private TextView text_sn;
        /** 时间 */
        private TextView text_time;
        /** 收入支出标识 */
        private TextView text_action;
        /** 分隔 */
        private TextView layout_view;
        /** 账单类型 */
        private TextView text_type;
        /** 金额 */
        private TextView text_money;
        /** 余额 */
        private TextView text_balance;
        /** 手续费 */
        private TextView text_fate;
        /** 状态 */
        private TextView text_getmoney_status;
        /** 手续费 */
        private LinearLayout rela;
        private RelativeLayout layout_bill_item;
        private LinearLayout layout_bill_item_fate;

    }
}
