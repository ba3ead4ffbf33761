/*
 * Robolectric tests that start MainActivity, click the bottom-tab layouts and check which fragment
 * fills the content frame and which drawable each tab icon was built from. They also check what
 * the title avatar opens, the one-time guide overlay and the double-back exit. The two private
 * helpers read the fragment currently in the content frame and an icon's background resource id,
 * so the tab state is asserted as resource ids. Global.USER_LOGIN_STATUS is a static flag that one
 * test sets directly, and the avatar test expects it to be false when the test begins.
 */
package android.etong.com.etzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.etong.com.etzs.R;
import android.etong.com.etzs.support.AppTest;
import android.etong.com.etzs.ui.activity.LoginActivity;
import android.etong.com.etzs.ui.activity.MainActivity;
import android.etong.com.etzs.ui.activity.PersonActivity;
import android.etong.com.etzs.ui.fragment.ApplyFragment;
import android.etong.com.etzs.ui.fragment.FindFragment;
import android.etong.com.etzs.ui.fragment.MyFragment;
import android.etong.com.etzs.ui.fragment.PracticeFragment;
import android.etong.com.etzs.ui.global.Global;
import android.os.Looper;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {

	/**
	 * Looks up the fragment now held by the main content frame; if none was added the result is
	 * null and the instanceof checks fail.
	 */
	private static Fragment content(MainActivity a) {
		return a.getFragmentManager().findFragmentById(R.id.main_framelay_content);
	}

	/**
	 * The shadow records the resource id the background drawable was created from, so each tab's
	 * on or off state is compared as an R.drawable id.
	 */
	private static int bg(MainActivity a, int iconId) {
		return shadowOf(a.findViewById(iconId).getBackground()).getCreatedFromResId();
	}

	@Test
	public void startsOnApplyTabAndSwitchesThroughTheFourTabs() {
		MainActivity a = start(MainActivity.class, intent(MainActivity.class));
		assertTrue(content(a) instanceof ApplyFragment);
		assertEquals(R.drawable.main_bm_on, bg(a, R.id.main_iv_bm));
		assertEquals(R.drawable.main_lx_off, bg(a, R.id.main_iv_lx));
		// the 报名 list is filled from the replacement
		ListView list = (ListView) a.findViewById(R.id.apply_lv_search);
		// The adapter is set and filled after the request answers, so the test polls until more
		// than three rows exist instead of asserting right after start.
		waitFor("the apply list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 3);

		// After each click the checks cover the new fragment's own layout and the icon of the tab
		// just left, which must be back on its off drawable.
		click(a, R.id.main_lay_lx);
		assertTrue(content(a) instanceof PracticeFragment);
		assertNotNull(a.findViewById(R.id.pratice_lay_moni));
		assertEquals(R.drawable.main_lx_on, bg(a, R.id.main_iv_lx));
		assertEquals(R.drawable.main_bm_off, bg(a, R.id.main_iv_bm));

		click(a, R.id.main_lay_fx);
		assertTrue(content(a) instanceof FindFragment);
		assertNotNull(a.findViewById(R.id.find_lay_forum));
		assertEquals(R.drawable.main_fx_on, bg(a, R.id.main_iv_fx));

		click(a, R.id.main_lay_wd);
		assertTrue(content(a) instanceof MyFragment);
		assertNotNull(a.findViewById(R.id.my_lay_my_order));
		assertEquals(R.drawable.main_wd_on, bg(a, R.id.main_iv_wd));

		// Returning to the first tab shows the switching works in both directions.
		click(a, R.id.main_lay_bm);
		assertTrue(content(a) instanceof ApplyFragment);
	}

	@Test
	public void titleAvatarOpensLoginOrProfile() {
		MainActivity a = start(MainActivity.class, intent(MainActivity.class));
		click(a, R.id.title_lay_face);
		assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// Setting the static login flag by hand changes what the same avatar click opens, without
		// going through a login screen.
		Global.USER_LOGIN_STATUS = true;
		click(a, R.id.title_lay_face);
		assertEquals(PersonActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void guideOverlayShowsOnFirstStartOnly() {
		MainActivity first = start(MainActivity.class, intent(MainActivity.class));
		// The overlay is visible only for the first MainActivity in the test; once clicked away, a
		// second instance started afterwards finds it already gone.
		assertEquals(View.VISIBLE, first.findViewById(R.id.main_navi_iv_click).getVisibility());
		click(first, R.id.main_navi_iv_click);
		assertEquals(View.GONE, first.findViewById(R.id.main_navi_iv_click).getVisibility());
		MainActivity second = start(MainActivity.class, intent(MainActivity.class));
		assertEquals(View.GONE, second.findViewById(R.id.main_navi_iv_click).getVisibility());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		// after two seconds the first press is forgotten
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// idleFor moved the main looper clock 2100 ms, past the two-second window, so this press
		// again counts as a first press and only the next one finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}
}
