/*
 * Covers logout, the IM login conflict, password change, feedback and profile editing, each driven
 * through the screens and checked in Global, the saved preferences, the IM client and Backend's
 * JSON state. Most tests start with AccountTest.login. tap is used where a view is guarded against
 * quick repeated clicks, and waitFor is used where the screen waits on a server reply.
 */
package android.etong.com.etzs.account;

import static android.etong.com.etzs.account.AccountTest.login;
import static android.etong.com.etzs.account.AccountTest.sp;
import static android.etong.com.etzs.account.AccountTest.student;
import static android.etong.com.etzs.account.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.support.Backend;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.activity.MainActivity;
import android.etong.com.etzs.ui.activity.ModifyPswdActivity;
import android.etong.com.etzs.ui.activity.PersonActivity;
import android.etong.com.etzs.ui.activity.RebackActivity;
import android.etong.com.etzs.ui.global.Global;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log out, login conflict, change password and auto-login, profile, feedback (issue 6, jobs 3-7). */
public class SessionTest extends AppTest {

	/**
	 * The "sessions" entries are counted, and the checked exception is wrapped so the helper can
	 * be called inside waitFor lambdas.
	 */
	static int sessions() {
		try {
			return Backend.state().getAsJsonObject("sessions").size();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The app's start, logged in, on the "my" tab. */
	static MainActivity myTab() {
		// Logs in, opens the main screen and switches it to the "my" tab.
		login();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class));
		click(main, R.id.main_lay_wd);
		return main;
	}

	@Test
	public void logoutFromMyTab() throws Exception {
		MainActivity main = myTab();
		assertEquals("退出登录", text(main, R.id.my_tv_my_exit));
		click(main, R.id.my_tv_my_exit);
		// This is the confirm item of the logout dialog that the previous click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.lay_dlg_call_call).performClick();
		waitFor("login screen", () -> {
			Intent i = nextStarted(main);
			// A null intent or component means nothing has been started yet, so polling continues.
			return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
		});
		assertFalse(Global.USER_LOGIN_STATUS);
		// The password is cleared to "" rather than removed from the preferences.
		assertEquals("", sp("user_pswd"));
		assertNull(EMClient.getInstance().getCurrentUser());
		assertEquals(0, sessions());
		// with nothing saved an auto-login has no account to send: it fails quietly
		Business.getInstance().autoLogin(RuntimeEnvironment.getApplication());
		settle(300);
		assertEquals(0, sessions());
	}

	@Test
	public void logoutAnsweredAfterTheScreenCloses() throws Exception {
		login();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
		click(c.get(), R.id.main_lay_wd);
		click(c.get(), R.id.my_tv_my_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.lay_dlg_call_call).performClick();
		// The progress dialog shown after confirming is captured before the screen is destroyed,
		// so its dismissal can be watched.
		Dialog loggingOut = ShadowDialog.getLatestDialog();
		c.pause().stop().destroy(); // the screen closes before the answer
		// The reply still dismisses the dialog and clears the login state after the screen is
		// gone.
		waitFor("the answer", () -> !loggingOut.isShowing());
		assertFalse(Global.USER_LOGIN_STATUS);
		assertEquals(0, sessions());
	}

