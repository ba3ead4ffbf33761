/*
 * Robolectric tests for the message screens, one-to-one and chat-room chat, the discover tab's
 * forum and info pages, push notifications, the update flow and the one-time install report. Most
 * tests seed the fake backend through Backend.state and setState, log in through the real
 * LoginActivity with TEL, then drive screens by clicks and poll with waitFor because the app's
 * requests answer later. Incoming chat messages are injected with the chat client's
 * receiveTextMessage, and list sizes go through rows, which leaves out pull-list headers and
 * footers. The location globals are static, so they are cleared after every test to keep one
 * test's city out of the next.
 */
package android.etong.com.etzs.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.support.Backend;
import android.etong.com.etzs.ui.activity.AdWebActivity;
import android.etong.com.etzs.ui.activity.ChatRoomActivity;
import android.etong.com.etzs.ui.activity.DetailMsgActivity;
import android.etong.com.etzs.ui.activity.ForumActivity;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.activity.MainActivity;
import android.etong.com.etzs.ui.activity.MyMsgActivity;
import android.etong.com.etzs.ui.dialog.DownloadDlg;
import android.etong.com.etzs.ui.dialog.ProvinceCityDlg;
import android.etong.com.etzs.ui.dialog.UpdateSoftDlg;
import android.etong.com.etzs.ui.ease.ChatActivity;
import android.etong.com.etzs.ui.ease.GroupChatsActivity;
import android.etong.com.etzs.ui.global.Global;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: messages, chat, chat rooms, the 发现 tab, push notifications, app update, install report. */
public class MessagesTest extends AppTest {
	/**
	 * The account phone serves as login and as the chat user id; the expected chat and forum
	 * strings are built from it.
	 */
	private static final String TEL = "13800000001";

	/**
	 * Logs in through the real login screen and returns only once the global login flag turns
	 * true.
	 */
	private static void login() {
		LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
		type(a, R.id.login_et_tel, TEL);
		type(a, R.id.login_et_password, "123456");
		click(a, R.id.login_btn_login);
		waitFor("login", () -> Global.USER_LOGIN_STATUS);
	}

	@After
	public void clearLocation() {
		Global.LOCATION_PROVINCE = "";
		Global.LOCATION_CITY = "";
	}

