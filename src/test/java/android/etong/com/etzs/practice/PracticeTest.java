/*
 * Robolectric tests of the practice tab. Each one picks a licence type and subject, taps a tile on
 * MainActivity and follows the started intents into the chapter, order, random, filter, exam,
 * wrong-question, history, error-rate, server-score and discussion screens. The bank file is
 * deleted before every test, and flag(mno) reads a question's wrong count back through
 * DbQuestions. Pager helpers read the shown question and its page from SubjectPageAdapter, and
 * answer ticks options by the digits of the answer. The main looper is idled, or advanced one
 * second at a time, to let posted work and the exam clock run, while server rows are read and
 * seeded through Backend's JSON state.
 */
package android.etong.com.etzs.practice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.support.Backend;
import android.etong.com.etzs.ui.activity.*;
import android.etong.com.etzs.ui.dialog.DownloadDlg;
import android.etong.com.etzs.ui.fragment.PracticeFragment;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.practice.activity.*;
import android.etong.com.etzs.ui.practice.adapter.SubjectPageAdapter;
import android.etong.com.etzs.ui.practice.db.*;
import android.etong.com.etzs.ui.practice.entity.*;
import android.etong.com.etzs.ui.practice.utils.TextViewUtils;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs of the 练习 tab, each from the tile a user taps, on the bank shipped in assets. */
public class PracticeTest extends AppTest {
	/**
	 * View ids of the four option rows. Answer digit '1' maps to index 0, so an answer of 124
	 * ticks the first, second and fourth.
	 */
	static final int[] CHECK = {R.id.rlCheckOne, R.id.rlCheckTwo, R.id.rlCheckThree, R.id.rlCheckFour};
	Application app;
	/**
	 * Bank helper used to set and read wrong counts directly, without going through the screens.
	 */
	DbQuestions bank;

