/*
 * Drives the practice screens end to end under Robolectric against the Backend replacement. It
 * covers first-run driving info and subject choice, input checks, adding a school, the guide, the
 * main menu's entries, feedback, recommending, question-bank and app updates, and the about
 * screen. Screens that return results are wired by hand: the picker's result Intent is fed back to
 * the caller with receiveResult. Anything that hits the backend runs on real threads, so tests
 * poll with waitFor and then read the backend's recorded "practice" arrays. Every test starts with
 * an empty question-bank file and a cleared province cache.
 */
package android.etong.com.etzs.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.support.Backend;
import android.etong.com.etzs.ui.practice.activity.*;
import android.etong.com.etzs.ui.Application.EtzsApp;
import android.etong.com.etzs.ui.practice.asy.FeedbackAsyn;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.db.DbDrivingMessage;
import android.etong.com.etzs.ui.practice.db.DbPageFirst;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.db.DbSchool;
import android.etong.com.etzs.ui.practice.entity.SubjectEntiy;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The practice part's own shell (issue 11): launcher, guide, driving info, entries, feedback, share, update, about. */
public class ShellTest extends AppTest {
	/**
	 * Application context, reset before each test.
	 */
	private Context ctx;
	/**
	 * The driving-info preferences file that the screens write and the launcher reads.
	 */
	private SharedPreferences sp;

	@Before
	public void fresh() {
		ctx = RuntimeEnvironment.getApplication();
		sp = ctx.getSharedPreferences(ctx.getString(R.string.driving_message_sp), Context.MODE_PRIVATE);
		// Runs after the base class setup, which already deletes this file.
		new File(ctx.getString(R.string.dblocation)).delete();
		// The province list is cached in a static, so it is cleared here to keep one test's list
		// out of the next.
		DrivingMessageActivity.lProvinces = null;
	}

	@Test
	public void firstRunSavesDrivingInfoAndSubjectThenLauncherOpensMain() throws Exception {
		// With nothing saved, the launcher sends the user to fill in driving info first.
		assertEquals(DrivingMessageActivity.class.getName(), launch());
		DrivingMessageActivity dm = start(DrivingMessageActivity.class, intent(DrivingMessageActivity.class));
		Intent pick = openPicker(dm);
		DrivingSchoolActivity ds = start(DrivingSchoolActivity.class, pick);
		pickSchool(ds, "福建省", "泉州市", "泉州顺安驾校");
		assertTrue(ds.isFinishing());
		// Robolectric does not route results between activities, so the picker's result is handed
		// to the driving-info screen by hand.
		shadowOf(dm).receiveResult(pick, Activity.RESULT_OK, shadowOf(ds).getResultIntent());
		assertEquals("泉州顺安驾校", text(dm, R.id.edDrivingFor));
		type(dm, R.id.edDrivingCoach, "王教练");
		type(dm, R.id.edDrivingCoachph, "13900000101");
		// A valid send saves the info to preferences, posts it to the backend and opens the
		// subject choice.
		click(dm, R.id.btnDrivingSend);
		assertEquals(SubjectChangeActivity.class.getName(), nextStarted(dm).getComponent().getClassName());
		assertEquals("泉州顺安驾校", sp.getString("driving_school", null));
		assertEquals("13900000101", sp.getString("driving_coachPhone", null));
		assertEquals("泉州市", sp.getString("city", null));
		// The post runs on a background thread, so the test waits until exactly one info record
		// reaches the backend.
		waitFor("driving info posted", () -> practice("infos").size() == 1);
		JsonObject info = practice("infos").get(0).getAsJsonObject();
		// Five fields are joined with "/" so a single assertion checks them all.
		assertEquals("福建省/泉州市/泉州顺安驾校/王教练/13900000101", info.get("province").getAsString() + "/" + info.get("city").getAsString()
				+ "/" + info.get("school").getAsString() + "/" + info.get("coach").getAsString() + "/" + info.get("coachPhone").getAsString());

		SubjectChangeActivity sc = start(SubjectChangeActivity.class, intent(SubjectChangeActivity.class));
		ListView lv = sc.findViewById(R.id.lvSubject);
		// Row 1 is read from the adapter first, so its cx and km can be compared with what the
		// click saves.
		SubjectEntiy subject = (SubjectEntiy) lv.getAdapter().getItem(1);
		lv.performItemClick(null, 1, 1);
		assertEquals(MainAssistantActivity.class.getName(), nextStarted(sc).getComponent().getClassName());
		assertEquals(subject.getCx(), sp.getString("driving_cx", null));
		assertEquals(subject.getKm(), sp.getInt("driving_subject", 0));
		// the first start with the info filled in shows the guide
		assertEquals(GuideActivity.class.getName(), launch());
	}

