/*
 * Shows profit entries from BillDetailProfitItem in the bill_new_item row. Every row is drawn as a
 * blue "+" amount with the fee area shown and the order number and status hidden. The middle texts
 * and the label depend on the static ProfitFragment.type, which is read at bind time and applies
 * to all rows alike. Type "3" shows a masked name, mobile and lf_name as profit-share income. Type
 * "6" hides the name and shows the upgrade memo and amount. Any other value shows the masked name
 * as upgrade income.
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
import com.br.bravotec.entity.BillDetailProfitItem;
import com.br.bravotec.fragment.ProfitFragment;
import com.br.bravotec.util.ConvertTime;

import java.util.ArrayList;

/**
 * 
 * 账户明细-收益(分润和升级费)adapter
 * 
 */
public class BillDetailProfitAdapter extends BaseAdapter {
    /**
     * Index 0 holds "3" and index 1 holds "6"; getView compares ProfitFragment.type against these
     * two.
     */
    String[] typeList = { "3", "6" };
    // 上下文对象
    private Context context;
    // 集合
    private ArrayList<BillDetailProfitItem> profitList;

    public BillDetailProfitAdapter(Context context,
            ArrayList<BillDetailProfitItem> profitList) {
        super();
        this.context = context;
        this.profitList = profitList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return profitList == null ? 0 : profitList.size();
    }

    @Override
    public Object getItem(int position) {
        return profitList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflates a row and caches its child views only when there is no recycled view.
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.bill_new_item, null);
            holder.text_sn = (TextView) convertView
                    .findViewById(R.id.bill_item_text_order_no);
            holder.text_tongdao = (TextView) convertView
                    .findViewById(R.id.bill_item_text_fate_ago);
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
        // The separator shows only above the first row and is reset on each bind because of
        // recycling.
        if (position == 0) {
            holder.layout_view.setVisibility(View.VISIBLE);
        } else {
            holder.layout_view.setVisibility(View.GONE);
        }
        // getCount already returns 0 for a null list, so this check only guards direct calls.
        if (profitList != null) {
            BillDetailProfitItem info = profitList.get(position);
            holder.text_time.setText(ConvertTime
                    .converttime1(info.getAddtime()));
            holder.text_action.setText("+");
            holder.text_action.setTextColor(context.getResources().getColor(
                    R.color.bill_bule));
            holder.rela.setVisibility(View.VISIBLE);
            // These visibilities are reset on every bind so a recycled row does not keep another
            // row's state.
            holder.layout_bill_item_fate.setVisibility(View.VISIBLE);
            holder.text_sn.setVisibility(View.GONE);
            holder.text_tongdao.setVisibility(View.VISIBLE);
            String money = info.getMoney();
            // INVISIBLE hides the status but keeps its space in the layout, unlike GONE.
            holder.text_getmoney_status.setVisibility(View.INVISIBLE);
            holder.text_money.setText(money);
            holder.text_money.setTextColor(context.getResources().getColor(
                    R.color.bill_bule));
            // equals is called on ProfitFragment.type, so that static field must not be null when
            // rows are drawn.
            if (ProfitFragment.type.equals(typeList[0])) {
                // 姓名只显示第一个字，其余用**代替
                if (info.getUs_name().length() > 1) {
                    holder.text_tongdao.setText(info.getUs_name().substring(0,
                            1) + "**");
                } else {
                    holder.text_tongdao.setText(info.getUs_name());
                }

                holder.text_fate.setText(info.getUs_mobile() + "   "
                        + info.getLf_name());
                holder.text_type.setText("分润收入");
            } else if (ProfitFragment.type.equals(typeList[1])) {
                // Only this branch hides text_tongdao. It is made visible again before the branches
                // so recycled rows show it for the other types.
                holder.text_tongdao.setVisibility(View.GONE);
                // Joins the memo and the amount with " ¥", e.g. memo "M" and amount "10" give "M
                // ¥10".
                holder.text_fate.setText(info.getUpgrade_memo() + " ¥"
                        + info.getUpgrade_money());
                holder.text_type.setText("分润收入");

            } else {
                // 姓名只显示第一个字，其余用**代替
                if (info.getUs_name().length() > 1) {
                    holder.text_tongdao.setText(info.getUs_name().substring(0,
                            1) + "**");
                } else {
                    holder.text_tongdao.setText(info.getUs_name());
                }

                holder.text_fate.setText(info.getUs_mobile() + "   "
                        + info.getLf_name());

                // Any type other than "3" or "6" takes this upgrade-income label.
                holder.text_type.setText("升级收入");

            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views; in this adapter text_tongdao shows the masked user name.
     */
    class Holder {
        /** 编号 */
        private TextView text_sn;
        /** 时间 */
        private TextView text_time;
        /** 收入支出标识 */
        private TextView text_action;
        /** 用户姓名 */
        private TextView text_tongdao;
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
