/*
 * Delivers push broadcasts straight to the app's receiver, with the extras the push SDK uses, and
 * checks what follows: the message stored in SPConfig, the dot on the Messages tab, the Messages
 * list and its edit mode, and the screen that opening a notification starts. Other tests load
 * notices and the message centre's server list, and switch between stored and server messages.
 * Each test first registers and logs in a fresh mobile through loggedIn, which also waits for the
 * banner data. The broadcast helpers idle the main looper afterwards, so UI work the receiver
 * posts is done before any assertion.
 */
package com.br.bravotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.br.bravotec.activity.Main_Tab_Activity;
import com.br.bravotec.activity.MessageCenterActivity;
import com.br.bravotec.activity.MessageCenterContentActivity;
import com.br.bravotec.activity.MyWeiViewActivity;
import com.br.bravotec.activity.My_AboutActivity;
import com.br.bravotec.activity.NewMessageActivity;
import com.br.bravotec.activity.NoticeActivity;
import com.br.bravotec.activity.WelcomeActivity;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.bannerview.ViewFlow;
import com.br.bravotec.broadcastreseiver.MyReceiver;
import com.br.bravotec.entity.PushMessage;

/** Pushes reach MyReceiver as the push SDK sends them; the Messages tab, notices and the message centre. */
public class MessageJobTest extends AppTestBase {