	@Before
	public void bank() {
		app = RuntimeEnvironment.getApplication();
		// Deletes the file at the dblocation path so that wrong counts written by one test don't
		// reach the next.
		new File(app.getString(R.string.dblocation)).delete();
		// Global.mMemery and ExamActivity.isSub are static and survive between tests, so they are
		// reset here as well.
		Global.mMemery.clear();
		ExamActivity.isSub = false;
		// Created after the delete, so it works on the bank state this test starts from.
		bank = new DbQuestions(app);
		// Storage permission is granted so that screens using external storage don't stop to ask
		// for it.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Picks licence type and subject, with the question pictures in place. */
	void subject(String cx, int km) {
		// commit writes the choice synchronously, before any screen reads it. The download tests
		// show that without the pic folder the chapter tile offers a download instead of opening.
		app.getSharedPreferences("driving_message", 0).edit().putString("driving_cx", cx).putInt("driving_subject", km).commit();
		new File(Environment.getExternalStorageDirectory(), "pic").mkdirs();
	}

	/**
	 * Clicks the 练习 tab on a freshly started MainActivity. Every tile test starts from here.
	 */
	MainActivity tab() {
		MainActivity m = start(MainActivity.class, intent(MainActivity.class));
		click(m, R.id.main_lay_lx);
		return m;
	}

	/** Waits until cls is started (one queue of started activities for the whole app). */
	static Intent started(Activity from, Class<?> cls) {
		// Drains the app-wide queue of started intents until one for cls turns up. Intents for
		// other classes are consumed on the way and can't be found by a later call. The
		// one-element array carries the result out of the lambda.
		Intent[] got = new Intent[1];
		waitFor(cls.getSimpleName() + " started", () -> {
			for (Intent i; got[0] == null && (i = nextStarted(from)) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) got[0] = i;
			return got[0] != null;
		});
		return got[0];
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) { return start(cls, started(from, cls)); }

	<T extends Activity> T tile(int id, Class<T> cls) {
		MainActivity m = tab();
		click(m, id);
		return next(m, cls);
	}

	static View row(ListView lv, int pos) {
		// Measures the list and lays it out at 720 by 4000 so its child views exist. getChildAt
		// takes a child index, which equals the adapter position only while the list is at the
		// top.
		lv.measure(0, 0);
		lv.layout(0, 0, 720, 4000);
		return lv.getChildAt(pos);
	}

	static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	/**
	 * Searches the whole window, starting from the decor view.
	 */
	static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

	static ViewPager pager(Activity a) { return (ViewPager) a.findViewById(R.id.llMultipleOrJudge); }

	/**
	 * The shown question is the adapter's entity at the pager's current index. page takes the
	 * fragment stored under the same index in the adapter's map.
	 */
	static QuestionsEntity shown(Activity a) { return ((SubjectPageAdapter) pager(a).getAdapter()).getQueEntities().get(pager(a).getCurrentItem()); }

	static View page(Activity a) { return ((SubjectPageAdapter) pager(a).getAdapter()).getHashMap().get(pager(a).getCurrentItem()).getView(); }

	/** Ticks the right options of the question shown, or a wrong one, and submits a multiple choice. */
	static QuestionsEntity answer(Activity a, boolean right) {
		QuestionsEntity q = shown(a);
		View v = page(a);
		// A wrong answer ticks option 2 when the right one starts with 1, and option 1 otherwise.
		// For 124 it ticks 2 alone, and for 3 it ticks 1.
		String ans = right ? q.getANSWER() : q.getANSWER().startsWith("1") ? "2" : "1";
		// Each digit indexes CHECK at c - '1', so answer digits must lie in 1 to 4.
		for (char c : ans.toCharArray()) v.findViewById(CHECK[c - '1']).performClick();
		// Only questions of TX 0 are submitted with the button. Other types get just the clicks.
		if ("0".equals(q.getTX())) v.findViewById(R.id.btnSubmit).performClick();
		// Runs posted work, such as moving on to the next question, before the caller looks at the
		// pager.
		shadowOf(Looper.getMainLooper()).idle();
		return q;
	}

	/**
	 * Advances the main looper's clock by one second, so timer work due in that second runs.
	 */
	static void tick() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); }

	/**
	 * The latest dialog must be an AlertDialog. Its positive button is pressed, then its handlers
	 * are let run.
	 */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens a declared field of an app class for reading or writing. For static fields, pass null
	 * as the object.
	 */
	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static JsonObject server() {
		// Wraps the checked exception so that server() can be called inside waitFor lambdas.
		try { return Backend.state(); } catch (Exception e) { throw new AssertionError(e); }
	}

	/** Adds a row to a table of the server's state. */
	static void seed(String table, String json) throws Exception {
		// Reads the whole state, adds the parsed row to the named array and writes it all back. If
		// the table array is missing, the add fails.
		JsonObject st = Backend.state();
		st.getAsJsonArray(table).add(JsonParser.parseString(json));
		Backend.setState(st);
	}

	/**
	 * The stored wrong count of question mno as a string. It is null once the question is removed
	 * from the wrong list.
	 */
	String flag(int mno) { return bank.getQuestionsint(mno).getFLAG(); }

	void login() {
		// Reaches the login screen through the mock-exam tile, which opens LoginActivity while no
		// one is logged in.
		LoginActivity l = tile(R.id.pratice_lay_moni, LoginActivity.class);
		type(l, R.id.login_et_tel, "13800000001");
		type(l, R.id.login_et_password, "123456");
		click(l, R.id.login_btn_login);
		// Polls the static login flag, since the login answer comes back asynchronously.
		waitFor("login", () -> Global.USER_LOGIN_STATUS);
	}

	@Test
	public void pickSubjectOnFirstOpen() {
		// No subject is saved in this test, so the 练习 tab opens subject choice first.
		SubjectChangeActivity s = next(tab(), SubjectChangeActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lvSubject);
		lv.performItemClick(row(lv, 1), 1, 1); // "C1 科目四"
		assertTrue(s.isFinishing());
		assertEquals("C1", app.getSharedPreferences("driving_message", 0).getString("driving_cx", ""));
		assertEquals(4, app.getSharedPreferences("driving_message", 0).getInt("driving_subject", 0));
	}

	@Test
	public void chapterPracticeCountsWrongAnswers() {
		subject("C1", 1);
		PritiseActivity p = tile(R.id.pratice_lay_zhangjie, PritiseActivity.class);
		ListView lv = (ListView) p.findViewById(R.id.lvPractise);
		assertEquals(2, lv.getAdapter().getCount()); // the third chapter has no questions: not offered
		row(lv, 0).findViewById(R.id.btnPractiseOrder).performClick();
		MultipeOrJudgeActivity q = next(p, MultipeOrJudgeActivity.class);
		// The first wrong answer on 101 sets its count to 1 and the second sets it to 2, so each
		// wrong answer adds one.
		assertEquals(101, answer(q, false).getMNO());
		assertEquals("1", flag(101));
		assertEquals("回答错误", text(page(q), R.id.tvTopicSureOrErr));
		assertEquals(TextViewUtils.ToDBC("实习期为初次取得驾驶证后的12个月。"), text(page(q), R.id.tvTopicAnalysisContentBg));
		answer(q, false);
		assertEquals("2", flag(101));
		answer(q, true); // right: on to the next question
		assertEquals(102, shown(q).getMNO());
		// 记错 adds one to the count of the shown question, 102.
		click(q, R.id.llErr); // 记错
		assertEquals("1", flag(102));
		click(q, R.id.llSubjectChange);
		Intent grid = started(q, TopicsActivity.class);
		// yidaTopics lists answered indices. Only index 0 is expected, because 102 was marked with
		// 记错 but never answered.
		assertEquals(Arrays.asList(0), grid.getIntegerArrayListExtra("yidaTopics"));
		TopicsActivity t = start(TopicsActivity.class, grid);
		((GridView) t.findViewById(R.id.gvTopics)).performItemClick(null, 3, 3);
		shadowOf(q).receiveResult(grid, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager(q).getCurrentItem());
		// The jump is also written to the order preferences, and is read back under key 11C1.
		assertEquals(3, app.getSharedPreferences(Global.SPNAME_SUBJECT_ORDER, 0).getInt("11C1", -1));
	}

	@Test
	public void orderPracticeResumesWhereItStopped() {
		subject("C1", 1);
		MultipeOrJudgeActivity q = tile(R.id.pratice_lay_shunxun, MultipeOrJudgeActivity.class);
		// In order practice the C1 subject 1 bank holds seven questions.
		assertEquals(7, pager(q).getAdapter().getCount());
		answer(q, true);
		// The right answer moved on to index 1, and llDown moves once more, to index 2.
		click(q, R.id.llDown);
		assertEquals(2, pager(q).getCurrentItem());
		q.finish();
		MultipeOrJudgeActivity again = tile(R.id.pratice_lay_shunxun, MultipeOrJudgeActivity.class);
		// A new order-practice screen opens at the saved index 2, which is question 103.
		assertEquals(2, pager(again).getCurrentItem());
		assertEquals(103, shown(again).getMNO());
	}

	@Test
	public void wrongAnswerOnAnEmptyCountCountsOne() {
		subject("C1", 1);
		MultipeOrJudgeActivity q = tile(R.id.pratice_lay_shunxun, MultipeOrJudgeActivity.class);
		// Clears the flag column in the bank file by SQL, so counting starts from an empty string
		// rather than a number.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getString(R.string.dblocation), null, 0);
		db.execSQL("update t_tk set flag='' where mno in (101, 107)");
		db.close();
		answer(q, false); // as long as the answer
		assertEquals("1", flag(101));
		// Index 5 holds question 107.
		pager(q).setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(107, answer(q, false).getMNO()); // shorter than the answer
		assertEquals("1", flag(107));
	}

	@Test
	public void multipleChoiceRightInAnyOrderStaysRight() {
		subject("C1", 1);
		MultipeOrJudgeActivity q = tile(R.id.pratice_lay_shunxun, MultipeOrJudgeActivity.class);
		pager(q).setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("124", shown(q).getANSWER());
		// Ticks options 4, 2 and 1 in that order, the reverse of the stored answer 124.
		for (int c : new int[]{3, 1, 0}) page(q).findViewById(CHECK[c]).performClick();
		page(q).findViewById(R.id.btnSubmit).performClick();
		assertEquals("回答正确", text(page(q), R.id.tvTopicSureOrErr));
		shadowOf(Looper.getMainLooper()).idle(); // right: on to the next question
		// Leaving the question and coming back checks that the right result stays on its page.
		pager(q).setCurrentItem(0);
		pager(q).setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(107, shown(q).getMNO());
		assertEquals("回答正确", text(page(q), R.id.tvTopicSureOrErr)); // shown again
	}

	@Test
	public void practiceSurvivesRecreation() {
		subject("C1", 1);
		MainActivity m = tab();
		click(m, R.id.pratice_lay_shunxun);
		// Built with an ActivityController rather than start, so that the same activity can be
		// recreated. Afterwards the pager must still show 101.
		ActivityController<MultipeOrJudgeActivity> c = Robolectric.buildActivity(MultipeOrJudgeActivity.class, started(m, MultipeOrJudgeActivity.class)).setup();
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(101, shown(c.get()).getMNO());
	}

	@Test
	public void randomPracticeAddsToTheWrongCount() {
		// The A1 subject 4 bank also gives seven questions. Whichever question the random order
		// shows first, one wrong answer must give it a count of 1.
		subject("A1", 4);
		MultipeOrJudgeActivity q = tile(R.id.pratice_lay_suiji, MultipeOrJudgeActivity.class);
		assertEquals(7, pager(q).getAdapter().getCount());
		assertEquals("1", flag(answer(q, false).getMNO()));
	}

	@Test
	public void filterPractice() {
		subject("C1", 1);
		FilterPritiseActivity f = tile(R.id.pratice_lay_saixuan, FilterPritiseActivity.class);
		GridView gv = (GridView) f.findViewById(R.id.gvFilterPritise);
		// Three filter categories are offered, and pressing begin with none picked shows a toast.
		assertEquals(3, gv.getAdapter().getCount());
		click(f, R.id.btnFilterPritiseBegin);
		assertTrue(showedToast("请选择筛选项"));
		// Picks the 图片题 category by its name rather than by its position in the grid.
		for (int i = 0; i < 3; i++)
			if ("图片题".equals(((FilterQuestion) gv.getAdapter().getItem(i)).getTcname())) gv.performItemClick(null, i, i);
		click(f, R.id.btnFilterPritiseBegin);
		MultipeOrJudgeActivity q = next(f, MultipeOrJudgeActivity.class);
		// The filter yields three picture questions, and the first shown is 103.
		assertEquals(3, pager(q).getAdapter().getCount());
		assertEquals(103, shown(q).getMNO());
	}

	/**
	 * Sets C1 subject 4 and logs in. The mock-exam tile then opens the hint screen with its
	 * 7-question, 30-minute standard, and the hint screen's button starts the exam.
	 */
	ExamActivity exam() {
		subject("C1", 4);
		login();
		ExamHintActivity h = tile(R.id.pratice_lay_moni, ExamHintActivity.class);
		assertEquals("考试标准:\t7题,30分钟", text(h, R.id.tvExamHintStandard));
		click(h, R.id.btnExamHintExam);
		return next(h, ExamActivity.class);
	}

	@Test
	public void mockExamIsScoredKeptAndUploaded() throws Exception {
		ExamActivity e = exam();
		// Answers all seven questions right, stepping on after each one.
		for (int i = 0; i < 7; i++) {
			answer(e, true);
			click(e, R.id.llExamDown);
		}
		click(e, R.id.llExamSub);
		// Confirms the hand-in dialog.
		confirm();
		ExamResultActivity r = next(e, ExamResultActivity.class);
		assertEquals("得分:100分", text(r, R.id.imgExamResult));
		assertEquals("恭喜，您已顺利通过考试！", text(r, R.id.tvExamResult));
		// The exam is kept locally with score 100 and is also uploaded, so the server's scores
		// table gets one row for subject 4.
		List<QuestionsEntity> hist = new DbHistory(app).getHistory();
		assertEquals(1, hist.size());
		assertEquals("100", hist.get(0).getScore());
		waitFor("uploaded score", () -> server().getAsJsonArray("scores").size() == 1);
		JsonObject s = server().getAsJsonArray("scores").get(0).getAsJsonObject();
		assertEquals("100", s.get("scores").getAsString());
		assertEquals("4", s.get("subject").getAsString());
	}

	@Test
	public void examFailsAfterSixWrongAndBelowTheMark() {
		ExamActivity e = exam();
		// After the sixth wrong answer, confirm closes that answer's pop-up and the fail dialog is
		// then the latest one.
		for (int i = 0; i < 6; i++) {
			answer(e, false);
			click(e, R.id.llExamDown);
			confirm(); // the right answer pops up once
		}
		assertEquals("考试没通过，是否继续!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		confirm();
		ExamResultActivity r = next(e, ExamResultActivity.class);
		assertEquals("得分:0分", text(r, R.id.imgExamResult));
		assertEquals("未通过，再多努力练习哦！", text(r, R.id.tvExamResult));
		DbHistory h = new DbHistory(app);
		// All seven questions of that exam are kept as wrong, the one never answered included.
		assertEquals(7, h.getAllWrongExam(h.getHistory().get(0).getTimes()).size());
	}

	@Test
	public void examJumpShowsTheAnswerOfTheQuestionLeft() {
		ExamActivity e = exam();
		QuestionsEntity q = answer(e, false);
		click(e, R.id.llExamChange);
		Intent grid = started(e, TopicsActivity.class);
		TopicsActivity t = start(TopicsActivity.class, grid);
		((GridView) t.findViewById(R.id.gvTopics)).performItemClick(null, 2, 2);
		shadowOf(e).receiveResult(grid, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager(e).getCurrentItem());
		// Maps answer digits to the letters the dialog shows, 1 to A through 4 to D. For 124 that
		// gives ABD.
		String right = q.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("正确答案应为:" + right));
		confirm();
		// Confirming the dialog marks the question that was left as hinted.
		assertTrue(q.isHint());
	}

	@Test
	public void examTimerEndHandsItIn() {
		ExamActivity e = exam();
		answer(e, true);
		Chronometer clock = (Chronometer) e.findViewById(R.id.clockHead);
		clock.dispatchWindowVisibilityChanged(View.VISIBLE); // Robolectric leaves the window's visibility GONE
		// After 1795 of the 1800 seconds the clock reads 00:04. Five more ticks use up the time
		// and hand the exam in.
		for (int s = 0; s < 1795; s++) tick();
		assertEquals("00:04", clock.getText().toString());
		for (int s = 0; s < 5; s++) tick();
		ExamResultActivity r = next(e, ExamResultActivity.class);
		assertTrue(showedToast("模拟考试时间结束"));
		assertEquals("30:00", text(r, R.id.tvExamResultTimeContent));
		// One right answer out of seven is expected to score 14.
		assertEquals("得分:14分", text(r, R.id.imgExamResult));
	}

	@Test
	public void myWrongQuestionsRemoveAndClear() {
		subject("C1", 1);
		bank.updataWrongQuestion(101, "2");
		bank.updataWrongQuestion(104, "1");
		bank.updataWrongQuestion(401, "1");
		// Three questions are marked, but only two are expected in the C1 subject 1 list.
		MyErrorActivity m = tile(R.id.pratice_lay_mywrong, MyErrorActivity.class);
		assertEquals(2, pager(m).getAdapter().getCount());
		// Remove takes the shown question, 101, off the wrong list, so its flag becomes null.
		click(m, R.id.llMyerrRemove);
		assertNull(flag(101));
		assertEquals(1, pager(m).getAdapter().getCount());
		// Clear asks first. After confirm, no wrong question is left for subject 1 and C1.
		click(m, R.id.llMyerrClear);
		confirm();
		assertEquals(0, bank.getAllWrongQuestion(1, "C1").size());
	}

	@Test
	public void historyScoresReviewAndClear() {
		subject("C1", 1);
		List<QuestionsEntity> qs = bank.getRandomQuestion(1, "C1");
		// The first exam saves every question as right. The second then marks the first question
		// wrong, with a count of 2.
		for (QuestionsEntity q : qs) q.setRightOrWrong("1");
		DbHistory h = new DbHistory(app);
		h.saveExam("11", 1, "C1", 100, "2026-1-1\t9:00", "10:00", 5, qs);
		qs.get(0).setRightOrWrong("2");
		qs.get(0).setChangeAnswer("9");
		qs.get(0).setFLAG("2");
		h.saveExam("22", 1, "C1", 80, "2026-1-2\t9:00", "12:00", 4, qs);
		HistoryScoreActivity s = tile(R.id.pratice_lay_history, HistoryScoreActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lvHistoryScore);
		// The newest exam is listed first, so row 0 is the second exam, scored 80.
		assertEquals("第2次考试\t(\t80分\t)", text(row(lv, 0), R.id.tvHistoryExamTitle));
		assertEquals("第1次考试\t(\t100分\t)", text(row(lv, 1), R.id.tvHistoryExamTitle));
		row(lv, 0).findViewById(R.id.imgHistoryExamLook).performClick();
		HistoryExamFragmentParent look = next(s, HistoryExamFragmentParent.class);
		click(look, R.id.llErr); // 记错 on its first question, wrong twice before
		assertEquals("3", flag(qs.get(0).getMNO()));
		row(lv, 0).findViewById(R.id.imgHistoryExamErr).performClick();
		MyErrorActivity err = next(s, MyErrorActivity.class);
		// Only the single wrong question of that exam is listed, and removing it is refused with a
		// toast.
		assertEquals(1, pager(err).getAdapter().getCount());
		click(err, R.id.llMyerrRemove);
		assertTrue(showedToast("模拟考试的错题不能删除,在历史成绩回顾中有用"));
		// btnInfo clears the whole history after confirm.
		click(s, R.id.btnInfo);
		confirm();
		assertEquals(0, h.getHistory().size());
	}

	@Test
	public void historyReviewSurvivesRecreation() {
		subject("C1", 1);
		MainActivity m = tab();
		List<QuestionsEntity> qs = bank.getRandomQuestion(1, "C1");
		for (QuestionsEntity q : qs) q.setRightOrWrong("1");
		new DbHistory(app).saveExam("11", 1, "C1", 100, "2026-1-1\t9:00", "10:00", 5, qs);
		click(m, R.id.pratice_lay_history);
		HistoryScoreActivity s = next(m, HistoryScoreActivity.class);
		row((ListView) s.findViewById(R.id.lvHistoryScore), 0).findViewById(R.id.imgHistoryExamLook).performClick();
		// As in practiceSurvivesRecreation, a controller is used so the review can be recreated.
		// It must keep all the saved questions.
		ActivityController<HistoryExamFragmentParent> c = Robolectric.buildActivity(HistoryExamFragmentParent.class, started(s, HistoryExamFragmentParent.class)).setup();
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(qs.size(), pager(c.get()).getAdapter().getCount());
	}

	@Test
	public void errorRateListsTheMostMissedFirst() {
		subject("C1", 1);
		// The counts are 9, 10 and 1. 104 must come first even though, compared as text, "9" would
		// rank above "10".
		bank.updataWrongQuestion(101, "9");
		bank.updataWrongQuestion(104, "10");
		bank.updataWrongQuestion(102, "1");
		ListView lv = (ListView) tile(R.id.pratice_lay_wrong, ErrorRateActivity.class).findViewById(R.id.llErrRate);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(104, ((QuestionsEntity) lv.getAdapter().getItem(0)).getMNO());
		assertTrue(text(row(lv, 0), R.id.tvErrorRate).contains(TextViewUtils.ToDBC("(错10次)")));
		View reused = lv.getAdapter().getView(1, row(lv, 0), lv); // the true/false 101 in the row of a four-choice question
		// Reusing a four-choice row for a true/false question must blank its third option.
		assertEquals("", text(reused, R.id.tvErrRateThree));
	}

	@Test
	public void serverScoresOfTheStudent() throws Exception {
		// Seeds one server score of 95 for student 1, subject 1.
		seed("scores", "{id:'900',student_id:'1',scores:'95',complete:'20:00',subject:'1',commit_time:'2026-01-05 10:00:00'}");
		subject("C1", 1);
		login();
		ExamHintResultActivity r = tile(R.id.pratice_lay_moniresults, ExamHintResultActivity.class);
		ListView lv = (ListView) r.findViewById(R.id.lv_moni);
		waitFor("scores", () -> lv.getAdapter().getCount() == 1);
		assertTrue(text(row(lv, 0), R.id.tv_scores).contains("95"));
		r.findViewById(R.id.btn_km4).performClick();
		lv.layout(0, 0, 720, 2000); // laid out again, smaller, before the answer
		// After switching to subject 4 the rows are gone at once, before the server answers. The
		// list then stays empty.
		assertEquals(0, lv.getChildCount());
		waitFor("subject 4", () -> lv.getAdapter().getCount() == 0);
	}

	@Test
	public void missingPicturesAreDownloadedAndShown() throws Exception {
		app.getSharedPreferences("driving_message", 0).edit().putString("driving_cx", "C1").putInt("driving_subject", 1).commit();
		MainActivity m = tab();
		// PracticeFragment keeps the storage root of the first test in a static: use that root here
		String root = (String) field(PracticeFragment.class, "picZIP").get(null);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(root));
		File dir = new File(root, "pic");
		// Removes the pic folder, so the chapter tile finds no pictures.
		if (dir.exists()) for (File x : dir.listFiles()) x.delete();
		dir.delete();
		click(m, R.id.pratice_lay_zhangjie);
		// Without pictures the tile must not open the chapter list. Every intent started so far is
		// drained and checked.
		for (Intent i; (i = nextStarted(m)) != null;) assertNotEquals(PritiseActivity.class.getName(), String.valueOf(i.getComponent()));
		// The shown dialogs are copied before looping, because clicking download can change that
		// list.
		for (Dialog d : new java.util.ArrayList<>(ShadowDialog.getShownDialogs()))
			if (d instanceof DownloadDlg) d.findViewById(R.id.lay_dlg_download_true).performClick();
		waitFor("pictures unpacked", () -> new File(dir, "tk_103.jpg").exists());
		click(m, R.id.pratice_lay_zhangjie);
		PritiseActivity p = next(m, PritiseActivity.class);
		// Row 1 is the second chapter, whose first question, 103, has a picture.
		row((ListView) p.findViewById(R.id.lvPractise), 1).findViewById(R.id.btnPractiseOrder).performClick();
		MultipeOrJudgeActivity q = next(p, MultipeOrJudgeActivity.class);
		assertEquals("tk_103.jpg", shown(q).getPIC());
		View img = page(q).findViewById(R.id.imgPic);
		assertEquals(View.VISIBLE, img.getVisibility());
		// The picture is set as the view's background, so a non-null background means it was
		// loaded.
		assertNotNull(img.getBackground());
	}

	@Test
	public void failedPictureDownloadClosesItsProgress() throws Exception {
		app.getSharedPreferences("driving_message", 0).edit().putString("driving_cx", "C1").putInt("driving_subject", 1).commit();
		MainActivity m = tab();
		String root = (String) field(PracticeFragment.class, "picZIP").get(null); // as in the test above
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(root));
		File dir = new File(root, "pic"), part = new File(root, "pic.zip.part"), block = new File(part, "x");
		if (dir.exists()) for (File x : dir.listFiles()) x.delete();
		dir.delete();
		// The partial-download path is made a non-empty directory.
		part.mkdirs();
		block.createNewFile(); // the download can't be written
		try {
			click(m, R.id.pratice_lay_zhangjie);
			for (Dialog d : new java.util.ArrayList<>(ShadowDialog.getShownDialogs()))
				if (d instanceof DownloadDlg) d.findViewById(R.id.lay_dlg_download_true).performClick();
			waitFor("download failed", () -> "网络异常".equals(toast()));
			// After the failure toast the progress dialog must no longer be showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Removed in finally so that the blocking folder can't break later download tests.
			block.delete();
			part.delete();
		}
	}

	@Test
	public void questionDiscussionListAndAnalysis() throws Exception {
		// Seeds one post under belong 9101. The first question's page loads it into its list and
		// into Global.mMemery under that key.
		seed("tieba", "{id:'50',belong:'9101',author:'学员甲',floor:'1',published:'2026-01-04 12:00:00',content:'实习期要贴标志',ip:'',good:'0',top:'0'}");
		subject("C1", 1);
		MultipeOrJudgeActivity q = tile(R.id.pratice_lay_shunxun, MultipeOrJudgeActivity.class);
		ListView lv = (ListView) page(q).findViewById(R.id.lv_exam_err);
		waitFor("discussion", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		assertEquals(1, Global.mMemery.get("9101").size());
		answer(q, false);
		field(ClickUtils.class, "mLastClickTime").setLong(null, Long.MIN_VALUE / 2); // no double tap on a clock tests share
		row(lv, 0).findViewById(R.id.err_subject_btn_good).performClick();
		waitFor("like", () -> showedToast("谢谢支持"));
		page(q).findViewById(R.id.err_btn_analysis).performClick();
		// The analysis button opens the reply screen. Posting finishes it and reloads the list to
		// two posts.
		RebackActivity r = next(q, RebackActivity.class);
		type(r, R.id.reback_tx_edit, "注意实习期");
		click(r, R.id.reback_finish);
		waitFor("posted", r::isFinishing);
		waitFor("list refreshed", () -> lv.getAdapter().getCount() == 2);
		// The new post is stored under belong 9101 with the author 游客.
		assertTrue(server().getAsJsonArray("tieba").toString().contains("\"belong\":\"9101\",\"author\":\"游客\""));
	}
}
