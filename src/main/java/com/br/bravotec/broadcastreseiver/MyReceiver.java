/*
 * Receives JPush broadcasts and dispatches on the intent action. Custom messages are parsed from
 * JSON into MessageInfo. By their numeric type they are saved through SPConfig as an account or a
 * message, and then announced with an app broadcast. When a notification arrives and SPConfig
 * reports messages unread, the receiver clears the application's read flag and posts an
 * IsReadEvent. When a notification is opened, it starts WelcomeActivity or the message detail
 * screen, depending on the foreground task. printBundle only formats the extras for the log line.
 */
package com.br.bravotec.broadcastreseiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.br.bravotec.activity.MessageCenterContentActivity;
import com.br.bravotec.activity.WelcomeActivity;
import com.br.bravotec.appconfig.Constant;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.application.YunfuApplication;
import com.br.bravotec.entity.IsReadEvent;
import com.br.bravotec.entity.MessageInfo;
import com.br.bravotec.util.log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		log.i("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		// The message id is read once for every action and defaults to 0 when absent. It is stored
		// with saved messages and passed as no_id when a notification is opened.
		int msg_id=bundle.getInt(JPushInterface.EXTRA_MSG_ID, 0);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			log.i("[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			log.i("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			log.i("message="+message+",extra="+extras+",notifactionId="+notifactionId);
			Gson gson = new Gson();
			Type type = new TypeToken<MessageInfo>() {}.getType();
			// The message extra is JSON for MessageInfo. When Gson yields null (for example, when
			// there is no message text), nothing is saved or broadcast.
			MessageInfo messageInfo=(MessageInfo) gson.fromJson(message, type);
			if(messageInfo != null)
			{
				// The type field must be a decimal string, because parseInt throws on anything
				// else. Type 1 carries account content, which goes to addAccount with no
				// broadcast.
				int typenumber = Integer.parseInt(messageInfo.getType());
				if(typenumber == 1)
	    		{
	    		//刷新收款账户
	    		SPConfig.getInstance(context.getApplicationContext()).addAccount(messageInfo.getContent());
	    			
	    		}
	    		else
	    		{
	    			// Type 30 is broadcast below but never stored, so it does not appear among
	    			// saved messages. Every other type, including ones with no matching case, is
	    			// stored together with msg_id.
	    			if (typenumber != 30) {
						SPConfig.getInstance(context.getApplicationContext()).addMessage(messageInfo.getContent(),messageInfo.getTitle(),
								typenumber,msg_id);
					}
					Intent intent2 = new Intent();
					// Each known type maps to one app broadcast: 0 to MY_INCOME, 2 to
					// ORDER_FORM_MANAGE, 3 and 4 both to OTHER, and 30 to MY_INCOME_H. For
					// example, type "3" is stored and then OTHER is sent, while type 7 is stored
					// with no broadcast.
					switch (typenumber) {
					case 0:
						intent2.setAction(Constant.MY_INCOME);
						context.sendBroadcast(intent2);
						break;
					case 2:
						intent2.setAction(Constant.ORDER_FORM_MANAGE);
						context.sendBroadcast(intent2);
						break;
					case 3:
						intent2.setAction(Constant.OTHER);
						context.sendBroadcast(intent2);
						break;
					case 4:
						intent2.setAction(Constant.OTHER);
						context.sendBroadcast(intent2);
						break;
					case 30:
						intent2.setAction(Constant.MY_INCOME_H);
						context.sendBroadcast(intent2);
						break;

					default:
						break;
					}
	    		}
}

		
	
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// Only when SPConfig reports messages unread does it clear the application flag and
			// post IsReadEvent(false), so EventBus subscribers can refresh.
			if(!SPConfig.getInstance(context.getApplicationContext()).isRead())
			{
				YunfuApplication.setRead(false);
				EventBus.getDefault().post(new IsReadEvent(false));//刷新我界面消息
			}
		
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
		
			//判断app进程是否存活
			 ActivityManager manager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
	         // Only the single top task is checked. If there is no task, or the top activity's
	         // class name contains "Launcher", WelcomeActivity is started. For example, a launcher
	         // home activity matches, while any screen of this app does not.
	         List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);  
	         ActivityManager.RunningTaskInfo rti=runningTasks.isEmpty() ? null : runningTasks.get(0);  
	         ComponentName component = rti == null ? null : rti.topActivity;      
	         StringBuffer sb = new StringBuffer(component == null ? "" : component.getClassName());  
	         if(component == null || sb.indexOf("Launcher")!=-1){  //Packages/com.android.launcher2/Launcher 
	        	 Intent intent2 = new Intent(context, WelcomeActivity.class);
	             // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
	             // activity; CLEAR_TOP drops activities stacked above an existing instance.
	             intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	             context.startActivity(intent2);
	         } else{//app进程存活
	        	//跳转到消息中心详情
	        	 Intent toMessageCenterContentActivity = new Intent(context, MessageCenterContentActivity.class);
	        	 toMessageCenterContentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        			// The detail screen gets flag 0, from "receive" and no_id set to the
	        			// message id. CANCLE_DOT is broadcast before the activity is started.
	        			Bundle bundle3 = new Bundle();
	        			bundle3.putInt("flag", 0);
	        			bundle3.putString("from", "receive");
	        			bundle3.putInt("no_id", msg_id);
	        			Intent intent2 = new Intent();
	        			intent2.setAction(Constant.CANCLE_DOT);
	        			context.sendBroadcast(intent2);
	        			toMessageCenterContentActivity.putExtras(bundle3);
	        			context.startActivity(toMessageCenterContentActivity);	 
	        	
	         }
			          
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		    log.i("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		        
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			log.i("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			log.i("[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Extras are read with typed getters: the notification id as an int, the connection state
		// as a boolean, and every other key as a string. Bundle returns null for a non-string
		// value, so that value logs as "null".
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				}
		}
		return sb.toString();
	}

}