	@Test
	public void pushIsStoredDotsTheTabAndOpensFromTheNotification() throws Exception {
		// Before any push arrives, the Messages tab shows its empty view.
		final Main_Tab_Activity tabs = loggedIn("13812340001");
		NewMessageActivity messages = messagesTab(tabs);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.rela_no_data).getVisibility());
		// The message and its notification carry the same id, 7; opening that notification later
		// shows this message's content.
		push("{type:'2',title:'订单通知',content:'您的订单已支付成功'}", 7);
		notification(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 7);
		assertEquals(View.VISIBLE, dot(tabs).getVisibility());
		assertEquals(View.GONE, messages.findViewById(R.id.rela_no_data).getVisibility());
		ListAdapter rows = ((ListView) messages.findViewById(R.id.xiaoxilist)).getAdapter();
		assertEquals(1, rows.getCount());
		assertEquals("订单通知", text(rows, 0, R.id.item_tv));
		ViewFlow banner = (ViewFlow) messages.findViewById(R.id.viewflow);
		// Clicking the first banner page starts the web screen with the banner's title; this
		// relies on the banner data that loggedIn waited for.
		banner.getAdapter().getView(0, null, banner).performClick();
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals(MyWeiViewActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("平台升级公告", ad.getStringExtra("title"));
		// While no running task is reported, opening the notification starts the app from
		// WelcomeActivity.
		notification(JPushInterface.ACTION_NOTIFICATION_OPENED, 7);
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Once the activity manager reports a task topped by the tab screen, opening the same
		// notification goes straight to the message's content.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, Main_Tab_Activity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		notification(JPushInterface.ACTION_NOTIFICATION_OPENED, 7);
		MessageCenterContentActivity content = next(MessageCenterContentActivity.class);
		assertEquals("您的订单已支付成功", ((TextView) content.findViewById(R.id.content_tv)).getText().toString());

		AdapterView<?> list = (AdapterView<?>) messages.findViewById(R.id.xiaoxilist);
		// Tapping the row marks the stored message read. The dot is hidden later than that, so its
		// check polls instead of asserting at once.
		list.performItemClick(null, 0, 0);
		assertTrue(SPConfig.getInstance(app).getMessage().get(0).isRead());
		waitFor("the dot to go", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dot(tabs).getVisibility() == View.GONE;
			}
		});
		assertEquals(MessageCenterContentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editModeMarksReadDeletesAndClearsAll() throws Exception {
		Main_Tab_Activity tabs = loggedIn("13812340002");
		// Three pushes arrive with ids 1, 2 and 3. Stored messages and rows come newest first, so
		// row 0 is the order notice and row 2 the payment notice, as the titles left after
		// deletion show.
		push("{type:'0',title:'收款到账',content:'到账100.00元'}", 1);
		push("{type:'3',title:'系统通知',content:'费率调整'}", 2);
		push("{type:'2',title:'订单通知',content:'订单已完成'}", 3);
		NewMessageActivity messages = messagesTab(tabs);
		ViewGroup list = (ViewGroup) messages.findViewById(R.id.xiaoxilist);
		ListAdapter rows = ((ListView) list).getAdapter();
		assertEquals(3, rows.getCount());

		// The right button toggles edit mode: its text changes to cancel and the bottom bar with
		// mark and delete appears.
		click(messages, R.id.ritht_tv);
		assertEquals("取消", ((TextView) messages.findViewById(R.id.ritht_tv)).getText().toString());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.bottom_ll).getVisibility());
		// Marking with nothing selected is refused with a toast.
		click(messages, R.id.read_tv);
		assertEquals("请选择要标记的消息", ShadowToast.getTextOfLatestToast());
		rows.getView(0, null, list).findViewById(R.id.select_iv).performClick();
		click(messages, R.id.read_tv);
		assertEquals("标记成功", ShadowToast.getTextOfLatestToast());
		assertTrue(SPConfig.getInstance(app).getMessage().get(0).isRead());
		assertFalse(SPConfig.getInstance(app).getMessage().get(1).isRead());

		// Row 0 is still selected from the marking step, so tapping it again deselects it. Only
		// row 1, the system notice, is deleted, leaving 3 − 1 = 2 titles.
		rows.getView(0, null, list).findViewById(R.id.select_iv).performClick();
		rows.getView(1, null, list).findViewById(R.id.select_iv).performClick();
		click(messages, R.id.delete_tv);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("订单通知,收款到账", titles());

		// Clear all asks for confirmation first; tap finds the dialog's confirm button by its
		// text.
		click(messages, R.id.ritht_tv1);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("全部清空成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", titles());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.rela_no_data).getVisibility());
		// The main looper is drained first, so a posted dot update has run before the dot is
		// checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, dot(tabs).getVisibility());
	}

	@Test
	public void noticesAndTheMessageCentreLoadFromTheServer() throws Exception {
		Main_Tab_Activity tabs = loggedIn("13812340003");
		// A stored push with id 5 gives the message centre exactly one local row further down.
		push("{type:'4',title:'公告',content:'1'}", 5);

		NewMessageActivity messages = messagesTab(tabs);
		click(messages, R.id.jump_notice_activity_layout);
		NoticeActivity notices = next(NoticeActivity.class);
		final AdapterView<?> noticeList = (AdapterView<?>) notices.findViewById(R.id.noticelist);
		// Notices arrive from the server. The wait needs both an adapter and the platform-notice
		// row, and that row's position is looked up by title rather than assumed.
		waitFor("the notices", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return noticeList.getAdapter() != null && position(noticeList, "平台公告") >= 0;
			}
		});
		noticeList.performItemClick(null, position(noticeList, "平台公告"), 0);
		assertEquals("系统将于每日凌晨2:00至3:00进行例行维护，期间暂停提现。", contentOf(next(MessageCenterContentActivity.class)));

		// Switches to tab 3 and takes its simple3 activity, the same way
		// MerchantJobTest.openFromMe reaches the Me screen.
		tabs.getTabHost().setCurrentTab(3);
		My_AboutActivity me = (My_AboutActivity) tabs.getLocalActivityManager().getActivity("simple3");
		click(me, R.id.my_msg_rl);
		final MessageCenterActivity centre = next(MessageCenterActivity.class);
		final AdapterView<?> list = (AdapterView<?>) centre.findViewById(R.id.xiaoxilist);
		// The local list holds exactly the one push stored above.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		final MessageCenterContentActivity fetched = next(MessageCenterContentActivity.class);
		// The stored push carries only a short body; the content screen replaces it with the
		// server's notice, whose text and title are then checked.
		waitFor("the message from the server", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return contentOf(fetched).startsWith("系统将于");
			}
		});
		assertEquals("平台公告", ((TextView) fetched.findViewById(R.id.content_title)).getText().toString());

		// Switching to the server list hides the edit button and shows server messages, such as
		// the registration message; these open their content the same way local rows do.
		click(centre, R.id.subject_ll);
		waitFor("the server's list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return position(list, "平台公告") >= 0;
			}
		});
		assertEquals(View.GONE, centre.findViewById(R.id.ritht_tv).getVisibility());
		assertTrue(position(list, "注册成功") >= 0);
		list.performItemClick(null, position(list, "平台公告"), 0);
		assertTrue(contentOf(next(MessageCenterContentActivity.class)).startsWith("系统将于"));
	}

	@Test
	public void messageCentreWithNoStoredMessagesTakesEditTapsAndShowsNoOldRows() throws Exception {
		Main_Tab_Activity tabs = loggedIn("13812340004");
		tabs.getTabHost().setCurrentTab(3);
		click(tabs.getLocalActivityManager().getActivity("simple3"), R.id.my_msg_rl);
		final MessageCenterActivity centre = next(MessageCenterActivity.class);
		// With nothing stored, edit mode, mark, delete and cancel are tapped in turn; the test
		// only needs these taps not to fail.
		click(centre, R.id.ritht_tv);
		click(centre, R.id.read_tv);
		click(centre, R.id.delete_tv);
		click(centre, R.id.ritht_tv);
		final AdapterView<?> list = (AdapterView<?>) centre.findViewById(R.id.xiaoxilist);
		click(centre, R.id.subject_ll);
		waitFor("the server's list", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && position(list, "平台公告") >= 0;
			}
		});
		// After the server list has loaded, going back to the local list shows none of its rows: 0
		// rows and the empty view.
		click(centre, R.id.message_ll);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.rela_no_data).getVisibility());
	}

	/**
	 * Registers and logs in the mobile, then waits for the banner data in SPConfig, so views
	 * filled from the banner are ready before a test uses them.
	 */
	private Main_Tab_Activity loggedIn(String mobile) throws Exception {
		register(mobile, "secret66");
		Main_Tab_Activity tabs = login(mobile, "secret66");
		waitFor("the banner", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return SPConfig.getInstance(app).getAD_Data2() != null;
			}
		});
		return tabs;
	}

	/** A custom message as the push SDK broadcasts it. */
	private void push(String message, int msgId) {
		// Builds the SDK's custom-message intent with an empty extras object and hands it to a new
		// receiver instance, then idles the main looper so the receiver's posted work has run.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
		new MyReceiver().onReceive(app, intent);
		shadowOf(getMainLooper()).idle();
	}

	private void notification(String action, int msgId) {
		// Uses the same delivery for a notification action; the id goes into both the
		// notification-id and the message-id extras.
		Intent intent = new Intent(action);
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, msgId);
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
		new MyReceiver().onReceive(app, intent);
		shadowOf(getMainLooper()).idle();
	}

	private NewMessageActivity messagesTab(Main_Tab_Activity tabs) {
		// Tab 2 holds the Messages screen under the tag simple2; the looper is idled after the
		// switch so the screen exists and is bound before it is returned.
		tabs.getTabHost().setCurrentTab(2);
		shadowOf(getMainLooper()).idle();
		return (NewMessageActivity) tabs.getLocalActivityManager().getActivity("simple2");
	}

	private View dot(Main_Tab_Activity tabs) {
		// The dot is the update_icon view inside tab 2's indicator.
		return tabs.getTabHost().getTabWidget().getChildTabViewAt(2).findViewById(R.id.update_icon);
	}

	private String titles() {
		// Joins the stored titles in storage order, separated by commas; an empty store gives an
		// empty string.
		List<String> titles = new ArrayList<String>();
		for (PushMessage m : SPConfig.getInstance(app).getMessage()) {
			titles.add(m.getTitle());
		}
		return android.text.TextUtils.join(",", titles);
	}

	private static int position(AdapterView<?> list, String title) {
		// Returns the index of the first row whose PushMessage title equals the given title, or -1
		// if none does; every item is cast to PushMessage.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((PushMessage) list.getAdapter().getItem(i)).getTitle())) {
				return i;
			}
		}
		return -1;
	}

	private static String text(ListAdapter rows, int position, int id) {
		// Inflates the row with no parent and reads the text of one of its views.
		return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
	}

	private static String contentOf(Activity content) {
		return ((TextView) content.findViewById(R.id.content_tv)).getText().toString();
	}

	private static android.os.Looper getMainLooper() {
		return android.os.Looper.getMainLooper();
	}

	/** Taps the view that shows the given text. */
	private static boolean tap(View root, String text) {
		// Searches depth-first from root. The first TextView whose text equals the given text
		// exactly is clicked, and returning true stops the search; if nothing matches, the result
		// is false.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (tap(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