	@Test
	public void drivingInfoChecksAndAddedSchool() throws Exception {
		DrivingMessageActivity dm = start(DrivingMessageActivity.class, intent(DrivingMessageActivity.class));
		// Each row holds school, coach and phone, followed by the expected toast. A 10-digit
		// phone, one split by spaces and one with a letter all fail the format check, and a school
		// absent from the list is refused.
		String[][] bad = {{"", "", "", "驾校不能为空"}, {"泉州顺安驾校", "", "", "教练姓名不能为空"}, {"泉州顺安驾校", "王教练", "", "教练手机不能为空"},
				{"泉州顺安驾校", "王教练", "1390000010", "手机号码格式不对"}, {"泉州顺安驾校", "王教练", "139 0000 010", "手机号码格式不对"},
				{"泉州顺安驾校", "王教练", "1390000010a", "手机号码格式不对"}, {"晋江新驾校", "王教练", "13900000101", "没有该驾校"}};
		for (String[] b : bad) {
			type(dm, R.id.edDrivingFor, b[0]);
			type(dm, R.id.edDrivingCoach, b[1]);
			type(dm, R.id.edDrivingCoachph, b[2]);
			click(dm, R.id.btnDrivingSend);
			// The assertion message holds the school and phone, so a failing row can be
			// identified.
			assertEquals(b[0] + "|" + b[2], b[3], toast());
		}
		// None of the refused sends may open a screen or save the school.
		assertNull(nextStarted(dm));
		assertNull(sp.getString("driving_school", null));

		Intent pick = openPicker(dm);
		DrivingSchoolActivity ds = start(DrivingSchoolActivity.class, pick);
		click(ds, R.id.btnDrivingSchoolAdd);
		Intent add = nextStarted(ds);
		DrivingSchoolAddActivity da = start(DrivingSchoolAddActivity.class, add);
		// The city must be chosen before the school name is checked.
		click(da, R.id.btnSchoolAdd);
		assertEquals("请选择城市", toast());
		click(da, R.id.btnSchoolCity);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		ExpandableListView elv = dlg.findViewById(R.id.expandablelistview);
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		// Walks the dialog's groups to find the province, then walks that group's children to find
		// the city.
		int g = 0, c = 0;
		while (!a.getGroup(g).equals("福建省")) g++;
		while (!a.getChild(g, c).equals("泉州市")) c++;
		// The group must be expanded before its child has a flat list position to click.
		elv.expandGroup(g);
		// The packed child position is turned into a flat position, so performItemClick reaches
		// the child click handler, which closes the dialog and fills in "province->city".
		elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
		assertFalse(dlg.isShowing());
		assertEquals("福建省->泉州市", text(da, R.id.tvSchoolCity));
		click(da, R.id.btnSchoolAdd);
		assertEquals("请输入驾校名称", toast());
		type(da, R.id.edDrivingAdd, "晋江新驾校");
		click(da, R.id.btnSchoolAdd);
		// Adding posts to the backend asynchronously, and the success toast marks completion.
		waitFor("school added", () -> "添加驾校成功！".equals(toast()));
		assertEquals(Activity.RESULT_OK, shadowOf(da).getResultCode());
		JsonArray added = practice("schools");
		assertEquals(1, added.size());
		assertEquals("福建省泉州市晋江新驾校", added.get(0).getAsJsonObject().get("province").getAsString()
				+ added.get(0).getAsJsonObject().get("city").getAsString() + added.get(0).getAsJsonObject().get("school").getAsString());
		// The school is also written to the local school table, which is where the picker reads
		// its rows.
		assertEquals(1, new DbSchool(ctx).getSchoolBySchool("晋江新驾校").size());

		// Returning OK to the picker makes it reload its list, so the new school can be tapped.
		shadowOf(ds).receiveResult(add, Activity.RESULT_OK, null);
		pickSchool(ds, "福建省", "泉州市", "晋江新驾校");
		shadowOf(dm).receiveResult(pick, Activity.RESULT_OK, shadowOf(ds).getResultIntent());
		// The coach field still holds the coach from the loop's last row.
		type(dm, R.id.edDrivingCoachph, "13900000101");
		click(dm, R.id.btnDrivingSend);
		assertEquals("晋江新驾校", sp.getString("driving_school", null));
		assertEquals("福建省", sp.getString("province", null));
		assertEquals(SubjectChangeActivity.class.getName(), nextStarted(dm).getComponent().getClassName());
	}

