/*
 * Checks the home screen's pension and product tabs against figures set in the bank. A holding
 * gives the balance, the total income and yesterday's income. The bank's rate for yesterday gives
 * the yield and fundIncome figures, shown to four decimals. The shown figures count up frame by
 * frame, so waitText moves the main looper's clock 100 ms per check until the text matches.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;

import com.welmenix.bocop.pension.activity.HomeActivity;
import com.welmenix.bocop.pension.activity.SaveMoneyActivity;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

import org.junit.Test;

import bankserver.BankServer;
import bankserver.BankState;

public class PensionHomeTest extends AppTestCase {

	/** Gives zhangsan a holding in the fund: balance, total income and yesterday's income. */
	private void hold(Fund f, String shares, String total, String yesterday) {
		// The dividend is keyed by bank.today() minus one day, which is the day the tab reports as
		// yesterday's income.
		BankState.Holding h = bank.holding("zhangsan", f);
		h.shares = new BigDecimal(shares);
		h.totalDividend = new BigDecimal(total);
		h.dividends.put(bank.today().minusDays(1), new BigDecimal(yesterday));
	}

	/** Runs the main looper with its clock moving (the figures count up frame by frame) until the text shows. */
	static void waitText(TextView v, String text) {
		waitUntil(() -> {
			// idleFor moves the looper's clock forward, unlike a plain idle, so timed counting
			// steps get to run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return text.equals(v.getText().toString());
		});
	}

	private void assertFigures(HomeActivity home, Fund f, String balance, String total, String yesterday) {
		BankState.Rate r = bank.rate(f, bank.today().minusDays(1));
		waitText(home.findViewById(R.id.mtv_total_money), balance);
		waitText(home.findViewById(R.id.mtv_total_income), total);
		waitText(home.findViewById(R.id.mtv_yesterday_income), yesterday);
		// Rates are set to 4 decimal places before they are compared, so a yield of 2.5 must show
		// as 2.5000.
		waitText(home.findViewById(R.id.mtv_seven_income), r.yield.setScale(4).toPlainString());
		waitText(home.findViewById(R.id.mtv_ten_income), r.fundIncome.setScale(4).toPlainString());
		assertEquals(f.name, ((TextView) home.findViewById(R.id.tv_fund_name)).getText().toString());
	}

	@Test
	public void pensionTabShowsTheCurrentFundsFiguresAndFollowsAFundSwitch() {
		signIn();
		hold(Fund.JS, "12345.67", "98.76", "1.23");
		hold(Fund.ZY, "500.00", "7.50", "0.09");
		GlobaleParms.currentFund = Fund.JS;
		HomeActivity home = launch(HomeActivity.class);
		assertFigures(home, Fund.JS, "12345.67", "98.76", "1.23");

		// The fund is switched from the product tab, where the first fund row makes ZY current,
		// and the pension figures must follow it.
		home.findViewById(R.id.ll_index).performClick();
		home.findViewById(R.id.ll_fund_a).performClick();
		assertFigures(home, Fund.ZY, "500.00", "7.50", "0.09");
	}

	@Test
	public void productTabListsBothFundsYieldsAndChoosingOneMakesItCurrent() {
		signIn();
		GlobaleParms.currentFund = Fund.ZY;
		HomeActivity home = launch(HomeActivity.class);
		home.findViewById(R.id.ll_index).performClick();
		LocalDate y = bank.today().minusDays(1);
		BankState.Rate zy = bank.rate(Fund.ZY, y), js = bank.rate(Fund.JS, y);
		// On the product tab the a row shows ZY and the b row shows JS, with % after the yield.
		waitText(home.findViewById(R.id.tv_today_income_a), zy.yield.setScale(4).toPlainString() + "%");
		assertEquals(zy.fundIncome.setScale(4).toPlainString(), ((TextView) home.findViewById(R.id.tv_tt_income_a)).getText().toString());
		assertEquals(js.yield.setScale(4).toPlainString() + "%", ((TextView) home.findViewById(R.id.tv_today_income_b)).getText().toString());
		assertEquals(js.fundIncome.setScale(4).toPlainString(), ((TextView) home.findViewById(R.id.tv_tt_income_b)).getText().toString());

		// Choosing fund b makes JS current and goes back to tab 0, which shows the fund's name.
		home.findViewById(R.id.ll_fund_b).performClick();
		assertEquals(Fund.JS, GlobaleParms.currentFund);
		assertEquals(0, home.getCurrentTabIndex());
		assertEquals(Fund.JS.name, ((TextView) home.findViewById(R.id.tv_fund_name)).getText().toString());
	}

	@Test
	public void aRefreshAfterASaveOpensNoSecondSaveScreen() {
		signIn();
		bank.account("zhangsan", Fund.JS.corpCode).signed = true;
		bank.account("zhangsan", Fund.JS.corpCode).ransomAccrem = bank.cards.get(0).accrem;
		GlobaleParms.currentFund = Fund.JS;
		BankServer.stop(); // the tab's first queries fail, so it offers its refresh button
		HomeActivity home = launch(HomeActivity.class);
		View flush = home.findViewById(R.id.trb_flush);
		// Waits for the refresh button, then restarts the server before the save and the refresh.
		waitUntil(flush::isShown);
		BankServer.start();
		home.findViewById(R.id.btn_in).performClick();
		assertEquals(SaveMoneyActivity.class.getName(), nextStarted(home).getComponent().getClassName());

		// After one save screen was started, the refresh must start no other activity.
		flush.performClick();
		BuyAndRedeemTest.refreshed();
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