	private static int rows(ListView lv) {
		// Counts data rows only: a list of 10 items with one header and one footer has getCount 12
		// and rows 10. A list without an adapter counts as 0.
		return lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps the pull list's "load more" footer. */
	private static void loadMore(ListView lv) {
		// The footer is the last adapter position; the click goes to the first child of its root
		// view.
		ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		footer.getChildAt(0).performClick();
	}

	/**
	 * Depth-first search of a view tree for the first view of the given class, checking the root
	 * itself before its children; returns null when nothing matches.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static View tag(Activity a, String tag) {
		// Searching from the decor view covers the whole window, which reaches the chat widgets
		// that are found by tag rather than id.
		return a.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pushTabPagesAndRowOpensDetail() throws Exception {
		JsonObject st = Backend.state();
		JsonArray msgs = new JsonArray();
		// Twelve messages fill one page of ten and leave two for a second page, so both paging and
		// the end of the data are exercised.
		for (int i = 1; i <= 12; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("id", String.valueOf(i));
			m.addProperty("student_id", "");
			m.addProperty("title", "通知" + i);
			m.addProperty("content", "内容" + i);
			m.addProperty("rec_time", String.format("2026-01-%02d 08:00:00", i));
			msgs.add(m);
		}
		st.add("pushmsgs", msgs);
		Backend.setState(st);
		login();
		MyMsgActivity a = start(MyMsgActivity.class, intent(MyMsgActivity.class));
		ListView lv = a.findViewById(R.id.my_msg_lv_msg);
		waitFor("first page", () -> rows(lv) == 10);
		// offline the load fails, and back online the footer loads again
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the load-more tap fails at once with the no-network toast;
		// restoring the saved NetworkInfo lets the same footer fetch the second page.
		shadowOf(cm).setActiveNetworkInfo(null);
		loadMore(lv);
		assertEquals(a.getString(R.string.no_network_prompt), toast());
		shadowOf(cm).setActiveNetworkInfo(online);
		loadMore(lv);
		waitFor("second page", () -> rows(lv) == 12);
		// A third load, past the last two rows, gets no data and reports it by toast.
		loadMore(lv);
		assertEquals(a.getString(R.string.search_no_data), toast());
		// Position 1 skips the header; the first data row is message 12, so the list is newest
		// first, the extra carries its title and the detail screen shows its content.
		lv.performItemClick(null, 1, 0);
		Intent detail = nextStarted(a);
		assertEquals(DetailMsgActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("通知12", detail.getStringExtra("intent_detail_to_intro"));
		DetailMsgActivity d = start(DetailMsgActivity.class, detail);
		assertEquals("内容12", text(d, R.id.msg_detail_tv_content));
	}

	@Test
	public void emptyPushListThenSystemTab() throws Exception {
		JsonObject st = Backend.state();
		st.add("pushmsgs", new JsonArray());
		Backend.setState(st);
		login();
		MyMsgActivity a = start(MyMsgActivity.class, intent(MyMsgActivity.class));
		ListView push = a.findViewById(R.id.my_msg_lv_msg);
		// An empty list gives no row to wait for, so the test waits for the loading dialog to
		// close instead.
		waitFor("push request", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(push));
		click(a, R.id.my_msg_tv_system);
		ListView sys = a.findViewById(R.id.my_msg_lv_system);
		// The system tab fills its own list with two rows from the backend's data, and switching
		// to it hides the push list.
		waitFor("system messages", () -> rows(sys) == 2);
		assertEquals(View.GONE, push.getVisibility());
		sys.performItemClick(null, 1, 0);
		assertEquals("新功能上线", nextStarted(a).getStringExtra("intent_detail_to_intro"));
	}

	@Test
	public void privateTabListsConversationsAndOpensChat() {
		login();
		// The message arrives before the screen starts, so the conversation already exists when
		// the private tab builds its list.
		EMClient.getInstance().chatManager().receiveTextMessage("coach_li", TEL, "明天八点练车", EMMessage.CHAT_SINGLE);
		MyMsgActivity a = start(MyMsgActivity.class, intent(MyMsgActivity.class));
		click(a, R.id.my_msg_tv_private);
		// The private tab's list has no id of its own, so it is found by type inside the tab's
		// frame.
		ListView lv = find(a.findViewById(R.id.my_msg_framelay_private), ListView.class);
		assertNotNull(lv);
		waitFor("conversation row", () -> lv.getCount() > 0);
		View row = lv.getAdapter().getView(0, null, lv);
		// The row's second text line carries the latest message of the conversation.
		assertEquals("明天八点练车", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Intent chat = nextStarted(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("coach_li", chat.getStringExtra("userId"));
	}

	@Test
	public void onlineServiceChatSendsAndShowsMessages() {
		login();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		click(main, R.id.main_lay_wd);
		click(main, R.id.my_lay_my_online_service);
		Intent i = nextStarted(main);
		assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
		ChatActivity chat = start(ChatActivity.class, i);
		assertEquals("在线客服", text(chat, R.id.code_tv_title));
		((TextView) tag(chat, "ease_input")).setText("你好，请问怎么报名");
		tag(chat, "ease_send").performClick();
		EMClient.getInstance().chatManager().receiveTextMessage("support_account", TEL, "请在报名页选择驾校", EMMessage.CHAT_SINGLE);
		ListView lv = (ListView) tag(chat, "ease_message_list");
		// The sent message and the reply from support_account are expected as the last two items,
		// in that order, each as sender, colon, text.
		waitFor("both messages", () -> lv.getCount() >= 2);
		assertEquals(TEL + ": 你好，请问怎么报名", lv.getAdapter().getItem(lv.getCount() - 2));
		assertEquals("support_account: 请在报名页选择驾校", lv.getAdapter().getItem(lv.getCount() - 1));

		// a peer without an IM account (no userId): the chat screen says so and closes
		ChatActivity none = start(ChatActivity.class, intent(ChatActivity.class));
		assertTrue(none.isFinishing());
		assertEquals("暂时无法联系对方", toast());
	}

	@Test
	public void findTabChatRoomsByCityAndGroupChat() {
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		click(main, R.id.main_lay_fx);
		click(main, R.id.find_lay_chat);
		// Before login the chat-room entry leads to the login screen; after login, with the
		// location globals set, the same click opens the room list for 泉州市.
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		login();
		Global.LOCATION_PROVINCE = "福建省";
		Global.LOCATION_CITY = "泉州市";
		click(main, R.id.find_lay_chat);
		Intent i = nextStarted(main);
		assertEquals(ChatRoomActivity.class.getName(), i.getComponent().getClassName());
		ChatRoomActivity rooms = start(ChatRoomActivity.class, i);
		ListView lv = rooms.findViewById(R.id.chat_lv);
		waitFor("泉州 rooms", () -> lv.getAdapter() != null && lv.getCount() == 2);

		click(rooms, R.id.chat_room_lay_right);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg instanceof ProvinceCityDlg);
		// The city picker is taken as the second child of the parent of the first NumberPicker
		// found, which puts the province picker first; the loop selects the index whose displayed
		// name is 厦门市.
		NumberPicker city = (NumberPicker) ((ViewGroup) find(dlg.getWindow().getDecorView(), NumberPicker.class).getParent()).getChildAt(1);
		String[] names = city.getDisplayedValues();
		for (int k = 0; k < names.length; k++) {
			if (names[k].equals("厦门市")) {
				city.setValue(k);
			}
		}
		dlg.findViewById(R.id.btn_dialog_confirm).performClick();
		// Confirming the dialog reloads the rooms for the chosen city and sets the title to it;
		// tapping the single row then passes room r3 on.
		waitFor("厦门 rooms", () -> lv.getCount() == 1);
		assertEquals("厦门市", text(rooms, R.id.chat_room_right_tv_title));
		lv.performItemClick(null, 0, 0);
		Intent g = nextStarted(rooms);
		assertEquals("r3", g.getStringExtra("room_ID"));

		GroupChatsActivity group = start(GroupChatsActivity.class, g);
		settle(0);
		EMClient.getInstance().chatManager().receiveTextMessage("13800000002", "r3", "欢迎", EMMessage.CHAT_ROOM);
		((TextView) tag(group, "ease_input")).setText("大家好");
		tag(group, "ease_send").performClick();
		ListView msgs = (ListView) tag(group, "ease_message_list");
		waitFor("room message", () -> msgs.getCount() > 0);
		assertEquals(TEL + ": 大家好", msgs.getAdapter().getItem(msgs.getCount() - 1));
		// Item 0 is the other member's earlier message and the last item is the user's own, so
		// room messages are listed in arrival order.
		assertEquals("13800000002: 欢迎", msgs.getAdapter().getItem(0)); // another member's, in the same room
		assertTrue(EMClient.getInstance().chatManager().getAllConversations().containsKey("r3"));
	}

	@Test
	public void findTabForumAndInformationPages() {
		login();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		click(main, R.id.main_lay_fx);
		click(main, R.id.find_lay_forum);
		Intent f = nextStarted(main);
		assertEquals(ForumActivity.class.getName(), f.getComponent().getClassName());
		ForumActivity forum = start(ForumActivity.class, f);
		String url = shadowOf((WebView) forum.findViewById(R.id.screens_web_view)).getLastLoadedUrl();
		// The forum URL must carry the phone as username and the phone followed by 123 as
		// password.
		assertTrue(url, url.contains("member.php?") && url.contains("username=" + TEL + "&password=" + TEL + "123"));
		assertEquals("论坛", text(forum, R.id.code_tv_title));

		click(main, R.id.find_lay_xuzhi);
		Intent n = nextStarted(main);
		AdWebActivity page = start(AdWebActivity.class, n);
		assertEquals("报名须知", text(page, R.id.code_tv_title));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.screens_web_view)).getLastLoadedUrl().endsWith("/notice.html"));
	}

	@Test
	public void pushMessageBecomesNotificationOpeningSavedTab() {
		Context app = RuntimeEnvironment.getApplication();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		// a first start: the agent is off, registers at once (no 20 s retry)
		waitFor("registered at start", () -> PushAgent.getInstance(app).isRegistered());
		assertTrue(PushAgent.getInstance(app).deliverMessage(new UMessage("系统消息", "考试安排已更新", "1")));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent[] open = new Intent[1];
		// On each poll, scans every posted notification and keeps the last content PendingIntent
		// whose saved intent names a component; the one-element array lets the lambda write the
		// result.
		waitFor("MainActivity's notification", () -> {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
				open[0] = i != null && i.getComponent() != null ? i : open[0];
			}
			return open[0] != null;
		});
		assertEquals(MyMsgActivity.class.getName(), open[0].getComponent().getClassName());
		// MainActivity also starts MyMsgActivity itself, besides posting the notification.
		assertEquals(MyMsgActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		MyMsgActivity a = start(MyMsgActivity.class, open[0]);
		// The saved intent opens the system tab: the system list is visible and the push list
		// hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_msg_lv_system).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_msg_lv_msg).getVisibility());
	}

	@Test
	public void notifyOpensMessagesOnceFromTheFrontScreen() {
		ActivityController<LoginActivity> back = Robolectric.buildActivity(LoginActivity.class, intent(LoginActivity.class)).setup();
		// Set up, then paused and stopped, this screen sits behind the one started next.
		back.pause().stop();
		LoginActivity front = start(LoginActivity.class, intent(LoginActivity.class));
		front.sendBroadcast(new Intent("notify"));
		settle(100);
		assertEquals(MyMsgActivity.class.getName(), nextStarted(front).getComponent().getClassName());
		// Only the front screen reacts to the notify broadcast; once the back one is started and
		// resumed it reacts as well.
		assertNull("the stopped screen behind opens none", nextStarted(back.get()));
		back.start().resume();
		front.sendBroadcast(new Intent("notify"));
		settle(100);
		assertEquals("it listens again once back in front", MyMsgActivity.class.getName(), nextStarted(back.get()).getComponent().getClassName());
	}

	@Test
	public void newVersionDownloadsApkAndEqualVersionIsCurrent() throws Exception {
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "etzs.apk");
		// Deleting the apk first means waiting for it to exist proves this run downloaded it.
		apk.delete();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateSoftDlg);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDlg);
		waitFor("apk saved", apk::exists);
		// Reads the saved bytes as UTF-8 so the check covers the written body, not only that a
		// file appeared.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("etzs.apk"));

		JsonObject st = Backend.state();
		// A server version code of 1 is expected to equal the installed one, so the manual check
		// from the 我的 tab reports the app as current.
		st.getAsJsonObject("version").addProperty("ver_code", "1");
		Backend.setState(st);
		click(main, R.id.main_lay_wd);
		click(main, R.id.my_lay_my_update);
		waitFor("current version", () -> "已经是最新版本，不需要更新软件。".equals(toast()));
	}

	@Test
	public void updateCheckAnsweredAfterTheScreenCloses() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
		click(c.get(), R.id.main_lay_wd);
		c.get().findViewById(R.id.my_lay_my_update).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		// The activity is destroyed while the check is pending; the test requires only that the
		// late answer still closes the checking dialog.
		c.pause().stop().destroy(); // the screen closes before the answer
		waitFor("the answer", () -> !checking.isShowing());
	}

	@Test
	public void installReportedOnceWithDeviceId() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The device id is written to the secure settings before the application's onCreate runs
		// again, and that id is the one the install report must send.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		((Application) app).onCreate(); // the app starts on a device with that id
		start(MainActivity.class, intent(MainActivity.class));
		// The report counts as done once the INSTALL preference reaches 1; a later screen start
		// must not add a second install entry.
		waitFor("install report", () -> app.getSharedPreferences("INSTALL", Context.MODE_PRIVATE).getInt("INSTALL", 0) == 1);
		JsonArray installs = Backend.state().getAsJsonArray("installs");
		assertEquals(1, installs.size());
		assertEquals("9774d56d682e549c", installs.get(0).getAsJsonObject().get("pid").getAsString());
		start(LoginActivity.class, intent(LoginActivity.class));
		settle(300);
		assertEquals(1, Backend.state().getAsJsonArray("installs").size());
	}
}
