/*
 * Tests of the pension balance screen, the income screen's three chart and list types, and the
 * query tab's trade records with paging, type filters, reloading on each show, the empty view and
 * a fund switch. Each test first puts holdings, dividends and trades into the bank fixture through
 * hold and trade. It then opens screens from the home or cover page and reads them through rows,
 * titles and text once their asynchronous loads show.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.HomeActivity;
import com.welmenix.bocop.pension.activity.IncomeActivity;
import com.welmenix.bocop.pension.activity.PensionBalanceActivity;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import bankserver.BankState;

/** My pension balance, the income screen and the query tab's trading records. */
public class IncomeRecordsTest extends AppTestCase {

	/**
	 * Sets the fixture holding of the test user for one fund. The strings keep their scale, so
	 * "500.00" is expected on screen as 500.00.
	 */
	private void hold(Fund f, String shares, String total) {
		BankState.Holding h = bank.holding("zhangsan", f);
		h.shares = new BigDecimal(shares);
		h.totalDividend = new BigDecimal(total);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The rows a list shows (data rows through the adapter, footer included), as their visible texts. */
	private static List<List<String>> rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		List<List<String>> out = new ArrayList<>();
		// getView with no recycled view renders every position, whether or not it is on screen.
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.add(texts(a.getView(i, null, lv)));
		return out;
	}

	/** Taps an option of the popup the title opened. */
	private static void pick(View title, int option) {
		title.performClick();
		// The popup is taken as the application shadow's latest one, so this helper relies on the
		// title click having just opened it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(option).performClick();
	}

	@Test
	public void myPensionShowsBothFundsBalancesAndTheirTotal() {
		signIn();
		hold(Fund.JS, "12345.67", "98.76");
		hold(Fund.ZY, "500.00", "7.50");
		CoverPageActivity cover = launch(CoverPageActivity.class);
		TextView js = cover.findViewById(R.id.tv_seven_income_b);
		waitUntil(() -> js.getText().toString().endsWith("%"));
		((View) js.getParent()).performClick();
		// Tapping the second yield's row makes JS the current fund before home opens.
		assertEquals(Fund.JS, GlobaleParms.currentFund);
		HomeActivity home = launch(nextStarted(cover));
		home.findViewById(R.id.ll_more).performClick();
		home.getCurrentFragment().getView().findViewById(R.id.rl_pension).performClick();
		Intent next = nextStarted(home);
		assertEquals(PensionBalanceActivity.class.getName(), next.getComponent().getClassName());
		PensionBalanceActivity balance = launch(next);
		View root = balance.getWindow().getDecorView();
		// Balances load asynchronously. The total is the sum of the shares, 12345.67 + 500.00 =
		// 12845.67, while the dividends 98.76 and 7.50 appear only per fund.
		waitUntil(() -> text(root, R.id.tv_total).equals("12845.67"));
		assertEquals("12345.67元", text(root, R.id.tv_income_js));
		assertEquals("500.00元", text(root, R.id.tv_income_zy));
		assertEquals("98.76元", text(root, R.id.tv_total_js));
		assertEquals("7.50元", text(root, R.id.tv_total_zy));
		LocalDate y = bank.today().minusDays(1);
		// setScale(4) on the fixture's yield gives the four decimals the screen shows.
		assertEquals(bank.rate(Fund.JS, y).yield.setScale(4) + "%", text(root, R.id.tv_tt_income_js));
		assertEquals(bank.rate(Fund.ZY, y).yield.setScale(4) + "%", text(root, R.id.tv_tt_income_zy));
	}

	private static String day(LocalDate d) {
		// Dates are compared in ISO year-month-day text.
		return d.toString();
	}

	/** The screen's title, then the chart's title, headline figure, start and end dates. */
	private static List<String> titles(IncomeActivity income) {
		View chart = income.findViewById(R.id.bvg);
		return List.of(text(income.findViewById(R.id.rl_title), R.id.tv_title), text(chart, R.id.tv_title),
				text(chart, R.id.tv_data), text(chart, R.id.tv_start_time), text(chart, R.id.tv_end_time));
	}