	@Test
	public void guideLeadsToMainOnce() {
		// The first tap on enter opens the main screen, finishes the guide and clears the isFirst
		// flag.
		GuideActivity g = start(GuideActivity.class, intent(GuideActivity.class));
		click(g, R.id.imgEnter);
		assertEquals(MainAssistantActivity.class.getName(), nextStarted(g).getComponent().getClassName());
		assertTrue(g.isFinishing());
		assertFalse(new DbPageFirst(ctx).getPagePrompt("isFirst"));
		// With the flag cleared, enter only finishes the guide.
		g = start(GuideActivity.class, intent(GuideActivity.class));
		click(g, R.id.imgEnter);
		assertNull(nextStarted(g));
		assertTrue(g.isFinishing());
		// commit writes synchronously, so the launcher sees the complete info and goes straight to
		// the main screen, skipping the guide.
		sp.edit().putString("driving_cx", "C1").putInt("driving_subject", 1).putString("driving_school", "泉州顺安驾校")
				.putString("driving_coach", "王教练").putString("driving_coachPhone", "13900000101").commit();
		assertEquals(MainAssistantActivity.class.getName(), launch());
	}

	@Test
	public void mainEntriesOpenTheirScreens() {
		// Saves subject 4 with cx C1, so entries that pass km and cx can be checked against them.
		DbDrivingMessage.keepSubject(ctx, "C1", 4);
		DbDrivingMessage.keepDrivingMessage(ctx, "泉州顺安驾校", "王教练", "13900000101", "福建省", "泉州市");
		MainAssistantActivity m = start(MainAssistantActivity.class, intent(MainAssistantActivity.class));
		// Pairs each main-screen view id with the activity its click must start.
		Object[][] entries = {{R.id.llChapter, PritiseActivity.class}, {R.id.llOrder, MultipeOrJudgeActivity.class},
				{R.id.llRandom, MultipeOrJudgeActivity.class}, {R.id.llFilter, FilterPritiseActivity.class},
				{R.id.llExam, ExamHintActivity.class}, {R.id.llErr, MyErrorActivity.class}, {R.id.llHistorial, HistoryScoreActivity.class},
				{R.id.llErrRate, ErrorRateActivity.class}, {R.id.btnDriving, DrivingMessageActivity.class},
				{R.id.btnSubject, SubjectChangeActivity.class}, {R.id.btnFeedback, Feedback.class}, {R.id.btnRecommend, Recomment.class},
				{R.id.btnUpData, UpData.class}, {R.id.btnAbout, AboutActivity.class}};
		for (Object[] e : entries) {
			click(m, (Integer) e[0]);
			Intent i = nextStarted(m);
			assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
			// Only entries that pass km are checked for km 4 and cx C1.
			if (i.hasExtra("km")) {
				assertEquals(4, i.getIntExtra("km", 0));
				assertEquals("C1", i.getStringExtra("cx"));
			}
			// Each target must start with the Intent it was given.
			assertNotNull(start(((Class<? extends Activity>) e[1]), i));
			// Lets background work started by that screen run before the next click.
			settle(50);
		}
		click(m, R.id.llOrder);
		// The order entry marks its mode with TYPE "O".
		assertEquals("O", nextStarted(m).getStringExtra("TYPE"));
		click(m, R.id.llExam);
		assertEquals("泉州市", nextStarted(m).getStringExtra("city"));
		click(m, R.id.btnDriving);
		assertEquals("13900000101", nextStarted(m).getStringExtra("driving_coachPhone"));
	}

