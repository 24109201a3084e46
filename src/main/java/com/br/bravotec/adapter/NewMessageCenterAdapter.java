/*
 * Binds push messages to message-center list rows and lets the user select rows in edit mode, then
 * delete the selected ones or mark them read. A row's select icon toggles the select flag on the
 * PushMessage itself. getView redraws from that flag, and delete and tab read it. The list is held
 * by reference, so removals in delete change the caller's list as well. Changes are saved through
 * SPConfig and followed by notifyDataSetChanged, and delete reports the remaining list to the
 * activity through showDot when an activity was given.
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
import com.br.bravotec.activity.MessageCenterActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.util.ConvertTime;
import com.br.bravotec.util.log;

import java.util.ArrayList;

public class NewMessageCenterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PushMessage> messageList;
	private boolean isEdit = false;
	private int flag;
	/**
	 * IDs collected for one delete call and passed to SPConfig.deleteMessage, then cleared.
	 */
	private ArrayList<Integer> delete;
	private ArrayList<Integer> deleteposition;

	private Context mContext;

	private MessageCenterActivity instance;

	public NewMessageCenterAdapter(Context con,
			ArrayList<PushMessage> contract2, int flag, boolean isEdit, MessageCenterActivity instance) {
		this.messageList = contract2;
		inflater = LayoutInflater.from(con);
		this.isEdit = isEdit;
		this.flag = flag;
		delete = new ArrayList<Integer>();
		deleteposition = new ArrayList<Integer>();
		this.mContext = con;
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

		ViewHolder holder = null;
		// Only new rows are inflated; recycled rows reuse the holder kept in the tag, so each
		// field is reset below for the new position.
		if (converView == null) {
			holder = new ViewHolder();
			converView = inflater.inflate(
					R.layout.message_center_item_new, null);
			holder.item = (TextView) converView.findViewById(R.id.item_tv);
			holder.time_tv = (TextView) converView
					.findViewById(R.id.time_tv);
			holder.content_tv = (TextView) converView
					.findViewById(R.id.item_tv_content);
			holder.select_iv = (ImageView) converView
					.findViewById(R.id.select_iv);
			holder.layout_view = (TextView) converView
					.findViewById(R.id.layout_view);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		final PushMessage pushMessage = messageList.get(position);
		int type = pushMessage.getType();
		// Type 3 rows show the full content in the title view and clear content_tv, so a
		// recycled row does not keep the previous row's content text.
		if (type == 3) {
			holder.item.setText(pushMessage.getContent());
			holder.content_tv.setText("");
		} else {
			holder.item.setText(pushMessage.getTitle());
			String content =  pushMessage.getContent();
			int length = content.length();
			if (length > 15) {
				String subcontent = content.substring(0, 14);
				holder.content_tv.setText(subcontent+"...");
			} else {
				holder.content_tv.setText(pushMessage.getContent());
			}
			
		}
		// layout_view is visible only on the first row.
		if (position == 0) {
			holder.layout_view.setVisibility(View.VISIBLE);
		} else {
			holder.layout_view.setVisibility(View.GONE);
		}
		if (isEdit) {
			holder.select_iv.setVisibility(View.VISIBLE);
		} else {
			holder.select_iv.setVisibility(View.GONE);
		}

		log.i("type:" + type + ",content:" + pushMessage.getContent()
				+ ",title:" + pushMessage.getTitle());

		// Clicking the icon flips the message's own select flag and swaps the icon, so the state
		// is kept when the row is recycled.
		final ImageView imageView = holder.select_iv;
		if (pushMessage.isSelect()) {
			imageView.setImageResource(R.drawable.xx_icon_yx);
		} else {
			imageView.setImageResource(R.drawable.xx_icon_wx);
		}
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

		holder.time_tv.setText(ConvertTime.converttime2(pushMessage
				.getAddtime()));
		return converView;
	}

	/**
	 * Swaps in a new list and flag, then redraws.
	 */
	public void update(ArrayList<PushMessage> list, int flag2) {
		this.messageList = list;
		this.flag = flag2;
		this.notifyDataSetChanged();

	}

	public void updateEdit(boolean isEdit) {
		this.isEdit = isEdit;
		this.notifyDataSetChanged();
	}

	/**
	 * Deletes the selected messages. IDs are parsed as integers, so a non-numeric ID throws before
	 * anything is stored. Removed messages are not marked read before deletion.
	 */
	public void delete() {
		int temp = 0;
		ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
		for (int i = 0; i < messageList.size(); i++) {
			PushMessage pushMessage = messageList.get(i);
			if (pushMessage.isSelect()) {
				temp++;
				delete.add(Integer.parseInt(pushMessage.getId()));
				deleteposition.add(i);
				messages.add(pushMessage);
			}
		}
		// IDs are saved, the list trimmed and showDot called only when at least one message was
		// selected; otherwise a prompt toast asks the user to choose messages.
		if (temp != 0) {
			SPConfig.getInstance(mContext.getApplicationContext()).deleteMessage(delete);
			messageList.removeAll(messages);
			notifyDataSetChanged();
			deleteposition.clear();
			delete.clear();

			if (instance != null) {
				instance.showDot(messageList);
			}
			Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Marks the message at position read and saves the whole list.
	 */
	public void tabOne(int position) {
		messageList.get(position).setRead(true);
		SPConfig.getInstance(mContext.getApplicationContext()).updateMessage(messageList);
		notifyDataSetChanged();
	}

	/**
	 * Sets read on each selected message, then saves the whole list once and redraws. With nothing
	 * selected it only shows a prompt toast.
	 */
	public void tab() {
		int temp = 0;
		for (int i = 0; i < messageList.size(); i++) {

			if (messageList.get(i).isSelect()) {
				temp++;
				messageList.get(i).setRead(true);
			}
		}
		if (temp != 0) {
			SPConfig.getInstance(mContext.getApplicationContext()).updateMessage(messageList);
			notifyDataSetChanged();
			Toast.makeText(mContext, "标记成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "请选择要标记的消息", Toast.LENGTH_SHORT).show();
		}

	}

	class ViewHolder {
		TextView item;
		TextView time_tv;
		TextView content_tv;
		ImageView select_iv;
		TextView layout_view;
	}
}
