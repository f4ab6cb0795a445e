/*
 * Robolectric tests of the cover page against the bank fixture held in bank. They cover the two
 * funds' yields for yesterday, the advert pager, the fund row leading to login, an advert's link,
 * the pager turning again after a cancelled drag, and the update-check dialogs. Each test launches
 * the activity, waits for its asynchronous loading to show, then checks views, the next started
 * intent or whether the activity is finishing.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.LoginActivity;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.utils.MyTextUtils;
import com.welmenix.bocop.pension.view.AutoImageViewPager;
import com.dratania.ofa.ui.BocopImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import bankserver.BankServer;

public class CoverPageTest extends AppTestCase {

	@Test
	public void showsBothYieldsAdvertsAndNewsThenAFundLeadsToLogin() {
		CoverPageActivity cover = launch(CoverPageActivity.class);
		TextView zy = cover.findViewById(R.id.tv_seven_income_a);
		TextView js = cover.findViewById(R.id.tv_seven_income_b);
		// The yields load asynchronously, so the test waits until the second one carries its
		// percent sign and the notice status is set before reading either text.
		waitUntil(() -> js.getText().toString().endsWith("%") && UserLocalData.getNoticeStatus());

		String yesterday = bank.today().minusDays(1).toString();
		// The expected text is the fixture's yield for yesterday passed through
		// MyTextUtils.addZero with 4, then a percent sign.
		assertEquals(MyTextUtils.addZero(bank.rate(Fund.ZY, bank.today().minusDays(1)).yield.toString(), 4) + "%", zy.getText());
		assertEquals(MyTextUtils.addZero(bank.rate(Fund.JS, bank.today().minusDays(1)).yield.toString(), 4) + "%", js.getText());
		// The two funds must show different texts, or swapping the two views would go unnoticed;
		// yesterday's date serves as the failure message.
		assertFalse(yesterday, zy.getText().equals(js.getText()));

		ViewPager adverts = cover.findViewById(R.id.avp);
		// The wait ends only when the pager has one page per fixture advert and its first child's
		// image has been set.
		waitUntil(() -> adverts.getAdapter().getCount() == bank.adverts.size()
				&& ((ImageView) adverts.getChildAt(0)).getDrawable() != null);

		((android.view.View) zy.getParent()).performClick();
		// With no signIn, clicking the row that holds the first yield starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), nextStarted(cover).getComponent().getClassName());
	}

	@Test
	public void anAdvertOpensItsLinkedPageAsGiven() {
		// This is set before launch so the adverts the page loads already carry the link, which
		// must reach the VIEW intent unchanged.
		bank.adverts.get(1).linkedUrl = "https://bank.example/advert/2.html";
		CoverPageActivity cover = launch(CoverPageActivity.class);
		AutoImageViewPager adverts = cover.findViewById(R.id.avp);
		waitUntil(() -> adverts.getAdapter().getCount() == bank.adverts.size());
		adverts.setCurrentItem(1);
		adverts.getCurrentImageView(1).performClick();
		Intent open = nextStarted(cover);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://bank.example/advert/2.html", open.getDataString());
	}

	@Test
	public void advertPagerTurnsAgainAfterAParentTakesTheDrag() {
		CoverPageActivity cover = launch(CoverPageActivity.class);
		ViewPager adverts = cover.findViewById(R.id.avp);
		waitUntil(() -> adverts.getChildAt(0) instanceof BocopImageView);
		long t = SystemClock.uptimeMillis();
		// A down, a move and a cancel at one point act like a parent taking over the drag.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL })
			adverts.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
		// The pager must still turn to page 1 on its own after the cancel, or this wait never
		// ends.
		waitUntil(() -> adverts.getCurrentItem() == 1);
	}

	@Test
	public void requiredUpdateShowsTheForcedDialog() {
		bank.version = "9.0";
		// A higher version with needUpdate "1" is the forced case, and its dialog's cancel button
		// finishes the cover page.
		bank.needUpdate = "1";
		CoverPageActivity cover = launch(CoverPageActivity.class);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退出"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).toString(),
				texts(dialog.getWindow().getDecorView()).contains("发现新版本，版本号为9.0，是否更新到最新版本？"));
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertTrue(cover.isFinishing());
	}

	@Test
	public void unreachableServerShowsTheErrorDialogWhoseButtonClosesTheApp() {
		// With the server stopped, the update check fails and the page shows an error dialog whose
		// confirm button finishes it.
		BankServer.stop();
		try {
			CoverPageActivity cover = launch(CoverPageActivity.class);
			waitUntil(() -> ShadowDialog.getLatestDialog() != null
					&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获取应用更新信息失败，请检查网络连接!"));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
			assertTrue(cover.isFinishing());
		} finally {
			// The server is restarted in finally so later tests find it running even when this one
			// fails.
			BankServer.start();
		}
	}
}
