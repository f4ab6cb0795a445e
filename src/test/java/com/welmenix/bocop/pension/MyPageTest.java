/*
 * Covers the signed-in "my" page and the screens it leads to. These are the page's date, names and
 * unread dot, the message list with paging, read colours and stored content, logout with and
 * without the server, the register page's JavaScript bridge, and the forgot-password page. Tests
 * reach screens through the cover page or launch them directly. They stop and restart BankServer
 * to force failures, and they check the app's local store together with the bank's sessions and
 * news. Each BankServer.stop has its start in a finally block, so a failed wait still leaves the
 * server running for what follows.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.bocop.pension.activity.CommonShowInfoActivity;
import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.HomeActivity;
import com.welmenix.bocop.pension.activity.MessageActivity;
import com.welmenix.bocop.pension.activity.MineSetGesturePwdActivity;
import com.welmenix.bocop.pension.activity.MyCardActivity;
import com.welmenix.bocop.pension.activity.PensionBalanceActivity;
import com.welmenix.bocop.pension.activity.SettingActivity;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.fragment.MyselfFragment;
import com.dratania.ofa.activity.ViewModeController;
import com.dratania.ofa.activity.ViewModeManager;

import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import com.welmenix.bocop.pension.activity.LoginActivity;
import com.welmenix.bocop.pension.activity.RegisterActivity;
import com.welmenix.bocop.pension.activity.UpdatePasswdActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.common.Constants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;
import bankserver.BankState;

public class MyPageTest extends AppTestCase {

	/** The cover page's first fund opens home, whose fourth tab (my page) is chosen on the tab bar. */
	private HomeActivity myPage(CoverPageActivity cover) {
		((View) cover.findViewById(R.id.tv_seven_income_a).getParent()).performClick();
		HomeActivity home = launch(nextStarted(cover));
		// Clicking ll_more picks the my-page tab, and idling the main looper lets the fragment
		// switch finish before the tab is checked.
		home.findViewById(R.id.ll_more).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.getCurrentFragment() instanceof MyselfFragment);
		return home;
	}

	/** The cover page loads the news list, which stores the notices and raises the unread flag. */
	private CoverPageActivity coverPageLoadsNews() {
		CoverPageActivity cover = launch(CoverPageActivity.class);
		// Waits for the unread flag that the news load raises, so the my page reads a flag that is
		// already set.
		waitUntil(UserLocalData::getNoticeStatus);
		return cover;
	}

	@Test
	public void myPageShowsDateNameIdAndDotAndEachRowOpensItsScreen() {
		signIn();
		HomeActivity home = myPage(coverPageLoadsNews());
		View page = home.getCurrentFragment().getView();

		// The date is today's in the yyyy-MM-dd form that LocalDate.toString gives.
		assertEquals(LocalDate.now().toString(), ((TextView) page.findViewById(R.id.tv_today)).getText().toString());
		assertEquals("张三", ((TextView) page.findViewById(R.id.tv_truth_name)).getText().toString());
		assertEquals("zhangsan", ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.image_hasnew).getVisibility());

		// Rows and the screens they open are paired by index, and each click's started intent is
		// checked before the next click.
		int[] rows = { R.id.rl_pension, R.id.rl_card, R.id.rl_message, R.id.rl_gesture, R.id.rl_setting };
		Class<?>[] screens = { PensionBalanceActivity.class, MyCardActivity.class, MessageActivity.class,
				MineSetGesturePwdActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
		}
	}

	/** Signs in, adds older notices 通知0, 通知1, … after the seeded three and opens the message list's first page. */
	private MessageActivity openMessages(int count) {
		signIn();
		for (int i = 0; i < count; i++) {
			BankState.News n = new BankState.News();
			// The added notices take ids 100, 101 and so on, and each is dated 60+i days back, so
			// a higher i means an older notice. Their image urls are empty.
			n.id = String.valueOf(100 + i);
			n.name = "通知" + i;
			n.content = "<p>第" + i + "条</p>";
			n.imageUrl = "";
			n.publishedDate = LocalDate.now().minusDays(60 + i) + " 09:00:00";
			bank.news.add(n);
		}
		MessageActivity messages = launch(MessageActivity.class);
		ListView list = messages.findViewById(R.id.lv_invest);
		// 21 rows are a page of 20 notices plus the load-more row at position 20, the row whose tv
		// the later clicks press.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		return messages;
	}

	@Test
	public void messageListLoadsMorePastAPageAndReadRowsTurnGray() {
		MessageActivity messages = openMessages(22);
		ListView list = messages.findViewById(R.id.lv_invest);
		assertEquals("养老宝新增快速卖出功能", title(list, 0).getText().toString());
		// The first row is the newest seeded notice, and while it is unread it is drawn in black.
		assertEquals(messages.getResources().getColor(R.color.black), title(list, 0).getCurrentTextColor());

		// Asks for the next page. The 3 seeded and 22 added notices make 25, all of them now
		// shown, so the count becomes 25 and row 24 is the last added one, 通知21.
		list.getAdapter().getView(20, null, list).findViewById(R.id.tv).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 25);
		assertEquals("通知21", title(list, 24).getText().toString());

		// Opening row 0 passes that notice's id as the extra, and the row must be gray when it is
		// drawn again.
		list.performItemClick(null, 0, 0);
		Intent open = nextStarted(messages);
		assertEquals(CommonShowInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));
		assertEquals(messages.getResources().getColor(R.color.gray), title(list, 0).getCurrentTextColor());
	}

	@Test
	public void aFailedLoadMoreAsksForThatPageAgainAndAnEmptyOneClosesTheLoadingDialog() {
		MessageActivity messages = openMessages(42);
		ListView list = messages.findViewById(R.id.lv_invest);

		BankServer.stop();
		try {
			// With the server stopped the load-more request fails, and the wait ends once the
			// loading dialog is closed.
			list.getAdapter().getView(20, null, list).findViewById(R.id.tv).performClick();
			waitUntil(() -> !messages.getLoadingDialog().isShowing());
		} finally {
			BankServer.start();
		}
		// With the server back, the same second page must come. 3 + 42 gives 45 notices, so 40 are
		// shown plus the load-more row, 41 rows in all. Row 39 is 通知36, because row 3 holds 通知0.
		list.getAdapter().getView(20, null, list).findViewById(R.id.tv).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 41);
		assertEquals("通知36", title(list, 39).getText().toString());

		// Once the news is cleared the third page comes back empty, so the empty view must show
		// and the loading dialog must be closed as well.
		bank.news.clear();
		list.getAdapter().getView(40, null, list).findViewById(R.id.tv).performClick();
		waitUntil(() -> messages.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		assertFalse(messages.getLoadingDialog().isShowing());
	}

	@Test
	public void aViewSharedByTwoModesShowsInEachOfThem() {
		ViewModeManager modes = new ViewModeManager();
		View shared = new View(RuntimeEnvironment.getApplication());
		// One view is pushed for both the loading flag and the content flag. It must be visible in
		// either of those modes and set invisible in the empty mode, which does not list it.
		modes.pushVisibleView(ViewModeController.FLAG_LOADING, shared).pushVisibleView(ViewModeController.FLAG_CONTENT, shared);
		modes.changeModeByFlag(ViewModeController.FLAG_LOADING);
		assertEquals(View.VISIBLE, shared.getVisibility());
		modes.changeModeByFlag(ViewModeController.FLAG_CONTENT);
		assertEquals(View.VISIBLE, shared.getVisibility());
		modes.changeModeByFlag(ViewModeController.FLAG_EMPTY);
		assertEquals(View.INVISIBLE, shared.getVisibility());
	}

	@Test
	public void openingEachMessageShowsItsContentStoresItAndClearsTheDot() {
		signIn();
		coverPageLoadsNews();
		MessageActivity messages = launch(MessageActivity.class);
		ListView list = messages.findViewById(R.id.lv_invest);
		// Every notice fits on one page here, so the list's count equals the bank's count.
		assertEquals(bank.news.size(), list.getAdapter().getCount());
		for (int i = 0; i < bank.news.size(); i++) {
			// The unread flag must stay raised until the last notice is opened, and drop after
			// that.
			assertTrue(UserLocalData.getNoticeStatus());
			list.performItemClick(null, i, i);
			CommonShowInfoActivity one = launch(nextStarted(messages));
			TextView content = one.findViewById(R.id.tv_content);
			waitUntil(() -> content.getText().length() > 0);
			BankState.News n = bank.news.get(i);
			assertEquals(n.name, ((TextView) one.findViewById(R.id.tv_info_title)).getText().toString());
			// The content is shown as the HTML with its tags removed, and both sides are compared
			// trimmed.
			assertEquals(n.content.replaceAll("<[^>]+>", "").trim(), content.getText().toString().trim());
		}
		assertFalse(UserLocalData.getNoticeStatus());

		// stored: shown again with the server's copy gone
		bank.news.get(0).content = "";
		list.performItemClick(null, 0, 0);
		CommonShowInfoActivity again = launch(nextStarted(messages));
		// The expected text is the first seeded notice's content, which the emptied copy on the
		// server can no longer supply.
		assertEquals("养老宝支持快速卖出，资金实时到账。", ((TextView) again.findViewById(R.id.tv_content)).getText().toString().trim());
	}

	@Test
	public void logoutFromSettingsEndsTheSessionClearsLocalDataAndBringsBackTheCoverPage() {
		signIn();
		// The cookie is read before logout, because logout clears it.
		String cookie = UserLocalData.getCookie("zhangsan");
		HomeActivity home = myPage(coverPageLoadsNews());
		home.getCurrentFragment().getView().findViewById(R.id.rl_setting).performClick();
		Intent open = nextStarted(home);
		SettingActivity settings = launch(open);
		settings.findViewById(R.id.btn_logout).performClick();
		// Confirms in the latest dialog, the one that the logout button opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitUntil(settings::isFinishing);

		// The bank must have dropped the session, and the local user id, cookie, user info and
		// login flag must all be cleared.
		assertEquals(null, sessionUser(cookie));
		assertEquals("", UserLocalData.getUserId());
		assertEquals("", UserLocalData.getCookie("zhangsan"));
		assertEquals(null, UserLocalData.getUserInfo("zhangsan"));
		assertFalse(IApplication.isLogin);

		// The settings result is handed back to home by hand, and home must then start the cover
		// page.
		shadowOf(home).receiveResult(open, shadowOf(settings).getResultCode(), null);
		assertEquals(CoverPageActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void logoutWithoutNetworkStillSignsOutLocally() {
		signIn();
		SettingActivity settings = launch(SettingActivity.class);
		// The server stops after settings is already open, so only the logout request fails, and
		// the local sign-out must still happen.
		BankServer.stop();
		try {
			settings.findViewById(R.id.btn_logout).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
			waitUntil(settings::isFinishing);
		} finally {
			BankServer.start();
		}
		assertEquals("", UserLocalData.getUserId());
		assertFalse(IApplication.isLogin);
	}

	@Test
	public void registerPageBridgeTurnsTheTokenIntoACookieAndLoginGoesOnWithThatUser() throws Exception {
		CoverPageActivity cover = launch(CoverPageActivity.class);
		// Waits until the cover's rate text ends with %, so the cover's data has arrived before
		// the row is clicked.
		waitUntil(() -> ((TextView) cover.findViewById(R.id.tv_seven_income_a)).getText().toString().endsWith("%"));
		((View) cover.findViewById(R.id.tv_seven_income_a).getParent()).performClick();
		LoginActivity login = launch(nextStarted(cover));
		login.findViewById(R.id.btn_register).performClick();
		// The register button asks for a confirmation first, and confirming starts the register
		// page.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		Intent open = nextStarted(login);
		RegisterActivity register = launch(open);
		WebView page = register.findViewById(R.id.webview);
		assertEquals(Constants.urlRegister, shadowOf(page).getLastLoadedUrl());

		// the page posts its form to the server, then hands the answer to the app's bridge on the page's thread
		String answer = post(Constants.urlRegister, "{\"userid\":\"lisi2024\",\"password\":\"abc123\",\"cusname\":\"李四\",\"idtype\":\"01\",\"idno\":\"110101199202021234\"}");
		RegisterActivity.RegisterJavascriptInterface bridge = (RegisterActivity.RegisterJavascriptInterface) shadowOf(page).getJavascriptInterface("android");
		// getdata and then determine run on a HandlerThread named JavaBridge, off the main thread.
		// They get the answer that the server gave to the posted form.
		HandlerThread js = new HandlerThread("JavaBridge");
		js.start();
		new Handler(js.getLooper()).post(() -> {
			bridge.getdata("1", answer);
			bridge.determine();
		});
		waitUntil(register::isFinishing);
		// The thread is quit and joined, so its work is finished before the main looper is
		// drained.
		js.quitSafely();
		js.join();
		waitUntil(() -> true); // runs what the page's thread left for the UI thread
		assertEquals(RegisterActivity.RESULT_CODE_REGISTER_OK, shadowOf(register).getResultCode());
		// The bridge must have turned the answer into a stored user id, and into a cookie whose
		// session the bank maps to lisi2024.
		assertEquals("lisi2024", UserLocalData.getUserId());
		String cookie = UserLocalData.getCookie("lisi2024");
		assertEquals("lisi2024", sessionUser(cookie));

		// Handing the register result to login must start gesture setting, fill the user field
		// with lisi2024 and store the new user's name.
		shadowOf(login).receiveResult(open, shadowOf(register).getResultCode(), null);
		assertEquals(MineSetGesturePwdActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("lisi2024", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
		assertEquals("李四", UserLocalData.getUserInfo().getCusname());
	}

	@Test
	public void forgottenPasswordPageOpens() {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.btn_update_password).performClick();
		UpdatePasswdActivity forgot = launch(nextStarted(login));
		// The page is recognised by its title among the window's texts and by a loaded webview URL
		// that contains getPwd.
		assertTrue(texts(forgot.getWindow().getDecorView()).contains(forgot.getString(R.string.update_password)));
		assertTrue(shadowOf((WebView) forgot.findViewById(R.id.webview)).getLastLoadedUrl().contains("getPwd"));
	}

	/** The user whose server session the stored cookie ("SID=…; Path=/") names, or null. */
	private String sessionUser(String cookie) {
		// Takes the session key from the cookie, from after the four characters of SID= up to the
		// first ';'. For example, "SID=ab12; Path=/" gives "ab12". An empty first argument goes to
		// the bank's lookup.
		return bank.sessionUser("", Collections.singletonList(cookie.substring(4, cookie.indexOf(';'))));
	}

	private static String post(String url, String json) throws Exception {
		// Sends a POST with a JSON body and returns the whole response as UTF-8 text. An HTTP
		// error status makes getInputStream throw an IOException.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static TextView title(ListView list, int position) {
		// A new row view is built from the adapter each time, so the text and colour read reflect
		// the adapter's current state.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title);
	}
}
