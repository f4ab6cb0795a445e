/*
 * Tests the automatic-buy plan screens against the bank state: a plan is created, shown, modified
 * and cancelled; the list opens with no card; an amount under 100 is refused; and the history
 * pages. Each test signs in with fund JS current, then checks both the screens' texts and the
 * bank's records.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.welmenix.bocop.pension.activity.AutoDealActivity;
import com.welmenix.bocop.pension.activity.AutoDealListActivity;
import com.welmenix.bocop.pension.activity.HomeActivity;
import com.welmenix.bocop.pension.activity.SaveMoneyActivity;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.utils.DateUtils;
import com.welmenix.bocop.pension.view.LoadMoreAdapter;
import com.welmenix.bocop.pension.view.LoadMoreView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bankserver.BankState;

public class AutoDealTest extends AppTestCase {

	/** Save money's title button "设定自动买入", once its cards are in, opens the plan list. */
	private AutoDealListActivity openPlans() {
		// openPlans waits for the card view to show "尾号4567" so the cards have loaded before the
		// title button is pressed.
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		SaveMoneyActivity save = launch(SaveMoneyActivity.class);
		waitUntil(() -> texts(save.findViewById(R.id.card_select_view)).contains("尾号4567"));
		save.getTitlebarView().getRightButton().performClick();
		Intent next = nextStarted(save);
		assertEquals(AutoDealListActivity.class.getName(), next.getComponent().getClassName());
		return launch(next);
	}

	/**
	 * The plan list's ListView.
	 */
	private static ListView list(AutoDealListActivity plans) {
		return plans.findViewById(R.id.lv);
	}

	@Test
	public void aPlanIsCreatedShownModifiedAndCancelled() {
		AutoDealListActivity plans = openPlans();
		// The add button shows once the list has loaded with no plan.
		waitUntil(() -> plans.findViewById(R.id.tv_add).isShown());
		plans.findViewById(R.id.tv_add).performClick();
		Intent addIntent = nextStarted(plans);
		AutoDealActivity add = launch(addIntent);
		waitUntil(() -> add.findViewById(R.id.btn_submit).isEnabled());
		agreementGuardsSubmit(add);
		add.findViewById(R.id.rl_select_card).performClick();
		// In the card dialog, position 1 picks bank.cards.get(1), the card the plan is later
		// checked against.
		Dialog cards = ShadowDialog.getLatestDialog();
		((ListView) cards.findViewById(R.id.lv)).performItemClick(null, 1, 1);
		((EditText) add.findViewById(R.id.et_min_amount)).setText("1000");
		add.findViewById(R.id.btn_submit).performClick();
		waitUntil(add::isFinishing);
		BankState.Card card = bank.cards.get(1);
		assertEquals(1, bank.plans.size());
		BankState.Plan plan = bank.plans.get(0);
		assertEquals(card.accrem, plan.accrem);
		// The amount typed as "1000" is stored with two decimals.
		assertEquals("1000.00", plan.minAmount);

		// Results are not delivered automatically here, so the add screen's result is handed back
		// to make the list reload.
		shadowOf(plans).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		waitUntil(() -> list(plans).getChildCount() == 1);
		// The row shows the chosen card's tail "4321", "0.00" and the minimum of 1000.00.
		assertTrue(texts(list(plans)).containsAll(Arrays.asList("尾号 4321", "0.00", "1000.00")));

		// the next morning the plan buys what is above 1000.00 on the card
		bank.clock = Clock.offset(bank.clock, Duration.ofDays(1));
		// The clock was moved a day ahead just before this step.
		plans.findViewById(R.id.btn_modify).performClick();
		Intent modifyIntent = nextStarted(plans);
		AutoDealActivity modify = launch(modifyIntent);
		EditText amount = modify.findViewById(R.id.et_min_amount);
		assertEquals("1000.00", amount.getText().toString());
		amount.setText("2000");
		waitUntil(() -> modify.findViewById(R.id.btn_submit).isEnabled());
		modify.findViewById(R.id.btn_submit).performClick();
		waitUntil(modify::isFinishing);
		// A modified amount is stored as typed, "2000", unlike the formatted "1000.00" stored on
		// creation.
		assertEquals("2000", plan.minAmount);
		// The …4321 card held 20000.00; the next-morning buy under the old 1000.00 minimum took
		// 19000.00, leaving 1000.00.
		assertEquals("1000.00", card.balance.toPlainString());
		BankState.Trade bought = bank.trades.get(0);
		// Type and amount are joined so one assertion checks both: type "4", amount 19000.00.
		assertEquals("4 19000.00", bought.type + " " + bought.amount);
		// Unlike the add step, this one also passes the result intent back.
		shadowOf(plans).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		waitUntil(() -> texts(list(plans)).contains("2000"));
		// The list row also shows the 19000.00 bought; the row's texts are the failure message.
		assertTrue(texts(list(plans)).toString(), texts(list(plans)).contains("19000.00"));

		plans.findViewById(R.id.btn_backout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancelling first asks for confirmation in a dialog.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("亲，您确定要撤销该自动买入吗？"));
		confirm.findViewById(R.id.btn_confirm).performClick();
		// After cancelling, the list shows the add button again and hides the modify and cancel
		// buttons.
		waitUntil(() -> plans.findViewById(R.id.tv_add).isShown() && !plans.findViewById(R.id.ll_btn_container).isShown());
		assertTrue(!plan.active);
		List<String> logged = new ArrayList<>();
		for (BankState.PlanLog l : bank.planLog)
			logged.add(l.type + " " + l.minAmount);
		// One log entry per action, in order: "01" on creation with 1000.00, "02" on modification
		// with 2000, and "03" on cancellation carrying the last amount, 2000.
		assertEquals(Arrays.asList("01 1000.00", "02 2000", "03 2000"), logged);
	}

	@Test
	public void withNoCardTheTitleButtonStillOpensThePlanList() {
		signIn();
		// With no cards, the buy screen toasts "查询无记录", yet the title button still opens the list,
		// with no "lmtamt" extra.
		bank.cards.clear();
		GlobaleParms.currentFund = Fund.JS;
		SaveMoneyActivity save = launch(SaveMoneyActivity.class);
		PensionCardTest.waitToast("查询无记录");
		save.getTitlebarView().getRightButton().performClick();
		Intent next = nextStarted(save);
		assertEquals(AutoDealListActivity.class.getName(), next.getComponent().getClassName());
		assertNull(next.getStringExtra("lmtamt"));
	}

	@Test
	public void anAmountUnder100IsRefusedWithItsMessage() {
		AutoDealListActivity plans = openPlans();
		waitUntil(() -> plans.findViewById(R.id.tv_add).isShown());
		plans.findViewById(R.id.tv_add).performClick();
		AutoDealActivity add = launch(nextStarted(plans));
		waitUntil(() -> add.findViewById(R.id.btn_submit).isEnabled());
		((EditText) add.findViewById(R.id.et_min_amount)).setText("99.99");
		add.findViewById(R.id.btn_submit).performClick();
		// Checked right after the click: the refusal happens on the client, the screen stays open
		// and the bank records no plan.
		assertEquals("亲，最小留存金额最小为100元", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
		assertTrue(bank.plans.isEmpty());
	}

	@Test
	public void planHistoryListsRecordsNewestFirstAndLoadsMorePastAPage() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		String cardNo = bank.cards.get(0).accno;
		// Twelve entries dated 12 down to 1 days back: the first is "01", the last is "03" and the
		// rest are "02", with minimum amounts 100 to 111.
		for (int i = 0; i < 12; i++) {
			BankState.PlanLog l = new BankState.PlanLog();
			l.userId = "zhangsan";
			l.fund = Fund.JS;
			l.type = i == 0 ? "01" : i == 11 ? "03" : "02";
			l.date = bank.today().minusDays(12 - i);
			l.time = "090000";
			l.cardNo = cardNo;
			l.minAmount = String.valueOf(100 + i);
			bank.planLog.add(l);
		}
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.ll_query).performClick();
		home.findViewById(R.id.rl_title).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_invest_record).performClick();
		ListView records = home.findViewById(R.id.lv_invest);
		// The first page holds 11 rows, ten records plus the load-more row at index 10.
		waitUntil(() -> records.isShown() && records.getAdapter() != null && records.getAdapter().getCount() == 11);
		assertEquals("自动买入协议", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		LoadMoreAdapter adapter = (LoadMoreAdapter) records.getAdapter();
		// Newest first: row 0 is yesterday's "03" cancellation with 111, labelled with the
		// cancellation date.
		assertEquals(Arrays.asList("取消日期 ", DateUtils.formatDate(ymd(bank.today().minusDays(1))), "尾号  4567", "最低保留金额(元)", "111"),
				texts(adapter.getView(0, null, records)));
		assertTrue(adapter.getView(10, null, records) instanceof LoadMoreView);

		adapter.getView(10, null, records).findViewById(R.id.tv).performClick();
		waitUntil(() -> adapter.getCount() == 12);
		// After loading more, the count is 12 with no load-more row, and the last row is the
		// oldest, the "01" creation from 12 days back with 100.
		assertEquals(Arrays.asList("新建日期", DateUtils.formatDate(ymd(bank.today().minusDays(12))), "尾号  4567", "最低保留金额(元)", "100"),
				texts(adapter.getView(11, null, records)));
	}

	/**
	 * Formats a date as yyyyMMdd, the form these tests pass to DateUtils.formatDate.
	 */
	static String ymd(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
	}
}