	@Test
	public void incomeScreenShowsCurveAndListPerTypeNewestFirst() {
		signIn();
		GlobaleParms.currentFund = Fund.ZY;
		LocalDate y = bank.today().minusDays(1);
		BankState.Holding h = bank.holding("zhangsan", Fund.ZY);
		// Ten daily dividends end yesterday: i=1 gives 0.01 on y-9 and i=10 gives 0.10 on y, and
		// they sum to the 0.55 total set next.
		for (int i = 1; i <= 10; i++)
			h.dividends.put(y.minusDays(10 - i), new BigDecimal(i).movePointLeft(2));
		h.totalDividend = new BigDecimal("0.55");
		HomeActivity home = launch(HomeActivity.class);
		home.getCurrentFragment().getView().findViewById(R.id.ll_income_seven).performClick();
		Intent next = nextStarted(home);
		assertEquals(IncomeActivity.INCOME_SEVEN, next.getIntExtra(IncomeActivity.INCOME_TYPE_KEY, -1));
		IncomeActivity income = launch(next);
		ListView lv = income.findViewById(R.id.lv);
		// The seven-day yield list covers 30 days, from yesterday back to y-29, while the curve
		// spans only y-6 to y.
		waitUntil(() -> lv.isShown() && lv.getAdapter() != null && lv.getAdapter().getCount() == 30);
		BankState.Rate r = bank.rate(Fund.ZY, y);
		assertEquals(List.of("七日年化收益率", "七日年化走势", r.yield.setScale(4) + "%", day(y.minusDays(6)), day(y)), titles(income));
		assertEquals(List.of(day(y), r.yield.setScale(4) + "%"), rows(lv).get(0));
		assertEquals(day(y.minusDays(29)), rows(lv).get(29).get(0));

		// The second option shows the fundIncome figures on the same dates and is checked without
		// waiting.
		pick(income.findViewById(R.id.rl_title), R.id.ll_two);
		assertEquals(List.of("万份收益", "万份收益走势", r.fundIncome.setScale(4) + "元", day(y.minusDays(6)), day(y)), titles(income));
		assertEquals(List.of(day(y), r.fundIncome.setScale(4) + "元"), rows(lv).get(0));

		pick(income.findViewById(R.id.rl_title), R.id.ll_three);
		// The third option lists the stored dividends, so the count drops to the ten days set
		// above, newest first.
		waitUntil(() -> lv.isShown() && lv.getAdapter().getCount() == 10);
		assertEquals(List.of("累计收益", "近一周累计收益走势", "0.55元", day(y.minusDays(6)), day(y)), titles(income));
		assertEquals(List.of(day(y), "0.10元"), rows(lv).get(0));
		assertEquals(List.of(day(y.minusDays(9)), "0.01元"), rows(lv).get(9));
	}

	/** Records for zhangsan through the server's own buy and quick-redeem rules, oldest first (amounts 1, 2, ...). */
	private void trade(Fund f, int buys, int sells) {
		// Signing the account and giving it 1000.00 shares lets both buys and quick redeems pass
		// the fixture's rules.
		bank.account("zhangsan", f.corpCode).signed = true;
		bank.holding("zhangsan", f).shares = new BigDecimal("1000.00");
		for (int i = 1; i <= buys + sells; i++) {
			JsonObject q = new JsonObject();
			q.addProperty("corpCode", f.corpCode);
			q.addProperty("fundCode", f.fundCode);
			q.addProperty("accrem", bank.cards.get(0).accrem);
			// Buys get amounts 1 to buys and sells get 1 to sells. So trade(JS, 22, 3) makes buys
			// 1..22 and then sells 1..3, and the sell of 3 is the newest record.
			q.addProperty("amount", String.valueOf(i <= buys ? i : i - buys));
			if (i <= buys)
				bank.buy("zhangsan", q);
			else
				bank.ransom("zhangsan", q, true);
		}
	}

	private static ListView queryList(HomeActivity home) {
		home.findViewById(R.id.ll_query).performClick();
		return home.getCurrentFragment().getView().findViewById(R.id.lv);
	}

