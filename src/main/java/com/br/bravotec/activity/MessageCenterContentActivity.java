/*
 * Shows one push message in detail. The message comes from the "message" extra or, when a "from"
 * extra is present, is looked up in local storage by "no_id". For messages from the message tab
 * (flag 0), the type decides the display: types 0 and 2 show content and title, type 3 shows
 * content in both places, type 4 treats content as an id and fetches the text from the server, and
 * other types leave the fields empty. Any other flag shows content, title and time directly.
 */
package com.br.bravotec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.R;
import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.MessageData;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.ConvertTime;
import com.br.bravotec.util.log;

public class MessageCenterContentActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView head_img_left;

	private TextView head_text_title;

	private TextView content_tv;
	private TextView content_title;
	private TextView time_tv;
	/**
	 * Tab the message came from. It defaults to 0 when the extra is missing.
	 */
	private int flag;
	
	private PushMessage pushMessage = null;

	/**
	 * Static; it is reassigned to the newest instance in each onCreate.
	 */
	public static Activity mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_content_activity);
		mContext = this;

		initview();
	}

	private void initview() {

		 Bundle bundle = getIntent().getExtras();
         if (bundle != null) {
        	 flag = bundle.getInt("flag",0);
        	 // A "from" extra switches the source to local storage by no_id, which is -1 when
        	 // absent. If no message is found, pushMessage stays null and only the header is
        	 // filled.
        	 if (bundle.getString("from", null) != null) {
        		 int no_id = bundle.getInt("no_id", -1);
        		 pushMessage = SPConfig.getInstance(mContext).getMessageByNoId(no_id);
        		 log.i("pushMessage:"+pushMessage+",no_id:"+no_id);
			}else {
				pushMessage = (PushMessage) bundle.getSerializable("message");
			}
         }
		
		head_img_left = (ImageView) findViewById(R.id.head_img_left);
		head_img_left.setVisibility(View.VISIBLE);
		head_img_left.setOnClickListener(this);

		head_text_title = (TextView) findViewById(R.id.head_text_title);
		head_text_title.setText("消息详情");
		
		content_tv = (TextView) findViewById(R.id.content_tv);
		content_title = (TextView) findViewById(R.id.content_title);
		time_tv = (TextView) findViewById(R.id.time_tv);

		head_text_title.setTextColor(getResources().getColor(
				R.color.text_black_color));
		head_img_left.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_icon));
		RelativeLayout head_top_bg = (RelativeLayout) findViewById(R.id.head_top_bg);
		head_top_bg.setBackgroundColor(getResources().getColor(
				R.color.white));
		if (pushMessage != null) {
			if (flag == 0) {
				int type = pushMessage.getType();
				log.i("type:"+type+",content:"+pushMessage.getContent()+",title:"+pushMessage.getTitle());
				switch (type) {
				case 0:
					content_tv.setText(pushMessage.getContent());
					content_title.setText(pushMessage.getTitle());
					time_tv.setText(ConvertTime.converttime1(pushMessage.getAddtime()));
					break;
				case 2:
					content_tv.setText(pushMessage.getContent());
					content_title.setText(pushMessage.getTitle());
					time_tv.setText(ConvertTime.converttime1(pushMessage.getAddtime()));
					break;
				case 3:
					content_tv.setText(pushMessage.getContent());
					content_title.setText(pushMessage.getContent());
					time_tv.setText(ConvertTime.converttime1(pushMessage.getAddtime()));
					break;
				case 4:
					// the content holds the id of a message fetched from the server
					getMessage(pushMessage.getContent());
					break;
				default:
					break;
				}

			}else {
				content_tv.setText(pushMessage.getContent());
				content_title.setText(pushMessage.getTitle());
				time_tv.setText(ConvertTime.converttime1(pushMessage.getAddtime()));
			}
			
			
		}
	}
	
	
	/**
	 * Sends an asynchronous MESSAGE_CONTENT request with the id and code 60. On success, the time
	 * still comes from the local pushMessage's addtime, while title and content come from the
	 * returned MessageData.
	 */
	private void getMessage(String id) {
		RequestParam param = new RequestParam(WebSite.MESSAGE_CONTENT, id,
				this, 60, AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {

			@Override
			public void onSuccess(Object result) {
				MessageData messageData = (MessageData) result;
				time_tv.setText(ConvertTime.converttime1(pushMessage.getAddtime()));
				content_tv.setText(messageData.getContent());
				content_title.setText(messageData.getTitle());
			}

			@Override
			public void onFailure(String message) {

				// On failure the server's message appears as a toast, and the title, content and
				// time fields stay blank.
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		default:
			break;
		}
	}
}
