/*
 * Drives buying into fund JS and redeeming from it through the home, buy, sell and success
 * screens, checking what the screens show and the bank's balances, holdings and trades. Each test
 * calls start, which signs in and pins the bank clock to the next Wednesday at 10:00 so dealing
 * dates are fixed. clock moves the time and has the bank catch up on work that has come due.
 * Screens are launched from the intents their predecessors start, and results go back by hand
 * through returnResult.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;

import com.welmenix.bocop.pension.activity.CommonShowLayoutActivity;
import com.welmenix.bocop.pension.activity.HomeActivity;
import com.welmenix.bocop.pension.activity.SaveMoneyActivity;
import com.welmenix.bocop.pension.activity.SaveMoneySuccessActivity;
import com.welmenix.bocop.pension.activity.TakeMoneyActivity;
import com.welmenix.bocop.pension.activity.TakeMoneySuccessActivity;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankState;

/** Buy into the current fund from a card, redeem to the redemption card. */
public class BuyAndRedeemTest extends AppTestCase {

	static final String USER = "zhangsan";
	/** zhangsan's cards: …4567 with 50000.00, …4321 with 20000.00 */
	BankState.Card card4567, card4321;
	/**
	 * Set by start; it is strictly after the bank's today, and every expected dealing date is an
	 * offset from it.
	 */
	LocalDate wednesday;