	private static void waitCount(ListView lv, int n) {
		waitUntil(() -> lv.isShown() && lv.getAdapter() != null && lv.getAdapter().getCount() == n);
	}

	@Test
	public void queryTabListsTradesByTypeWithLoadMoreAndReloadsOnEachShow() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		trade(Fund.JS, 22, 3);
		HomeActivity home = launch(HomeActivity.class);
		ListView lv = queryList(home);
		View title = home.getCurrentFragment().getView().findViewById(R.id.rl_title);
		// The 25 records show as the newest 20 plus a load-more footer, 21 rows in all.
		waitCount(lv, 21);
		String today = day(bank.today());
		List<String> newest = rows(lv).get(0);
		assertEquals("快速卖出", newest.get(0));
		assertTrue(newest.get(1).startsWith(today + " "));
		// The newest row is the quick sell of 3, shown as -3.00 with its status text.
		assertEquals(List.of("-3.00", "交易成功"), newest.subList(2, 4));
		assertEquals(List.of("点击加载更多"), rows(lv).get(20));
		// Tapping the footer's text loads the remaining five. At 25 rows no footer is left, and
		// the last row is the oldest record, the buy of 1.
		lv.getAdapter().getView(20, null, lv).findViewById(R.id.tv).performClick();
		waitCount(lv, 25);
		assertEquals(List.of("买入", "+1.00", "申请已受理"), List.of(rows(lv).get(24).get(0), rows(lv).get(24).get(2), rows(lv).get(24).get(3)));

		pick(title, R.id.ll_take_out);
		// The sell filter leaves the 3 sells, each shown with a minus sign.
		waitCount(lv, 3);
		assertEquals("卖出", text(title, R.id.tv_title));
		for (List<String> row : rows(lv))
			assertTrue(row.toString(), row.get(2).startsWith("-"));
		pick(title, R.id.ll_save);
		// The buy filter has 22 records, so again 20 rows plus the footer, with +22.00 newest.
		waitCount(lv, 21);
		assertEquals("+22.00", rows(lv).get(0).get(2));
		for (List<String> row : rows(lv).subList(0, 20))
			assertEquals("买入", row.get(0));

		// A new buy of 1 arrives while the tab is away, so showing the tab again must reload the
		// list and bring +1.00 to the top.
		trade(Fund.JS, 1, 0);
		home.findViewById(R.id.ll_pension).performClick();
		queryList(home);
		waitUntil(() -> lv.isShown() && lv.getAdapter().getCount() == 21 && rows(lv).get(0).get(2).equals("+1.00"));
		assertEquals("明细", text(title, R.id.tv_title));
	}

	@Test
	public void queryTabWithNoRecordsShowsTheEmptyView() {
		signIn();
		GlobaleParms.currentFund = Fund.ZY;
		// Records exist only for JS while ZY is current, so the ZY list is empty.
		trade(Fund.JS, 1, 0);
		HomeActivity home = launch(HomeActivity.class);
		queryList(home);
		View empty = home.getCurrentFragment().getView().findViewById(R.id.ll_empty);
		waitUntil(empty::isShown);
		assertEquals(List.of("暂无数据"), texts(empty));
	}

	@Test
	public void aFundSwitchListsTheNewFundsRecordsOnce() {
		signIn();
		GlobaleParms.currentFund = Fund.JS;
		trade(Fund.JS, 3, 0);
		trade(Fund.ZY, 2, 0);
		HomeActivity home = launch(HomeActivity.class);
		ListView lv = queryList(home);
		waitCount(lv, 3);
		home.findViewById(R.id.ll_index).performClick();
		// Choosing the other fund on the index tab makes ZY current.
		home.findViewById(R.id.ll_fund_a).performClick();
		assertEquals(Fund.ZY, GlobaleParms.currentFund);
		queryList(home);
		waitCount(lv, 2);
		long settled = System.currentTimeMillis() + 500;
		// After the two ZY rows appear, half a second more must pass with no late load changing
		// the count or the first row, which shows the switch loads only once.
		waitUntil(() -> System.currentTimeMillis() > settled);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("+2.00", rows(lv).get(0).get(2));
	}
}
