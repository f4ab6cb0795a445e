/*
 * Covers opening the pension service with a card, binding cards through the add-card web page, and
 * choosing the redemption card on the my-cards list, each checked against the bank's cards and
 * accounts. Tests sign in and set GlobaleParms.currentFund to Fund.JS, then launch the screens.
 * Results go back to the calling activity by hand through receiveResult. The bind helper does what
 * the web page does on submit: it posts the card number to the page's own address, gives the
 * answer to the app's JavaScript bridge with state 5, and then presses back.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import com.welmenix.bocop.pension.activity.AddCardActivity;
import com.welmenix.bocop.pension.activity.HomeActivity;
import com.welmenix.bocop.pension.activity.MyCardActivity;
import com.welmenix.bocop.pension.activity.OpenPensionActivity;
import com.welmenix.bocop.pension.activity.SaveMoneyActivity;
import com.welmenix.bocop.pension.adapter.CardSelectAdapter;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankState;

public class PensionCardTest extends AppTestCase {

	static void waitToast(String text) {
		// The toast is matched by prefix, so a toast with more text after the expected words still
		// ends the wait.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(text));
	}

	private OpenPensionActivity submitCard(String cardno) {
		OpenPensionActivity open = launch(OpenPensionActivity.class);
		((EditText) open.findViewById(R.id.et_card)).setText(cardno);
		open.findViewById(R.id.btn_submit).performClick();
		return open;
	}

	@Test
	public void saveWithoutTheServiceOpensItWithAnOwn19DigitCardThenGoesOnToSave() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.btn_in).performClick();
		// Saving without the service shows a dialog that offers to open it, and confirming starts
		// the open-service screen.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("立即开通"));
		dialog.findViewById(R.id.btn_confirm).performClick();
		Intent next = nextStarted(home);
		assertEquals(OpenPensionActivity.class.getName(), next.getComponent().getClassName());

		// The typed number must pick the second bank card, so that card's accrem is what the
		// account and the result must carry.
		BankState.Card card = bank.cards.get(1);
		OpenPensionActivity open = submitCard("6217 8501 0000 7654 321");
		waitUntil(open::isFinishing);
		assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
		assertEquals(card.accrem, bank.users.get("zhangsan").securityAccrem);
		assertEquals(OpenPensionActivity.RESULT_CODE_SUCCESS, shadowOf(open).getResultCode());
		Intent result = shadowOf(open).getResultIntent();
		// The SECURITY_CARD_LMTAMT extra carries the card's accrem, and home passes the same extra
		// on to the save screen it starts.
		assertEquals(card.accrem, result.getStringExtra("SECURITY_CARD_LMTAMT"));

		shadowOf(home).receiveResult(next, shadowOf(open).getResultCode(), result);
		Intent save = nextStarted(home);
		assertEquals(SaveMoneyActivity.class.getName(), save.getComponent().getClassName());
		assertEquals(card.accrem, save.getStringExtra("SECURITY_CARD_LMTAMT"));
	}

	@Test
	public void aCardNumberOfWrongLengthIsRefusedOnTheSpot() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		// A 16-digit number is refused on the device with a toast, the screen stays open, and the
		// account gets no accrem.
		OpenPensionActivity open = submitCard("6217850100001234");
		assertEquals("卡号长度不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(!open.isFinishing());
		assertNull(bank.users.get("zhangsan").securityAccrem);
	}

	/** What the bind page does on submit: posts the card number to its own address. */
	static String post(String url, String json) throws Exception {
		// Posts a JSON body and returns the whole answer as UTF-8 text. Both streams are closed by
		// try-with-resources, and an HTTP error status makes getInputStream throw an IOException.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Binds a card from my cards: the add button, then the bind page as the browser would run it
	 * (its form posts the card number to the page's address, then calls the app's bridge with state 5), then back.
	 */
	private void bind(MyCardActivity myCard, String cardno) throws Exception {
		myCard.findViewById(R.id.btn_add_card).performClick();
		Intent next = nextStarted(myCard);
		assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
		AddCardActivity add = launch(next);
		WebView web = add.findViewById(R.id.webview);
		// The answer must contain ASR-000000 before the bridge is called. If it does not, the
		// assertion message shows the whole answer.
		String answer = post(shadowOf(web).getLastLoadedUrl(), "{\"cardno\":\"" + cardno + "\"}");
		assertTrue(answer, answer.contains("ASR-000000"));
		((AddCardActivity.AddCardJavascriptInterface) shadowOf(web).getJavascriptInterface("android")).getdata("5", answer);
		// Back goes through onKeyDown, which must finish the page with the bind-success code, and
		// that code is then handed back to my cards.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(add.isFinishing());
		assertEquals(AddCardActivity.RESULT_CODE_BIND_SUCCESS, shadowOf(add).getResultCode());
		shadowOf(myCard).receiveResult(next, shadowOf(add).getResultCode(), null);
	}

	@Test
	public void aNewCardBoundThroughThePageBecomesTheRedemptionCardWhenThereWasNone() throws Exception {
		signIn();
		// With no cards, my cards first shows the no-record toast. The card bound next must become
		// the redemption card.
		bank.cards.clear();
		GlobaleParms.currentFund = Fund.JS;
		MyCardActivity myCard = launch(MyCardActivity.class);
		waitToast("查询无记录");
		bind(myCard, "6217850100005555555");
		waitToast("恭喜你！设置成功");
		BankState.Card card = bank.cards.get(0);
		assertEquals("6217850100005555555", card.accno);
		assertEquals(card.accrem, bank.account("zhangsan", Fund.JS.corpCode).ransomAccrem);
		assertEquals(1, adapter(myCard).getCount());

		// a later pull-to-refresh reloads the list and sends no second change
		int toasts = ShadowToast.shownToastCount();
		pull((PullToRefreshListView) myCard.findViewById(R.id.plistview));
		BuyAndRedeemTest.refreshed();
		assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
	}

	/** Pulls the list down past its header and lets go. */
	static void pull(PullToRefreshListView list) {
		// The events are at 0, 10 and 20 ms. The move and the release sit at y 1000, far below the
		// press at y 0.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 1000, 0));
	}

	@Test
	public void theBindPageStillReportsTheBindAfterItMovesToAnotherPage() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		AddCardActivity add = launch(new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class)
				.putExtra(AddCardActivity.ACCESS_TOKEN, "token"));
		WebView web = add.findViewById(R.id.webview);
		// The page is moved by asking its client to load the same URL with &step=2 added. The
		// bridge call after that must still end in bind success, here with an empty answer.
		web.getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl() + "&step=2");
		((AddCardActivity.AddCardJavascriptInterface) shadowOf(web).getJavascriptInterface("android")).getdata("5", "");
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AddCardActivity.RESULT_CODE_BIND_SUCCESS, shadowOf(add).getResultCode());
	}

	@Test
	public void aCardBoundBesideOthersShowsInTheListAndLeavesTheRedemptionCard() throws Exception {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		String ransom = bank.cards.get(1).accrem;
		// The second card is made the redemption card before the list loads, so binding a third
		// card must leave it in place.
		bank.account("zhangsan", Fund.JS.corpCode).ransomAccrem = ransom;
		MyCardActivity myCard = launch(MyCardActivity.class);
		waitUntil(() -> adapter(myCard).getCount() == 2);
		bind(myCard, "6217850100005555555");
		waitUntil(() -> adapter(myCard).getCount() == 3);
		// The new third row shows the last four digits of the bound number, 5555.
		assertEquals("5555", adapter(myCard).getItem(2).getCardnoAfterbody());
		assertEquals(ransom, bank.account("zhangsan", Fund.JS.corpCode).ransomAccrem);
	}

	static CardSelectAdapter adapter(MyCardActivity myCard) {
		// The list sits inside the pull-to-refresh view, and its adapter is wrapped to carry
		// header views, so the card adapter has to be unwrapped.
		ListView list = ((PullToRefreshListView) myCard.findViewById(R.id.plistview)).getRefreshableView();
		return (CardSelectAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void myCardsShowBalancesWithTheRedemptionCardOnTopAndAnotherCanBeMadeIt() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		BankState.Card first = bank.cards.get(0), second = bank.cards.get(1);
		bank.account("zhangsan", Fund.JS.corpCode).ransomAccrem = second.accrem;
		MyCardActivity myCard = launch(MyCardActivity.class);
		ListView list = ((PullToRefreshListView) myCard.findViewById(R.id.plistview)).getRefreshableView();
		CardSelectAdapter adapter = adapter(myCard);
		// Waits until both rows are in, the submit button shows, and the redemption card, the
		// second bank card, is first in the list.
		waitUntil(() -> adapter.getCount() == 2 && myCard.findViewById(R.id.btn_submit).isShown()
				&& second.accrem.equals(adapter.getItem(0).getLmtamt()));
		assertEquals(second.balance.toPlainString(), adapter.getItem(0).getFormatBalance());
		assertEquals(first.balance.toPlainString(), adapter.getItem(1).getFormatBalance());
		assertTrue(texts(list).toString(), texts(list).contains("借记卡 尾号4321"));

		// Position 1 is the first card row, because position 0 is the list's header. Choosing the
		// card that is already current gives the already-default toast.
		list.performItemClick(null, 1, 0);
		myCard.findViewById(R.id.btn_submit).performClick();
		assertEquals("此卡已是默认入账卡", ShadowToast.getTextOfLatestToast());

		// Position 2 is the second row, the first bank card. The change is sent, and the result
		// intent carries it under KEY_RANSOM_CARD.
		list.performItemClick(null, 2, 1);
		myCard.findViewById(R.id.btn_submit).performClick();
		waitToast("恭喜你！设置成功");
		assertEquals(first.accrem, bank.account("zhangsan", Fund.JS.corpCode).ransomAccrem);
		assertEquals(MyCardActivity.RESULT_CODE_MODIFY_RANSOM_CARD_SUCCESS, shadowOf(myCard).getResultCode());
		assertEquals(first.accrem, ((RansomCardResponse) Objects.requireNonNull(shadowOf(myCard).getResultIntent()
				.getSerializableExtra(MyCardActivity.KEY_RANSOM_CARD))).getAccrem());
	}
}
