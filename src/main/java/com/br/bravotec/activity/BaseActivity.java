/*
 * Base activity for the app's screens: each subclass registers itself with ActivityManagerUtil
 * when created and removes itself when destroyed. On creation it also sets up crash reporting, the
 * platform style data and the SMS SDK. It routes touches through a swipe-back helper unless
 * supportSlideBack is overridden to return false. It offers static helpers for toasts and for
 * starting activities. checkVersion posts the local version code to the update URL and, from the
 * reply's is_update flag, shows a no-update note, an update dialog built by showUpdata, or the
 * failure message.
 */
package com.br.bravotec.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.WebSite;
import com.br.bravotec.entity.RequestParam;
import com.br.bravotec.entity.UpdataAppParams;
import com.br.bravotec.entity.updataData;
import com.br.bravotec.helper.SwipeWindowHelper;
import com.br.bravotec.util.ActivityManagerUtil;
import com.br.bravotec.util.ApplicationUtil;
import com.br.bravotec.util.ChangeStyleUtil;
import com.br.bravotec.util.Connect;
import com.br.bravotec.util.DialogUtil;
import com.pgyersdk.crash.PgyCrashManager;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the manager holds this activity only between
		// creation and destruction.
		ActivityManagerUtil.getInstance().addActivity(this);
		PgyCrashManager.register(this);
		ChangeStyleUtil.initPlatformData(BaseActivity.this);
		/**短信验证码*/
		SMSSDK.initSDK(this, ChangeStyleUtil.getMobAppKeyOrSecret(this, 0),
				ChangeStyleUtil.getMobAppKeyOrSecret(this, 1));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// 如果不支持右滑返回，走系统Activity的thouchEvent方法。
		if (!supportSlideBack()) {
			handled = super.dispatchTouchEvent(ev);
		} else {
			// Created on the first touch that arrives with swipe-back on, then reused for every
			// later event of this window.
			if (mSwipeWindowHelper == null) {
				mSwipeWindowHelper = new SwipeWindowHelper(getWindow());
			}
			// 如果接受处理了，直接返回，否则继续向下传递。
			handled = mSwipeWindowHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
		}
		return handled;
	}
	/**
	 * 是否支持右滑返回上一个页面, 默认支持
	 */
	public boolean supportSlideBack() {
		return true;
	}
	/**
	 * Stays null for subclasses whose supportSlideBack returns false, because only the swipe
	 * branch of dispatchTouchEvent creates it.
	 */
	private SwipeWindowHelper mSwipeWindowHelper;
	public  static void  ShowToast(Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 启动一个意图,无参数传递
	 *
	 * @param context
	 * @param aimActivity
	 */
	public static void startIntent(Context context, Class<?> aimActivity) {
		Intent intent = new Intent();
		intent.setClass(context, aimActivity);
		context.startActivity(intent);
	}
	/**
	 * 启动一个意图,携带Bundle参数
	 *
	 * @param context
	 * @param aimActivity
	 */
	public static void startIntentPost(Context context, Class<?> aimActivity,Bundle b) {
		Intent intent = new Intent();
		intent.setClass(context, aimActivity);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	/*******************
	 * 检查版本更新
	 *
	 * @param
	 *            isShowNo (点击是否需要有气泡提醒，不需要只有需要更新时才会有弹框)
	 *
	 */
	protected void checkVersion(final Context context, final Boolean isShowNo) {
		UpdataAppParams params=new UpdataAppParams();
		// The integer version code is turned into a string by concatenating it with an empty
		// string, because the request field is a string.
		params.setVersion_code(ApplicationUtil.getLocalVersionCode(BaseActivity.this)+"");
		RequestParam param=new RequestParam(WebSite.UpdateUrl, params, context, 22,AppConfig.PFID);
		Connect.getInstance().httpUtil(param, new Connect.OnResponseListener() {
			@Override
			public void onSuccess(Object obj) {
				// Assumes Connect hands back an updataData for this request; any other type would
				// throw ClassCastException here.
				final updataData updatainfo = (updataData) obj;
				 // For "0" a dialog appears only when isShowNo is true, so a silent check shows
				 // nothing. Any value other than "0", "1" or "2" also shows nothing.
				 if (updatainfo.getIs_update().equals("0")) {
					 if (isShowNo) {
						 DialogUtil dialog = new DialogUtil(
								 context, "更新", 1,
								 new DialogUtil.OnCancleAndConfirmListener() {
									 @Override
									 public void confirm() {
									 }
									 @Override
									 public void cancle() {
									 }
								 });
						 ScrollView scrollView = new ScrollView(context);
						 TextView content = new TextView(context);
						 content.setText("暂无更新");
						 content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						 scrollView.addView(content);
						 dialog.setContent(scrollView);
					 }
				 }else if(updatainfo.getIs_update().equals("1")){
					//通知更新
					showUpdata(context,updatainfo,2);
				} else if(updatainfo.getIs_update().equals("2")){
					//强制更新
					showUpdata(context,updatainfo,1);
				}
			}
			@Override
			public void onFailure(String msg) {
				// Failures always show the message dialog, whatever isShowNo says, so even a
				// silent check surfaces network errors.
				DialogUtil dialog = new DialogUtil(
						context, "提示",
						1,
						new DialogUtil.OnCancleAndConfirmListener() {
							@Override
							public void confirm() {
							}
							@Override
							public void cancle() {
							}
						});
				ScrollView scrollView = new ScrollView(context);
				TextView content = new TextView(context);
				content.setText(msg.toString());
				content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				scrollView.addView(content);
				dialog.setContent(scrollView);
			}
		});

	}

	/**
	 * Builds the update dialog with the given type (2 for the notice path, 1 for the forced path
	 * in checkVersion). The dialog shows version_desc in a scroll view; confirm hands down_url to
	 * whichever app handles ACTION_VIEW for it, and cancel does nothing.
	 */
	private void showUpdata(final Context context,final updataData info,int type){
		DialogUtil dialog = new DialogUtil(
				context, "更新",type,
				new DialogUtil.OnCancleAndConfirmListener() {

					@Override
					public void confirm() {
						Intent intent = new Intent();
						intent.setData(Uri.parse(info.getDown_url()));
						String down_url = info.getDown_url();
						Log.e("更新地址", down_url);
						intent.setAction(Intent.ACTION_VIEW);
						context.startActivity(intent);
					}

					@Override
					public void cancle() {
					}
				});
		ScrollView scrollView = new ScrollView(context);
		TextView content = new TextView(context);
		content.setText(info.getVersion_desc());
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.addView(content);
		dialog.setContent(scrollView);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManagerUtil.getInstance().removeActivity(this);
	}
}