	@Test
	public void loginConflictDialogLogsOut() throws Exception {
		login();
		// The conflict can only be reported once the IM client has signed in as this user.
		waitFor("IM login", () -> "13800000001".equals(EMClient.getInstance().getCurrentUser()));
		// the IM service reports that the account signed in on another device
		EMClient.getInstance().loginOnAnotherDevice("13800000001");
		// The conflict opens MainActivity from the application context, so the intent is taken
		// from the application's shadow.
		Intent conflict = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), conflict.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, conflict);
		assertNull(EMClient.getInstance().getCurrentUser());
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("同一帐号已在其他设备登录", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks queued on the main looper by the button click.
		settle(0);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertFalse(Global.USER_LOGIN_STATUS);
		assertEquals("", sp("user_pswd"));
		// The server logout ends after the screen has closed, so it is polled for.
		waitFor("server logout", () -> sessions() == 0);
	}

	@Test
	public void changePasswordThenAutoLoginUsesTheNewOne() throws Exception {
		login();
		start(MainActivity.class, intent(MainActivity.class));
		ModifyPswdActivity a = start(ModifyPswdActivity.class, intent(ModifyPswdActivity.class));
		type(a, R.id.modify_pswd_et_old, "123456");
		type(a, R.id.modify_pswd_et_new, "new#pw1");
		type(a, R.id.modify_pswd_et_new_again, "new#pw1");
		// tap is used because the finish button drops clicks that come too soon after the last
		// one.
		tap(a, R.id.modify_pswd_btn_finish);
		waitFor("change", () -> a.isFinishing());
		assertEquals("new#pw1", student("13800000001").get("password").getAsString());
		assertEquals("new#pw1", sp("user_pswd"));
		// the server forgets the session: the next request gets "-1", the auto-login sends the new password
		JsonObject s = Backend.state();
		s.remove("sessions");
		// Writing the edited state back makes the server forget every session.
		Backend.setState(s);
		start(PersonActivity.class, intent(PersonActivity.class));
		// A new session appears only if the auto-login succeeded, which needs the changed
		// password.
		waitFor("auto-login", () -> sessions() == 1);
	}

	@Test
	public void changePasswordChecks() throws Exception {
		login();
		ModifyPswdActivity a = start(ModifyPswdActivity.class, intent(ModifyPswdActivity.class));
		// Each row holds the old, new and repeated password and the expected toast. Only the last
		// row passes the local checks and is refused by the server.
		String[][] cases = {
				{"", "newpw1", "newpw1", "请输入旧密码。"},
				{"123456", "", "newpw1", "请输入新密码。"},
				{"123456", "newpw1", "", "请再次输入新密码。"},
				{"123456", "newpw1", "newpw2", "两次输入的新密码不一样，请重新输入"},
				{"000000", "newpw1", "newpw1", "原密码错误"}};
		for (String[] c : cases) {
			type(a, R.id.modify_pswd_et_old, c[0]);
			type(a, R.id.modify_pswd_et_new, c[1]);
			type(a, R.id.modify_pswd_et_new_again, c[2]);
			tap(a, R.id.modify_pswd_btn_finish);
			// The wait is needed only for the server's reply, but it is used for every row.
			waitFor(c[3], () -> c[3].equals(toast()));
		}
		assertFalse(a.isFinishing());
		assertEquals("123456", student("13800000001").get("password").getAsString());
	}

	@Test
	public void feedbackFromMyTab() throws Exception {
		MainActivity main = myTab();
		click(main, R.id.my_lay_my_reback);
		RebackActivity a = start(RebackActivity.class, nextStarted(main));
		click(a, R.id.reback_finish);
		assertEquals("请填写反馈内容。", toast());
		type(a, R.id.reback_tx_edit, "希望增加夜间练车时段");
		click(a, R.id.reback_finish);
		waitFor("sent", () -> a.isFinishing());
		JsonArray fb = Backend.state().getAsJsonArray("feedback");
		// The newest feedback entry is the last one in the array.
		JsonObject last = fb.get(fb.size() - 1).getAsJsonObject();
		assertEquals("希望增加夜间练车时段", last.get("content").getAsString());
		assertEquals("1", last.get("student_id").getAsString());
	}

	@Test
	public void profileSavedWithoutPortraitKeepsTheRegion() throws Exception {
		login();
		PersonActivity p = start(PersonActivity.class, intent(PersonActivity.class));
		// The region text appears only once the profile has loaded from the server.
		waitFor("profile", () -> text(p, R.id.person_tv_eara).equals("福建省泉州市丰泽区"));
		type(p, R.id.person_et_name, "李四");
		tap(p, R.id.person_tv_finish);
		waitFor("saved", () -> p.isFinishing());
		JsonObject s = student("13800000001");
		// The region is stored split into province, city and area.
		assertEquals("李四 福建省|泉州市|丰泽区", s.get("realname").getAsString() + " " + s.get("province").getAsString() + "|"
				+ s.get("city").getAsString() + "|" + s.get("area").getAsString());
	}

	@Test
	public void profileOpenedOfflineIsNotSavedAndDoesNotCrash() throws Exception {
		login();
		offline();
		PersonActivity p = start(PersonActivity.class, intent(PersonActivity.class));
		type(p, R.id.person_et_name, "李四");
		tap(p, R.id.person_tv_finish);
		// Saving is refused with the no-network prompt, and the screen stays open.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_prompt), toast());
		assertFalse(p.isFinishing());
	}

	@Test
	public void editProfileAndPortrait() throws Exception {
		login();
		PersonActivity p = start(PersonActivity.class, intent(PersonActivity.class));
		waitFor("profile", () -> text(p, R.id.person_tv_tel).equals("13800000001"));
		assertEquals("测试学员", text(p, R.id.person_et_name));
		type(p, R.id.person_et_name, "张三");
		type(p, R.id.person_et_niname, "zs");
		type(p, R.id.person_et_cer, "350503199001011234");
		tap(p, R.id.person_lay_sex);
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.tv_acount_modify_woman).performClick();
		sex.findViewById(R.id.btn_dialog_confirm).performClick();
		assertEquals("女", text(p, R.id.person_tv_sex));
		tap(p, R.id.person_lay_eara);
		// The region dialog is confirmed without a change, so the stored region must equal the
		// text it shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		String region = text(p, R.id.person_tv_eara);
		tap(p, R.id.person_et_apply_type);
		Dialog types = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) types.findViewById(R.id.dlg_apply_type_lv_search);
		// populateItems creates the list's child views so a row can be clicked. tap(p, 0) then
		// resets the click guard without clicking. The second row is chosen.
		shadowOf(lv).populateItems();
		tap(p, 0);
		lv.getChildAt(1).findViewById(R.id.dlg_apply_type_lay).performClick();
		types.findViewById(R.id.dlg_apply_type_btn_dialog_confirm).performClick();
		assertEquals("C2 小型自动挡汽车", text(p, R.id.person_tv_type));
		// portrait: pick a picture and crop it
		tap(p, R.id.person_iv_face);
		tap(p, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_sel_portrait_local).performClick();
		ShadowActivity sa = shadowOf(p);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick reply carries a content Uri, and the crop that follows replies with a 100x100
		// bitmap under "data".
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

		tap(p, R.id.person_tv_finish);
		waitFor("saved", () -> p.isFinishing());
		JsonObject s = student("13800000001");
		// The stored sex is "1" and the apply type "2", while the screen shows "女" and "C2
		// 小型自动挡汽车".
		assertEquals("张三|zs|1|350503199001011234|2|" + region, String.join("|", s.get("realname").getAsString(), s.get("username").getAsString(),
				s.get("sex").getAsString(), s.get("idcode").getAsString(), s.get("apply_type").getAsString(),
				s.get("province").getAsString() + s.get("city").getAsString() + s.get("area").getAsString()));
		String head = s.get("head").getAsString();
		assertTrue(head, head.matches("\\.\\./Uploads/head/\\d+\\.png"));
		// For a head of "../Uploads/head/17.png", substring(3) gives "Uploads/head/17.png", which
		// is looked for in the uploaded files list. substring(2) gives "/Uploads/head/17.png",
		// which is appended to the image host.
		assertTrue(Backend.state().getAsJsonArray("files").toString().contains(head.substring(3)));
		assertEquals(Global.IMG_HEADER_PLACE + head.substring(2), Global.IMG_HEADER_STUDENT);
		// the tabs' title shows it, loaded from the server: the 100 px upload halved for the 48 px view
		ImageView face = (ImageView) start(MainActivity.class, intent(MainActivity.class)).findViewById(R.id.title_iv_face);
		waitFor("avatar", () -> {
			Drawable d = face.getDrawable();
			// 100 px halved gives a width of 50.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 50;
		});
	}

	@Test
	public void cameraPortraitIsCroppedFromTheShot() throws Exception {
		// Runs without logging in, since only the intents of the camera path are checked.
		PersonActivity p = start(PersonActivity.class, intent(PersonActivity.class));
		tap(p, R.id.person_iv_face);
		tap(p, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_sel_portrait_photo).performClick();
		ShadowActivity sa = shadowOf(p);
		Intent shot = sa.getNextStartedActivityForResult().intent;
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		sa.receiveResult(shot, Activity.RESULT_OK, new Intent()); // the camera wrote the file: no Uri in its reply
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("content://android.etong.com.etzs.fileprovider/camera/cameraImage.jpg", String.valueOf(out));
		// The crop works on the file Uri that the camera was told to write to, because the
		// camera's reply has no data.
		assertEquals(out, crop.getData());
	}
}