	@Test
	public void feedbackChecksThenReachesServer() throws Exception {
		Feedback f = start(Feedback.class, intent(Feedback.class));
		// Checks run in order: an empty question, then an empty email, then the email format.
		click(f, R.id.btnFeedbackSend);
		assertEquals("请填写您要反馈的问题", toast());
		type(f, R.id.edtFeedbackForyou, "第104题的解析有误");
		click(f, R.id.btnFeedbackSend);
		assertEquals("请填写您的邮箱", toast());
		type(f, R.id.edFeedbackEForyou, "stu@example");
		click(f, R.id.btnFeedbackSend);
		assertEquals("邮箱格式有误!", toast());
		// None of the refused sends posts anything.
		assertEquals(0, practice("feedback").size());
		// Surrounding spaces are kept in the field; the stored email below shows them trimmed.
		type(f, R.id.edFeedbackEForyou, " stu@example.com ");
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null); // the Wi-Fi radio stays on, joined to no network
		click(f, R.id.btnFeedbackSend);
		assertEquals("网络不可用", toast());
		// Restores the original network so the next send goes through.
		shadowOf(cm).setActiveNetworkInfo(net);
		click(f, R.id.btnFeedbackSend);
		waitFor("feedback sent", () -> "反馈成功，谢谢您的意见！".equals(toast()));
		JsonObject fb = practice("feedback").get(0).getAsJsonObject();
		assertEquals("第104题的解析有误", fb.get("feedback").getAsString());
		assertEquals("stu@example.com", fb.get("email").getAsString());
		// a refusal from the server is a failure
		new FeedbackAsyn(EtzsApp.handler, "", "stu@example.com");
		waitFor("feedback refused", () -> "反馈失败，请稍后再试".equals(toast()));
	}

	@Test
	public void recommendBySmsOnly() {
		Recomment r = start(Recomment.class, intent(Recomment.class));
		// The SMS entry opens an SENDTO Intent with no recipient, whose body names the app.
		click(r, R.id.rlMessage);
		Intent sms = nextStarted(r);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("驾考助手"));
		// The other two share entries only show an unsupported toast and start nothing.
		for (int id : new int[]{R.id.rlSina, R.id.rlTenxun}) {
			click(r, id);
			assertEquals("暂不支持此功能!", toast());
		}
		assertNull(nextStarted(r));
	}

	@Test
	public void bankUpdatePutsNewerBankInPlace() throws Exception {
		UpData u = start(UpData.class, intent(UpData.class));
		click(u, R.id.btnUpdata);
		// At first the backend's bank version is not newer, so only a toast appears and no dialog.
		waitFor("no newer bank", () -> "已是最新版本".equals(toast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Raises the backend's bank version to 2 so an update is offered.
		setVersion("tkver", 2);
		// A locally added school and a marked question 408 must both survive replacement of the
		// bank.
		new DbSchool(ctx).insertSchool("福建省", "泉州市", "本机驾校");
		new DbQuestions(ctx).updataWrongQuestion(408, "2");
		click(u, R.id.btnUpdata);
		AlertDialog dlg = waitDialog();
		assertTrue(shadowOf(dlg).getMessage().toString().contains("题库版本1"));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("bank updated", () -> "题库更新成功".equals(toast()));
		// After accepting, the local config reports version 2 and the local additions are still
		// present.
		assertEquals(2, new DbConfig(ctx).getSqlVersion());
		assertEquals(1, new DbSchool(ctx).getSchoolBySchool("本机驾校").size());
		assertEquals("2", new DbQuestions(ctx).getQuestionsint(408).getFLAG());
	}

	@Test
	public void appUpdateDownloadsNewerApk() throws Exception {
		UpData u = start(UpData.class, intent(UpData.class));
		click(u, R.id.btnUpdataForApp);
		AlertDialog dlg = waitDialog();
		// The offer shows the version name and its release notes.
		assertTrue(shadowOf(dlg).getMessage().toString().contains("1.0.2\n练习模块更新"));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// The download runs in the background, and the handover ends with an install Intent; the
		// holder array captures it from the lambda.
		waitFor("apk handed over", () -> (install[0] = nextStarted(u)) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installed file must contain exactly the bytes the backend served.
		assertEquals("stand-in download etzs.apk\n", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));

		// Setting the backend's app version code to 1 means it is no newer than the installed app.
		setVersion("sysver", 1);
		click(u, R.id.btnUpdataForApp);
		waitFor("no newer app", () -> "已是最新版本".equals(toast()));
	}

	@Test
	public void aboutShowsLogoAndOpensLinks() {
		AboutActivity a = start(AboutActivity.class, intent(AboutActivity.class));
		// The logo background is set after the screen starts, so the test waits for it.
		waitFor("logo", () -> a.findViewById(R.id.tvLogo).getBackground() != null);
		click(a, R.id.llWeb);
		Intent web = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The web entry opens a VIEW Intent on the official_website resource string.
		assertEquals(ctx.getString(R.string.official_website), web.getDataString());
	}

	/** Runs the launcher's splash and returns the screen it opens. */
	private String launch() {
		LuncherActivity l = start(LuncherActivity.class, intent(LuncherActivity.class));
		// Advances the fake clock past the splash delay, after which the launcher finishes and
		// starts its target.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(l.isFinishing());
		return nextStarted(l).getComponent().getClassName();
	}

	private static Intent openPicker(DrivingMessageActivity dm) {
		// The picker is started after a click, possibly following background work, so the test
		// waits for it and confirms its class.
		click(dm, R.id.btnDrivingChange);
		Intent[] pick = new Intent[1];
		waitFor("school picker", () -> (pick[0] = nextStarted(dm)) != null);
		assertEquals(DrivingSchoolActivity.class.getName(), pick[0].getComponent().getClassName());
		return pick[0];
	}

	/** Taps the school's row in the picker's province → city → school list. */
	private static void pickSchool(DrivingSchoolActivity ds, String province, String city, String school) {
		// The outer groups are provinces. Each child is an inner ExpandableListView whose group 0
		// is a city and whose children are school rows tagged "province,city,school". Child views
		// are built straight from the adapters, so nothing has to be expanded. A province or city
		// that does not match skips its inner loop.
		ExpandableListView elv = ds.findViewById(R.id.elvDrivingSchool);
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; a.getGroup(g).equals(province) && c < a.getChildrenCount(g); c++) {
				ExpandableListView inner = (ExpandableListView) a.getChildView(g, c, false, null, elv);
				ExpandableListAdapter ia = inner.getExpandableListAdapter();
				for (int k = 0; ia.getGroup(0).equals(city) && k < ia.getChildrenCount(0); k++) {
					View row = ia.getChildView(0, k, false, null, inner);
					if (row.getTag().equals(province + "," + city + "," + school)) {
						row.performClick();
						return;
					}
				}
			}
		}
		// Reached only when no row carries the tag.
		fail("no row for " + school);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the backend's recorded practice array under key k, or an empty array when none exists
	 * yet; checked exceptions become unchecked so lambdas can call this.
	 */
	private static JsonArray practice(String k) {
		try {
			JsonArray a = Backend.state().getAsJsonObject("practice").getAsJsonArray(k);
			return a == null ? new JsonArray() : a;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Drops the sessions, sms and files entries from the state, sets verCode of practice.k to
	 * code, then writes the whole state back.
	 */
	private static void setVersion(String k, int code) throws Exception {
		JsonObject s = Backend.state();
		for (String admin : new String[]{"sessions", "sms", "files"}) s.remove(admin);
		s.getAsJsonObject("practice").getAsJsonObject(k).addProperty("verCode", code);
		Backend.setState(s);
	}

	private static AlertDialog waitDialog() {
		// Polls until the app has shown any AlertDialog, then returns the latest one.
		waitFor("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