	/** Signed in, the JS fund picked on the cover page, the bank's clock on a Wednesday at 10:00 (dealing dates don't depend on today). */
	private void start() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		card4567 = bank.cards.get(0);
		card4321 = bank.cards.get(1);
		wednesday = bank.today().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
		clock(wednesday.atTime(10, 0));
	}

	private void clock(LocalDateTime t) {
		// A fixed clock in the system zone. catchUp then lets the bank process anything due by the
		// new time, such as confirming Wednesday's buy once the clock reaches Thursday.
		bank.clock = Clock.fixed(t.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
		bank.catchUp();
	}

	/** A user who has bought JS before: signed, …4567 the redemption card, 5000.00 confirmed. */
	private void holding5000() {
		// Sets the bank state directly instead of going through a buy.
		bank.account(USER, "JS").signed = true;
		bank.account(USER, "JS").ransomAccrem = card4567.accrem;
		bank.holding(USER, Fund.JS).shares = new BigDecimal("5000.00");
	}

	static void idle(long ms) {
		// idleFor advances the main looper's clock, so delayed posts due within ms run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits, letting screen time pass, until the view shows the text. */
	static void waitFor(Activity screen, int id, String text) {
		TextView v = screen.findViewById(id);
		// Each poll also advances screen time by 40ms, for text that appears only after a delay.
		waitUntil(() -> {
			idle(40);
			return v.getText().toString().equals(text);
		});
	}

	/** The home screen once the pension tab shows the fund's total. */
	private HomeActivity home(String total) {
		HomeActivity home = launch(HomeActivity.class);
		waitFor(home, R.id.mtv_total_money, total);
		return home;
	}

	/** Lets a second pass, long enough for the pension tab's refresh queries to come back. */
	static void refreshed() {
		// A real one-second wait; waitUntil keeps idling the main looper meanwhile so replies are
		// handled.
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Hands the finished screen's result to the one that started it. */
	static void returnResult(Activity caller, Intent started, Activity screen) {
		// Fails unless the screen has finished, since only a finished screen has a result to hand
		// back.
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static void type(Activity screen, String amount) {
		((TextView) screen.findViewById(R.id.et_money)).setText(amount);
	}

	static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String md(LocalDate d) {
		// Zero-pads month and day in the form the buy success screen shows.
		return String.format("%02d月%02d日", d.getMonthValue(), d.getDayOfMonth());
	}

	@Test
	public void buyFromAChosenCard() {
		start();
		bank.users.get(USER).securityAccrem = card4321.accrem; // security card service opened with …4321
		HomeActivity home = home("0.00");
		home.findViewById(R.id.btn_in).performClick();
		Intent toSave = nextStarted(home);
		assertEquals(SaveMoneyActivity.class.getName(), toSave.getComponent().getClassName());
		SaveMoneyActivity save = launch(toSave);
		// With the security card opened on …4321, the buy screen preselects that card.
		waitFor(save, R.id.tv_card, "尾号4321");

		// choose …4567 in the card dialog; reopened, the dialog ticks it
		save.findViewById(R.id.rl_select_card).performClick();
		Dialog cards = ShadowDialog.getLatestDialog();
		ListView lv = cards.findViewById(R.id.lv);
		// Position 1 in the dialog is …4567 at this point.
		lv.performItemClick(null, 1, 1);
		// Idling 300ms lets the dialog's dismissal run before checking it is closed.
		idle(300);
		assertFalse(cards.isShowing());
		assertEquals("尾号4567", shown(save, R.id.tv_card));
		// Reopening shows the same dialog and list; the selected …4567 is now listed first and
		// ticked.
		save.findViewById(R.id.rl_select_card).performClick();
		View first = lv.getAdapter().getView(0, null, lv);
		assertTrue(((TextView) first.findViewById(R.id.tv_card)).getText().toString().contains("4567"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_selected).getVisibility());
		cards.dismiss();

		type(save, "1000");
		agreementGuardsSubmit(save);
		save.findViewById(R.id.btn_submit).performClick();
		Intent toSuccess = nextStarted(save);
		Activity success = launch(toSuccess);
		assertEquals(SaveMoneySuccessActivity.class, success.getClass());
		assertEquals("1000.00", shown(success, R.id.tv_money));
		// Income is counted from Thursday and proceeds reach the card on Friday, one and two days
		// after the Wednesday buy.
		assertEquals(md(wednesday.plusDays(1)), shown(success, R.id.tv_calc_income_time));
		assertEquals(md(wednesday.plusDays(2)), shown(success, R.id.tv_income_to_card_time));
		// 50000.00 - 1000 leaves 49000.00 on …4567, …4321 is untouched, and the buying card
		// becomes the redemption card.
		assertEquals(new BigDecimal("49000.00"), card4567.balance);
		assertEquals(new BigDecimal("20000.00"), card4321.balance);
		assertEquals(card4567.accrem, bank.account(USER, "JS").ransomAccrem);

		success.findViewById(R.id.btn_income_advice).performClick();
		Activity rules = launch(nextStarted(success));
		assertEquals(CommonShowLayoutActivity.class, rules.getClass());
		assertTrue(texts(rules.getWindow().getDecorView()).contains("收益规则"));

		success.findViewById(R.id.btn_submit).performClick();
		// Results go back innermost first: success to buy, then buy to home.
		returnResult(save, toSuccess, success);
		returnResult(home, toSave, save);
		refreshed();

		// the next buy opens on the redemption card with its new balance
		home.findViewById(R.id.btn_in).performClick();
		SaveMoneyActivity again = launch(nextStarted(home));
		waitFor(again, R.id.tv_card, "尾号4567");
		// The buy screen also shows the card's new balance of 49000.00.
		assertTrue(shown(again, R.id.tv_money).contains("49000.00元"));

		// confirmed on Thursday: the pension tab shows the fund's balance
		clock(wednesday.plusDays(1).atTime(10, 0));
		// Moving to Thursday 10:00 lets catch-up confirm the buy into shares.
		assertEquals(new BigDecimal("1000.00"), bank.holding(USER, Fund.JS).shares);
		home("1000.00");
	}

	@Test
	public void redeemQuickThenNormal() {
		start();
		holding5000();
		HomeActivity home = home("5000.00");
		home.findViewById(R.id.btn_out).performClick();
		Intent toTake = nextStarted(home);
		TakeMoneyActivity take = launch(toTake);
		// On the sell screen the tail is written with two spaces.
		waitFor(take, R.id.tv_card, "尾号  4567");
		assertEquals("5000.00元", shown(take, R.id.tv_money));
		// With no lower limit set, the quick-sell line offers the whole 5000.00 holding.
		waitUntil(() -> shown(take, R.id.tv_limit_amount).endsWith("本次可快速卖出金额为5000.00元"));

		type(take, "1000");
		take.findViewById(R.id.btn_submit).performClick();
		Intent toSuccess = nextStarted(take);
		Activity success = launch(toSuccess);
		assertEquals(TakeMoneySuccessActivity.class, success.getClass());
		// The amount text uses a non-breaking space, so it is replaced before comparing.
		assertEquals("快速卖出  1000.00元", shown(success, R.id.tv_money).replace('\u00a0', ' '));
		assertEquals("注意查看尾号：4567卡内余额", shown(success, R.id.tv_message));
		// A quick sale credits the card at once: 50000.00 + 1000 = 51000.00, and shares fall
		// 5000.00 - 1000 = 4000.00.
		assertEquals(new BigDecimal("51000.00"), card4567.balance);
		assertEquals(new BigDecimal("4000.00"), bank.holding(USER, Fund.JS).shares);
		success.findViewById(R.id.btn_submit).performClick();
		returnResult(take, toSuccess, success);
		returnResult(home, toTake, take);
		refreshed();
		waitFor(home, R.id.mtv_total_money, "4000.00");

		// normal: the expected date is shown before submitting; the card is credited on that day
		home.findViewById(R.id.btn_out).performClick();
		TakeMoneyActivity normal = launch(nextStarted(home));
		waitFor(normal, R.id.tv_money, "4000.00元");
		// Switches to quick and back to normal on each poll until the normal-sale line shows its
		// two dates.
		waitUntil(() -> {
			normal.findViewById(R.id.tv_quick).performClick();
			normal.findViewById(R.id.tv_common).performClick();
			return shown(normal, R.id.tv_limit_amount).matches("普通卖出资金预计\\d{4}-\\d\\d-\\d\\d到账，收益计算至\\d{4}-\\d\\d-\\d\\d");
		});
		type(normal, "500");
		normal.findViewById(R.id.btn_submit).performClick();
		Activity done = launch(nextStarted(normal));
		assertEquals("普通卖出  500.00元", shown(done, R.id.tv_money).replace('\u00a0', ' '));
		assertEquals(new BigDecimal("3500.00"), bank.holding(USER, Fund.JS).shares);
		// Shares drop at once to 3500.00, but the card is credited only when the clock reaches
		// Thursday 09:00: 51000.00 + 500 = 51500.00.
		assertEquals(new BigDecimal("51000.00"), card4567.balance);
		clock(wednesday.plusDays(1).atTime(9, 0));
		assertEquals(new BigDecimal("51500.00"), card4567.balance);
	}

	private void submit(Activity screen, String amount) {
		type(screen, amount);
		screen.findViewById(R.id.btn_submit).performClick();
	}

	@Test
	public void amountsTheClientRefuses() {
		start();
		holding5000();
		HomeActivity home = home("5000.00");
		home.findViewById(R.id.btn_in).performClick();
		SaveMoneyActivity save = launch(nextStarted(home));
		waitFor(save, R.id.tv_card, "尾号4567");
		// A zero amount is refused with a toast before any request.
		submit(save, "0");
		assertEquals("亲，买入金额应大于0元", ShadowToast.getTextOfLatestToast());
		// One cent more than …4567's 50000.00 balance.
		submit(save, "50000.01");
		assertEquals("亲，您的卡内余额不足，请重新输入哦", ShadowToast.getTextOfLatestToast());
		// Both refusals stay on the client, so no trade is recorded.
		assertTrue(bank.trades.isEmpty());

		// A per-user quick limit of 2000.00, below the 5000.00 holding, so the quick-sell line
		// offers only 2000.00.
		bank.quickUserLimit = new BigDecimal("2000.00");
		home.findViewById(R.id.btn_out).performClick();
		TakeMoneyActivity take = launch(nextStarted(home));
		waitUntil(() -> shown(take, R.id.tv_limit_amount).endsWith("本次可快速卖出金额为2000.00元"));
		((TextView) take.findViewById(R.id.et_money)).onEditorAction(EditorInfo.IME_ACTION_NEXT); // the keyboard's next key
		// 5000.01 exceeds the 5000.00 holding: the message shows inline and submit is disabled.
		type(take, "5000.01");
		assertEquals("亲，您输入的金额已超过您的购买余额，请重新输入", shown(take, R.id.tv_message));
		assertFalse(take.findViewById(R.id.btn_submit).isEnabled());
		type(take, "3000");
		// 3000 is within the holding but above the 2000.00 quick limit.
		assertEquals("亲，您输入的金额超过今日可快速卖出限额，请重新输入", shown(take, R.id.tv_message));
		assertFalse(take.findViewById(R.id.btn_submit).isEnabled());
		// Normal selling is not bound by the quick limit; retyping makes the check run again under
		// the new type.
		take.findViewById(R.id.tv_common).performClick();
		type(take, "3000");
		assertTrue(take.findViewById(R.id.btn_submit).isEnabled());
		// A zero amount passes typing but is refused at submit with a toast.
		submit(take, "0");
		assertEquals("亲，卖出金额应大于0元", ShadowToast.getTextOfLatestToast());
		assertTrue(bank.trades.isEmpty());
	}

	@Test
	public void aFirstBuyWhoseSigningFailsSaysSoAndBuysNothing() {
		start();
		bank.users.get(USER).securityAccrem = card4567.accrem;
		HomeActivity home = home("0.00");
		home.findViewById(R.id.btn_in).performClick();
		SaveMoneyActivity save = launch(nextStarted(home));
		waitFor(save, R.id.tv_card, "尾号4567");
		bank.cards.remove(card4567); // the card is unbound meanwhile, so signing with it fails
		submit(save, "1000");
		// The signing error comes back as a toast. After further refreshes the latest toast still
		// starts with it, no success screen opens and no trade is recorded.
		PensionCardTest.waitToast("该卡不是您名下的借记卡");
		refreshed();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该卡不是您名下的借记卡"));
		assertNull(shadowOf(save).getNextStartedActivity());
		assertTrue(bank.trades.isEmpty());
	}

	@Test
	public void exhaustedQuickPoolShowsItsMessage() {
		start();
		holding5000();
		// The fund's quick pool holds 100.00, below the 1000 requested, while the user's quick
		// line still shows 5000.00.
		bank.quickPoolLimit = new BigDecimal("100.00");
		HomeActivity home = home("5000.00");
		home.findViewById(R.id.btn_out).performClick();
		TakeMoneyActivity take = launch(nextStarted(home));
		waitUntil(() -> shown(take, R.id.tv_limit_amount).endsWith("本次可快速卖出金额为5000.00元"));
		submit(take, "1000");
		// The bank's message and code are shown to the user exactly as returned.
		waitUntil(() -> "快速取现头寸不足基金公司快速卖出账户余额不足，请您稍后重试或做普通卖出 [0009996]".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(take).getNextStartedActivity());
		// The failed sale changes neither the holding nor the card balance.
		assertEquals(new BigDecimal("5000.00"), bank.holding(USER, Fund.JS).shares);
		assertEquals(new BigDecimal("50000.00"), card4567.balance);
	}
}
