/*
 * Drives the login screen and the code screen for registering and password reset through
 * Robolectric against Backend. Each test checks the result in three places: the Global login
 * fields, the "user_spname" preferences, and Backend's JSON state ("students", "sms", "sessions").
 * codeScreen opens the code screen from a login-screen entry and waits until the SMS code has been
 * sent. fill types the four code-screen fields in a fixed order, and smsCode reads the code that
 * was sent back out of the state, so the tests enter the real code or a certainly wrong one.
 */
package android.etong.com.etzs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.support.Backend;
import android.etong.com.etzs.ui.activity.CodeActivity;
import android.etong.com.etzs.ui.activity.ContactActivity;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.global.Global;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Register, reset password, log in (issue 6, jobs 1-3). */
public class AccountTest extends AppTest {

	static String sp(String key) {
		// The login and register flows save the phone under "user_tel" and the password under
		// "user_pswd" in this preferences file, as the assertions below show.
		return SharePreferencesUtils.getSP(RuntimeEnvironment.getApplication(), "user_spname", key);
	}

	static JsonObject student(String phone) throws Exception {
		// This is a linear scan by phone number, and it returns null when no student matches,
		// which lets tests assert that nothing was created.
		for (JsonElement e : Backend.state().getAsJsonArray("students")) {
			if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Taps a view guarded by ClickUtils (drops taps within 500 ms of the last): Robolectric's fake
	 * clock restarts in each test, so the last tap time is forgotten and the user pauses 0.6 s.
	 */
	static void tap(Activity a, int id) throws Exception {
		// The static last-click time is zeroed by reflection. Then 600 ms pass, more than the 500
		// ms guard. tap(a, 0) only resets and idles, and it is used before clicking items inside
		// dialogs.
		Field f = ClickUtils.class.getDeclaredField("mLastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		if (id != 0) {
			click(a, id);
		}
	}

	/** Logs in through the login screen with the seed account. */
	static void login() {
		// Uses the seed account and polls until the global login flag is set.
		LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
		type(a, R.id.login_et_tel, "13800000001");
		type(a, R.id.login_et_password, "123456");
		click(a, R.id.login_btn_login);
		waitFor("login", () -> Global.USER_LOGIN_STATUS);
	}

	/** The code screen opened by the login screen's register / forgot entry, after asking for the SMS code. */
	static CodeActivity codeScreen(LoginActivity login, int entry, String tel) {
		click(login, entry);
		// The screen is built from the intent the entry started, so whatever that intent carries
		// reaches it.
		CodeActivity a = start(CodeActivity.class, nextStarted(login));
		type(a, R.id.code_et_tel, tel);
		Button sms = (Button) a.findViewById(R.id.code_btn_sms);
		// The button label is captured before the click so that its change shows the code has
		// arrived.
		String before = sms.getText().toString();
		click(a, R.id.code_btn_sms);
		// the countdown starts once the code has come (its fake-clock sleeps may end it at once)
		waitFor("sms code", () -> !before.equals(sms.getText().toString()));
		return a;
	}

	static String smsCode(String tel, String type) throws Exception {
		// Codes are keyed "phone|type", for example "13900000002|1". Type "1" is the register flow
		// and "2" the forgot-password flow in these tests.
		return Backend.state().getAsJsonObject("sms").get(tel + "|" + type).getAsString();
	}

	static void fill(Activity a, String... v) {
		// The order is phone, code, password and repeat. Any extra value in v is ignored, such as
		// the expected toast in the rows of the cases table.
		int[] ids = {R.id.code_et_tel, R.id.code_et_sms, R.id.code_et_pswd, R.id.code_et_repswd};
		for (int i = 0; i < ids.length; i++) {
			type(a, ids[i], v[i]);
		}
	}

	@Test
	public void loginSetsStateSavesCredentialsAndSignsIntoIm() throws Exception {
		LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
		type(a, R.id.login_et_tel, "13800000001");
		type(a, R.id.login_et_password, "123456");
		click(a, R.id.login_btn_login);
		waitFor("login", () -> a.isFinishing());
		assertTrue(Global.USER_LOGIN_STATUS);
		assertEquals("1", Global.STU_ID);
		assertEquals("测试学员", Global.USER_LOGIN_NAME);
		assertEquals("13800000001", sp("user_tel"));
		assertEquals("123456", sp("user_pswd"));
		assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
		// A successful login leaves exactly one session in the state.
		assertEquals(1, Backend.state().getAsJsonObject("sessions").size());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
		click(a, R.id.login_btn_login);
		assertEquals("手机号码不能为空", toast());
		type(a, R.id.login_et_tel, "13800000001");
		click(a, R.id.login_btn_login);
		assertEquals("密码不能为空", toast());
		type(a, R.id.login_et_password, "654321");
		click(a, R.id.login_btn_login);
		// the first failure ever asks to register, later ones show the server's message
		waitFor("first failure", () -> "请点[注册]进行先注册".equals(toast()));
		click(a, R.id.login_btn_login);
		waitFor("server message", () -> "密码错误".equals(toast()));
		assertFalse(Global.USER_LOGIN_STATUS);
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerThenLoginScreenLogsIn() throws Exception {
		// The controller is kept so the same login screen can be paused and resumed after
		// registering.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent(LoginActivity.class)).setup();
		CodeActivity a = codeScreen(login.get(), R.id.login_btn_register, "13900000002");
		// the agreement link opens the web page screen with its URL
		click(a, R.id.code_lay_contract);
		ContactActivity page = start(ContactActivity.class, nextStarted(a));
		assertEquals("http://portal.example/web/Public/agreement_stu.html",
				shadowOf((WebView) page.findViewById(R.id.screens_web_view)).getLastLoadedUrl());

		// The real code is read from the state; a made-up one would be refused by the server.
		fill(a, "13900000002", smsCode("13900000002", "1"), "abc#123", "abc#123");
		((CheckBox) a.findViewById(R.id.code_checkbox_contract)).setChecked(true);
		click(a, R.id.code_btn_next);
		waitFor("register", () -> a.isFinishing());
		assertEquals("abc#123", student("13900000002").get("password").getAsString());
		assertEquals("13900000002", sp("user_tel"));
		assertEquals("abc#123", sp("user_pswd"));

		login.pause().resume();   // back on the login screen, which logs in with the saved account
		waitFor("login", () -> login.get().isFinishing());
		assertTrue(Global.USER_LOGIN_STATUS);
		assertEquals(student("13900000002").get("id").getAsString(), Global.STU_ID);
	}

	@Test
	public void registerChecksItsFields() throws Exception {
		CodeActivity a = codeScreen(start(LoginActivity.class, intent(LoginActivity.class)), R.id.login_btn_register, "13900000003");
		// Spaces make the number fail the format check, and the earlier code for this number stays
		// in the state.
		type(a, R.id.code_et_tel, "139 0000 0003");   // a number typed with spaces
		click(a, R.id.code_btn_sms);
		waitFor("number refused", () -> "手机号码格式不正确".equals(toast()));
		String code = smsCode("13900000003", "1");
		// This picks a six-digit code that is sure to differ from the real one.
		String wrong = code.equals("000000") ? "111111" : "000000";
		// Each row is the four field values plus the expected toast. The agreement box stays
		// unticked until after the loop, so the last row, with every field valid, reaches the
		// agreement check. The third row enters a number other than the one the code was sent to.
		String[][] cases = {
				{"", code, "abc123", "abc123", "请先填写的您的手机号码"},
				{"13900000003", "", "abc123", "abc123", "请先填写验证码"},
				{"13900000004", code, "abc123", "abc123", "您填写的手机号码有误，请检查该号码是否收到短信验证码"},
				{"13900000003", code, "", "abc123", "请填写密码"},
				{"13900000003", code, "abc123", "abc124", "密码输入不一致，请重新输入"},
				{"13900000003", code, "abc123", "abc123", "请先查看并勾选注册协议"}};
		for (String[] c : cases) {
			fill(a, c);
			click(a, R.id.code_btn_next);
			// The toast is read right after the click with no wait, so each of these checks
			// happens on the device before any request.
			assertEquals(c[4], toast());
		}
		// the server checks the code it sent
		((CheckBox) a.findViewById(R.id.code_checkbox_contract)).setChecked(true);
		fill(a, "13900000003", wrong, "abc123", "abc123");
		click(a, R.id.code_btn_next);
		waitFor("wrong code refused", () -> "验证码错误".equals(toast()));
		// Pending work is given time to finish, so a late registration would still show up in the
		// state below.
		settle(300);
		assertFalse(a.isFinishing());
		assertNull(student("13900000003"));
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws Exception {
		CodeActivity a = codeScreen(start(LoginActivity.class, intent(LoginActivity.class)), R.id.login_tv_forget_pswd, "13800000001");
		String code = smsCode("13800000001", "2");
		// The wrong code is tried first, and the stored password must stay unchanged after it.
		fill(a, "13800000001", code.equals("000000") ? "111111" : "000000", "newpw1", "newpw1");
		((CheckBox) a.findViewById(R.id.code_checkbox_contract)).setChecked(true);
		click(a, R.id.code_btn_next);
		waitFor("wrong code refused", () -> "验证码错误".equals(toast()));
		assertEquals("123456", student("13800000001").get("password").getAsString());
		fill(a, "13800000001", code, "newpw1", "newpw1");
		click(a, R.id.code_btn_next);
		waitFor("reset", () -> a.isFinishing());
		assertEquals("newpw1", student("13800000001").get("password").getAsString());
		assertEquals("newpw1", sp("user_pswd"));
		// A newly started login screen logs in on its own with the saved phone and the new
		// password.
		start(LoginActivity.class, intent(LoginActivity.class));   // logs in with the saved new password
		waitFor("login", () -> Global.USER_LOGIN_STATUS);
		assertEquals("1", Global.STU_ID);
	}
}
