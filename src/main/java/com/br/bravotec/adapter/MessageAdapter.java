/*
 * Shows PushMessage entries in rows with a text, a formatted time and a selection icon that
 * appears only in edit mode. Selection is stored on each PushMessage, toggled by tapping the icon,
 * and read back by delete() and tab(). Those methods persist through SPConfig and then redraw with
 * notifyDataSetChanged. The flag set in the constructor or in update() decides whether unread
 * messages are drawn in fake bold, which happens only when it is 0. After a deletion, the
 * MessageActivity passed in, if not null, receives the remaining list through showDot.
 */
package com.br.bravotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.activity.MessageActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.util.ConvertTime;
import com.br.bravotec.util.log;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private ArrayList<PushMessage> messageList;
    private LayoutInflater inflater;
    /**
     * Decides whether the selection icon is visible in each row; changed through updateEdit, which
     * also redraws.
     */
    private boolean isEdit = false;
    /**
     * delete gathers the numeric ids of selected messages for SPConfig.deleteMessage, and
     * deleteposition gathers their indexes; both are cleared after a successful delete so the next
     * call starts empty.
     */
    private ArrayList<Integer> delete,deleteposition;
    /**
     * Only the value 0 turns on bold text for unread messages; any other value draws every row in
     * normal weight.
     */
    private int flag;
    private Context mContext;
    private MessageActivity instance;

    public MessageAdapter(Context context, ArrayList<PushMessage> messageList, int flag, boolean isEdit, MessageActivity instance) {
        this.messageList = messageList;
        inflater = LayoutInflater.from(context);
        this.isEdit = isEdit;
        this.flag = flag;
        this.delete = new ArrayList<>();
        this.deleteposition=new ArrayList<>();
        this.mContext = context;
        this.instance = instance;
    }

    @Override
    public int getCount() {
        log.i("size:" + messageList.size());
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.message_center_item, null);
            holder.item = (TextView) converView.findViewById(R.id.item_tv);
            holder.time_tv = (TextView) converView.findViewById(R.id.time_tv);
            holder.select_iv = (ImageView) converView.findViewById(R.id.select_iv);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        final PushMessage pushMessage = messageList.get(position);
        int type=pushMessage.getType();
        // Messages of type 3 show their content in the row; every other type shows its title.
        if(type==3){
            holder.item.setText(pushMessage.getContent());
        }else{
            holder.item.setText(pushMessage.getTitle());
        }

        if (isEdit) {
            holder.select_iv.setVisibility(View.VISIBLE);
        } else {
            holder.select_iv.setVisibility(View.GONE);
        }
        log.i("type:"+type+",content:"+pushMessage.getContent()+",title:"+pushMessage.getTitle());
        // Fake bold is set explicitly in every branch because a recycled row's paint may still be
        // bold from an earlier message.
        if (flag == 0) {
            log.i("isread:" + pushMessage.isRead());
            if (pushMessage.isRead()) {
                holder.item.getPaint().setFakeBoldText(false);
            } else {
                holder.item.getPaint().setFakeBoldText(true);
            }
        } else {
            holder.item.getPaint().setFakeBoldText(false);
        }
        final ImageView imageView = holder.select_iv;
        // The icon follows the select flag stored on the message, so the choice survives scrolling
        // and row reuse.
        if (pushMessage.isSelect()) {
            imageView.setImageResource(R.drawable.xx_icon_yx);
        } else {
            imageView.setImageResource(R.drawable.xx_icon_wx);
        }
        // A tap flips both the icon and the message's flag at once, without notifyDataSetChanged;
        // pushMessage and imageView are captured from this bind only.
        holder.select_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pushMessage.isSelect()) {
                    imageView.setImageResource(R.drawable.xx_icon_wx);
                    pushMessage.setSelect(false);
                } else {
                    imageView.setImageResource(R.drawable.xx_icon_yx);
                    pushMessage.setSelect(true);
                }
            }
        });
        holder.time_tv.setText(ConvertTime.converttime1(pushMessage.getAddtime()));
        return converView;
    }

    /**
     * Takes the caller's list reference as its own, so later changes to that list show up here on
     * the next redraw.
     */
    public void update(ArrayList<PushMessage> list, int flag) {
        messageList = list;
        this.flag = flag;
        notifyDataSetChanged();
    }

    public void updateEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Collects selected messages first and removes them afterwards in one removeAll, so indexes do
     * not shift during the loop. For example, with five messages and those at 1 and 3 selected,
     * both ids go to SPConfig and three messages remain.
     */
    public void delete() {
        int temp = 0;
        PushMessage pushMessage;
        ArrayList<PushMessage> messages = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            pushMessage = messageList.get(i);
            if (pushMessage.isSelect()) {
                temp++;
                // Each id must be a numeric string, because Integer.parseInt throws
                // NumberFormatException otherwise.
                delete.add(Integer.parseInt(pushMessage.getId()));
                deleteposition.add(i);
                messages.add(pushMessage);
            }
        }
        if (temp != 0) {
            // The stored copy is deleted first, then the in-memory list is trimmed and redrawn.
            SPConfig.getInstance(mContext.getApplicationContext()).deleteMessage(delete);
            messageList.removeAll(messages);
            notifyDataSetChanged();
            deleteposition.clear();
            delete.clear();
            if (instance != null) {
                instance.showDot(messageList);
            }
            // Shows a success toast; with nothing selected, the else branch shows a toast asking
            // the user to select messages instead.
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks one message read by position, then writes the whole list back through
     * SPConfig.updateMessage rather than that entry alone.
     */
    public void tabOne(int position) {
        messageList.get(position).setRead(true);
        SPConfig.getInstance(mContext.getApplicationContext()).updateMessage(messageList);
        notifyDataSetChanged();
    }
    /**
     * Marks every selected message read but leaves the select flags set, so those messages stay
     * selected afterwards.
     */
    public void tab() {
        int temp = 0;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).isSelect()) {
                temp++;
                messageList.get(i).setRead(true);
            }
        }
        // Storage is written and the list redrawn only when at least one message was selected;
        // otherwise a prompt toast is shown.
        if (temp != 0) {
            SPConfig.getInstance(mContext.getApplicationContext()).updateMessage(messageList);
            notifyDataSetChanged();
            Toast.makeText(mContext, "标记成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "请选择要标记的消息", Toast.LENGTH_SHORT).show();
        }
    }

    class ViewHolder {
        TextView item, time_tv;
        ImageView select_iv;
    }
}
