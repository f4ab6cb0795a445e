/*
 * Tests of the gesture password: setting and changing it, unlocking or forgetting it, counting
 * wrong tries, relocking after five minutes in the background, and an expired session. The draw
 * helper feeds synthesized touches to the 3×3 pattern view. Results are read from screen texts,
 * the next started intent, and shared state in UserLocalData, IApplication.isLogin and
 * BaseActivity.before, which each test prepares through signIn or directly.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welmenix.bocop.pension.activity.AboutActivity;
import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.HomeActivity;
import com.welmenix.bocop.pension.activity.LoginActivity;
import com.welmenix.bocop.pension.activity.MineGesturePwdActivity;
import com.welmenix.bocop.pension.activity.MineSetGesturePwdActivity;
import com.welmenix.bocop.pension.activity.PensionBalanceActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.engine.UserLocalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GestureTest extends AppTestCase {

	/** Draws a pattern on the screen's 3×3 view with a finger: down on the first cell, through the others, up. */
	static void draw(Activity screen, int... cells) {
		View v = screen.findViewById(R.id.mLocusPassWordView);
		// Each cell is a square a third of the shorter side, and the grid is centred in the view.
		// For a 900×1200 view the cell is 300, left is 0 and top is 150, so cell 5 (column 2, row
		// 1) is touched at 750, 600.
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float left = (v.getWidth() - cell * 3) / 2, top = (v.getHeight() - cell * 3) / 2;
		long t = SystemClock.uptimeMillis();
		// The loop runs one step past the last cell. Step 0 is DOWN, later steps are MOVE, and the
		// extra step is UP on the last cell again through the clamped index, so 0,1,2 gives DOWN
		// 0, MOVE 1, MOVE 2, UP 2.
		for (int i = 0; i <= cells.length; i++) {
			int c = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times of t+i keep the gesture's events in order.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, left + cell * (c % 3) + cell / 2, top + cell * (c / 3) + cell / 2, 0));
		}
		// The condition already holds, so this only runs whatever else waitUntil does before
		// callers read the screen.
		waitUntil(() -> true);
	}

	static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	static void assertStarted(Class<?> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void setAGesturePasswordThenChangeIt() {
		signIn();
		// Clearing the stored pattern and the set flag starts the screen in new-pattern mode.
		UserLocalData.clearPassWork(RuntimeEnvironment.getApplication());
		UserLocalData.setSetted(false);
		MineSetGesturePwdActivity set = launch(MineSetGesturePwdActivity.class);
		// Three cells are refused as too short and four are taken. A different fourth cell on the
		// repeat is a mismatch, after which a new pattern is entered twice from the start.
		draw(set, 0, 1, 2);
		assertEquals(text(R.string.setPasswordistooshortinputagain), shown(set, R.id.showTextView));
		draw(set, 0, 4, 8, 7);
		assertEquals(text(R.string.newSetPasswordInputAgain), shown(set, R.id.showTextView));
		draw(set, 0, 4, 8, 5);
		assertEquals(text(R.string.newSetPasswordInputError), shown(set, R.id.showTextView));
		draw(set, 2, 4, 6, 7);
		draw(set, 2, 4, 6, 7);
		// The pattern is stored as its cell indices joined by commas.
		assertEquals("2,4,6,7", UserLocalData.getPassword(set));
		assertTrue(UserLocalData.isSetted());
		assertStarted(HomeActivity.class, nextStarted(set));
		assertTrue(set.isFinishing());

		// with one stored, the old pattern comes first
		MineSetGesturePwdActivity change = launch(MineSetGesturePwdActivity.class);
		// A wrong old pattern is refused, and the one set above then leads to the new-pattern
		// prompt.
		draw(change, 0, 1, 2, 5);
		assertEquals(text(R.string.originalPasswordInputError), shown(change, R.id.showTextView));
		draw(change, 2, 4, 6, 7);
		assertEquals(text(R.string.setNewPasswordInput), shown(change, R.id.showTextView));
		draw(change, 0, 3, 6, 7, 8);
		draw(change, 0, 3, 6, 7, 8);
		assertEquals("0,3,6,7,8", UserLocalData.getPassword(change));
		assertStarted(HomeActivity.class, nextStarted(change));
	}

	/** The cover page of a signed-in user whose process restarted leads to the unlock screen. */
	private MineGesturePwdActivity unlockScreen() {
		signIn();
		// Only the in-memory flag is cleared while the stored login stays, and that is what sends
		// the fund row to the unlock screen.
		IApplication.isLogin = false;
		CoverPageActivity cover = launch(CoverPageActivity.class);
		((View) cover.findViewById(R.id.tv_seven_income_b).getParent()).performClick();
		Intent next = nextStarted(cover);
		assertStarted(MineGesturePwdActivity.class, next);
		return launch(next);
	}

	@Test
	public void unlockWithTheGestureOrForgetIt() {
		MineGesturePwdActivity unlock = unlockScreen();
		// This pattern is accepted, so it is the one signIn leaves stored.
		draw(unlock, 0, 1, 2, 5, 8);
		assertEquals("输入手势密码正确", shown(unlock, R.id.tvNoSetPassword));
		assertTrue(IApplication.isLogin);
		assertStarted(HomeActivity.class, nextStarted(unlock));
		assertTrue(unlock.isFinishing());

		MineGesturePwdActivity again = launch(MineGesturePwdActivity.class);
		// Forgetting the pattern wipes the login in the same way five wrong tries do.
		again.findViewById(R.id.tvForgetPassword).performClick();
		assertWipedToLogin(again);
	}

	@Test
	public void wrongPatternShowsTriesLeftAndTheFifthWipesTheLogin() {
		MineGesturePwdActivity unlock = unlockScreen();
		draw(unlock, 0, 1, 2, 5, 4);
		assertEquals("密码错误，您还可以输入4次", shown(unlock, R.id.tvNoSetPassword));
		// Even a two-cell pattern counts as a wrong try.
		draw(unlock, 0, 1);
		assertEquals("密码错误，您还可以输入3次", shown(unlock, R.id.tvNoSetPassword));
		draw(unlock, 3, 4, 5, 8);
		draw(unlock, 3, 4, 5, 8);
		assertEquals("密码错误，您还可以输入1次", shown(unlock, R.id.tvNoSetPassword));
		// After four wrong tries nothing has been started yet; the fifth wipes the login.
		assertNull(shadowOf(unlock).getNextStartedActivity());
		draw(unlock, 3, 4, 5, 8);
		assertWipedToLogin(unlock);
	}

	private void assertWipedToLogin(Activity screen) {
		Intent login = nextStarted(screen);
		assertStarted(LoginActivity.class, login);
		// Both extras must be set on the login intent, and every stored credential and flag
		// checked below must be cleared.
		assertTrue(login.getBooleanExtra("TO_HOME_ACTIVITY", false));
		assertTrue(login.getBooleanExtra("isForgetPassword", false));
		assertTrue(screen.isFinishing());
		assertEquals("", UserLocalData.getUserId());
		assertEquals("", UserLocalData.getCookie("zhangsan"));
		assertNull(UserLocalData.getUserInfo("zhangsan"));
		assertEquals("", UserLocalData.getPassword(screen));
		assertFalse(UserLocalData.isSetted());
		assertFalse(IApplication.isLogin);
	}

	@Test
	public void fiveMinutesInTheBackgroundRelocksAndTheRightPatternReturns() {
		signIn();
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		// A short trip to the background starts nothing.
		about.pause().stop().restart().start().resume();
		assertNull(shadowOf(about.get()).getNextStartedActivity());
		about.pause().stop();
		// Moving the last background time back 300001 ms puts it one millisecond past five minutes
		// (300000 ms), so the next resume asks for the pattern.
		BaseActivity.before -= 300001;
		about.restart().start().resume();
		Intent next = nextStarted(about.get());
		assertStarted(MineGesturePwdActivity.class, next);
		assertTrue(next.getBooleanExtra("isFromBackground", false));

		MineGesturePwdActivity unlock = launch(next);
		draw(unlock, 0, 1, 2, 5, 8);
		// Unlocking after a background relock only finishes: it starts no screen and leaves the
		// about screen alive.
		assertTrue(unlock.isFinishing());
		assertNull(shadowOf(unlock).getNextStartedActivity());
		assertFalse(about.get().isFinishing());
	}

	@Test
	public void expiredSessionClearsTheLoginAndBringsBackTheCoverPage() {
		signIn();
		// Emptying the fixture's sessions makes the balance request meet an expired session.
		bank.sessions.clear();
		PensionBalanceActivity balance = launch(PensionBalanceActivity.class);
		Intent[] next = new Intent[1];
		// The application's shadow is polled until some start appears, and the intent is kept in
		// the array for the checks below.
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertStarted(CoverPageActivity.class, next[0]);
		assertTrue(balance.isFinishing());
		assertFalse(IApplication.isLogin);
		assertEquals("", UserLocalData.getUserId());
		assertEquals("", UserLocalData.getCookie("zhangsan"));
	}
}
