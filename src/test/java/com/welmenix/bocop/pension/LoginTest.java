/*
 * Drives the login screen end to end under Robolectric and checks both what the app stored or
 * showed and what the bank field recorded. A test opens the screen from the cover page with
 * openLogin, fills it with enter, and taps the submit button, directly or through submit. enter
 * types the user id into its field, then taps the password box and the keys of the keyboard that
 * pops. submit resets the toast record before it taps, so that a toast left from an earlier try is
 * not read as the new answer.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.LoginActivity;
import com.welmenix.bocop.pension.activity.MineSetGesturePwdActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.view.RealnameMessageDialog;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	/** The login screen as the cover page opens it when no one is signed in. */
	static LoginActivity openLogin() {
		// The click goes to the parent row of the first fund's income text, and the activity that
		// the cover started is then launched from its intent.
		CoverPageActivity cover = launch(CoverPageActivity.class);
		((View) cover.findViewById(R.id.tv_seven_income_a).getParent()).performClick();
		return launch(nextStarted(cover));
	}

	static void tap(View v) {
		// Sends a down event and then an up event at point (1,1), 50 ms apart on the uptime clock,
		// so the view takes the tap through its own touch handling rather than through
		// performClick.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// An always-true wait ends at once, so its only effect is to run the work the tap left
		// before the caller checks anything.
		waitUntil(() -> true);
	}

	/** A key of the keyboard that shows: a character key by its label, or a function key by its id. */
	static View key(View v, String label, int id) {
		// A hidden subtree is skipped as a whole, so a key with the same label inside a layout
		// that is not showing is never returned.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// With no label the match is by id alone. With a label, the view must be a Button whose id
		// lies in 991..1059 and whose text equals the label, so key(v, "a", 0) returns the first
		// visible such Button that shows a.
		if (label == null ? v.getId() == id
				: v instanceof Button && v.getId() >= 991 && v.getId() <= 1059 && label.equals(((Button) v).getText().toString()))
			return v;
		// The search is depth first, with children in order. The first match wins, and null means
		// that nothing in this subtree matched.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View k = key(((ViewGroup) v).getChildAt(i), label, id);
				if (k != null)
					return k;
			}
		return null;
	}

	/** Types the user id, touches the password box and types the password on the keyboard that pops, then done. */
	static void enter(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		TextView box = login.findViewById(R.id.sbox_password);
		// The box is tapped rather than given text, because the tap is what opens the keyboard.
		// The latest popup window of the application is then taken to be that keyboard.
		tap(box);
		PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(keyboard != null && keyboard.isShowing());
		for (char c : password.toCharArray()) {
			View k = key(keyboard.getContentView(), String.valueOf(c), 0);
			assertNotNull("key " + c, k);
			tap(k);
		}
		// Waits until the box holds as many characters as were typed, 6 for "abc123", before the
		// key with id 101 is pressed, and that key must close the keyboard.
		waitUntil(() -> box.length() == password.length());
		tap(key(keyboard.getContentView(), null, 101));
		assertFalse(keyboard.isShowing());
	}

	@Test
	public void firstLoginStoresTokenCookieAndUserInfoThenSetsAGesture() {
		LoginActivity login = openLogin();
		enter(login, "zhangsan", "abc123");
		tap(login.findViewById(R.id.btn_submit));

		// On success the gesture-setting screen comes next, and the app then holds the login flag,
		// the token keeper's user and the real name fetched from the server.
		Intent next = nextStarted(login);
		assertEquals(MineSetGesturePwdActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(IApplication.isLogin);
		assertEquals("zhangsan", AccessTokenKeeper.getUserid());
		assertEquals("zhangsan", AccessTokenKeeper.readAccessToken().getUserId());
		assertTrue(bank.accessTokens.containsValue("zhangsan"));
		String cookie = UserLocalData.getCookie("zhangsan");
		// The stored cookie starts with SID=, and what follows it is the key under which the
		// bank's sessions hold the user.
		assertEquals("zhangsan", bank.sessions.get(cookie.substring("SID=".length())));
		assertEquals("张三", UserLocalData.getUserInfo().getCusname());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aUserWithoutRealNameGetsItsDialogAndNoUserInfo() {
		LoginActivity login = openLogin();
		enter(login, "wangwu", "abc123");
		tap(login.findViewById(R.id.btn_submit));

		// wangwu still gets a token from the bank, but the wait is for the real-name dialog. No
		// user info is stored and no next screen is started.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RealnameMessageDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(bank.accessTokens.containsValue("wangwu"));
		assertNull(UserLocalData.getUserInfo());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** Taps the login button and waits for the toast it brings. */
	static String submit(LoginActivity login) {
		// Without this reset, the latest toast from an earlier submit would end the wait at once.
		ShadowToast.reset();
		tap(login.findViewById(R.id.btn_submit));
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndAfterFiveTheForgotLink() {
		LoginActivity login = openLogin();
		enter(login, "zhangsan", "abc124");
		View forgot = login.findViewById(R.id.tv_error);
		for (int i = 1; i <= 5; i++) {
			// Each of the five wrong submits must show the server's message with its code in
			// brackets. The forgot link stays gone for tries 1 to 4 and becomes visible on the
			// fifth.
			assertEquals("用户名或密码错误  [  ASR-000101  ]", submit(login));
			assertEquals(i < 5 ? View.GONE : View.VISIBLE, forgot.getVisibility());
		}
		assertNull(shadowOf(login).getNextStartedActivity());
		// After five failures the bank holds no token for the user.
		assertFalse(bank.accessTokens.containsValue("zhangsan"));
	}

	@Test
	public void anErrorAnswerWithoutAMessageStillGivesItsCode() {
		String[] shown = new String[1];
		// onSuccess is called directly with a body whose rtnmsg is null, so no network is used.
		// The handler must send this body on to onError with a filled message.
		new BocopHttpResponseHandler<ResponseError>(ResponseError.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String raw, ResponseError parsed) {
			}

			@Override
			public void onError(int statusCode, Header[] headers, String message, ResponseError error) {
				shown[0] = error.getRtnmsg();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String raw, Throwable error) {
			}
		}.onSuccess(200, null, "{\"msgcde\":\"ASR-000101\",\"rtnmsg\":null}");
		// The null message turns into nothing, so the text starts with the two spaces that also
		// separate the message from the code in the wrong-password toast.
		assertEquals("  [  ASR-000101  ]", shown[0]);
	}

	@Test
	public void emptyFieldShowsItsToast() {
		LoginActivity login = openLogin();
		// With both fields empty, the user-name toast shows and bank.randoms stays empty, so no
		// request was made.
		assertEquals(login.getString(R.string.username_is_null), submit(login));
		assertTrue(bank.randoms.isEmpty());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theKeyboardIsNotClosedByTouchesOutsideIt() {
		LoginActivity login = openLogin();
		tap(login.findViewById(R.id.sbox_password));
		PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(keyboard.isShowing());
		// The keyboard must not be touchable from outside, so touches elsewhere on the screen do
		// not close it.
		assertFalse(keyboard.isOutsideTouchable());
	}
}
