/*
 * Tests the settings area of the app under Robolectric: the version label, sending advice, the
 * update check with download and install, the share sheet, and the help, about, guide, agreement
 * and static pages. Each test clicks views, then checks the next started intent, the latest toast
 * or dialog, the log, or the server-side state kept in bank. Results that arrive through the
 * network are awaited with waitUntil. Results the activity produces itself on the click are
 * asserted at once.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.welmenix.bocop.pension.activity.AboutActivity;
import com.welmenix.bocop.pension.activity.AdviceActivity;
import com.welmenix.bocop.pension.activity.CommonShowLayoutActivity;
import com.welmenix.bocop.pension.activity.CommonWebViewActivity;
import com.welmenix.bocop.pension.activity.LoginActivity;
import com.welmenix.bocop.pension.activity.OftenProblemActivity;
import com.welmenix.bocop.pension.activity.SettingActivity;
import com.welmenix.bocop.pension.activity.UserWizardActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.wxapi.WXEntryActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

	/**
	 * Polls until the latest dialog is showing and its view tree contains the given text, then
	 * returns that dialog. ShadowDialog only tracks the most recent dialog, so a dialog shown
	 * later replaces the earlier one. Waiting for a specific text is what tells the update prompt
	 * apart from the install prompt.
	 */
	private static Dialog dialogShowing(String text) {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsShowsTheVersion() {
		SettingActivity settings = launch(SettingActivity.class);
		// The whole label is compared, so changing its prefix or format breaks this test even when
		// the version itself is unchanged.
		assertEquals("当前版本: 1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
		settings.findViewById(R.id.rl_advice).performClick();
		assertEquals(AdviceActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void adviceIsSentAndKeptByTheServer() {
		signIn();
		AdviceActivity advice = launch(AdviceActivity.class);
		((EditText) advice.findViewById(R.id.et_advice)).setText("希望增加收益提醒");
		// The counter reads 492 after the 8 characters typed, which fits a 500-character limit
		// counted down.
		assertEquals("492", ((TextView) advice.findViewById(R.id.tv_size)).getText().toString());
		advice.findViewById(R.id.btn_submit).performClick();
		// The thanks toast and finishing are asserted right after the click, before the server has
		// the advice, so the activity must acknowledge without waiting for the reply.
		assertEquals(advice.getString(R.string.thinks_for_your_advice), ShadowToast.getTextOfLatestToast());
		assertTrue(advice.isFinishing());
		// The request is asynchronous, so the stored advice is awaited rather than asserted at
		// once.
		waitUntil(() -> bank.advice.size() == 1);
		assertEquals("希望增加收益提醒", bank.advice.get(0).content);
	}

	@Test
	public void theRequestLogShowsTheBodySent() {
		signIn();
		AdviceActivity advice = launch(AdviceActivity.class);
		((EditText) advice.findViewById(R.id.et_advice)).setText("希望增加收益提醒");
		advice.findViewById(R.id.btn_submit).performClick();
		// This passes only if the HTTP client logs the request body under the AsyncHttpClient tag,
		// with the advice text in it.
		waitUntil(() -> ShadowLog.getLogsForTag("AsyncHttpClient").stream()
				.anyMatch(log -> log.msg.contains("request: {") && log.msg.contains("希望增加收益提醒")));
	}

	@Test
	public void emptyAdviceShowsAdviceNotNull() {
		AdviceActivity advice = launch(AdviceActivity.class);
		((EditText) advice.findViewById(R.id.et_advice)).setText("   ");
		advice.findViewById(R.id.btn_submit).performClick();
		assertEquals(advice.getString(R.string.advice_not_null), ShadowToast.getTextOfLatestToast());
		// Nothing may reach the server, and the screen stays open so the user can retry.
		assertTrue(!advice.isFinishing() && bank.advice.isEmpty());
	}

	@Test
	public void updateCheckSaysUpToDate() {
		SettingActivity settings = launch(SettingActivity.class);
		settings.findViewById(R.id.rl_version).performClick();
		// No version is set on the server here, so its default answer must count as current for an
		// app at 1.0.0.
		waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstallAsked() throws Exception {
		// Set before launch so that the update check finds a newer version than the app's 1.0.0.
		bank.version = "1.0.1";
		SettingActivity settings = launch(SettingActivity.class);
		settings.findViewById(R.id.rl_version).performClick();
		dialogShowing("当前版本过旧，是否更新到最新版本?").findViewById(R.id.btn_confirm).performClick();

		// The install prompt appears only after the download completes, so it is awaited by its
		// own text.
		Dialog install = dialogShowing("下载完毕，是否安装?");
		File apk = new File(IApplication.download_apk_dir, "pension.apk");
		// The downloaded file must be byte-for-byte the package the server holds.
		assertArrayEquals(bank.apk, Files.readAllBytes(apk.toPath()));
		install.findViewById(R.id.btn_confirm).performClick();
		// Confirming install must start a view intent for the file URI with the package-archive
		// MIME type, which is how the system installer is reached.
		Intent view = nextStarted(settings);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		assertEquals("application/vnd.android.package-archive", view.getType());
	}

	@Test
	public void shareSheetHandsTheContentToTheChosenTarget() {
		SettingActivity settings = launch(SettingActivity.class);
		settings.findViewById(R.id.rl_share).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		GridView targets = sheet.findViewById(R.id.gv_share);
		String[] names = settings.getResources().getStringArray(R.array.share_contents);
		assertEquals(names.length, targets.getAdapter().getCount());
		// Row 1 is built with a null convertView, and its label must match entry 1 of the
		// share_contents array.
		assertEquals(names[1], ((TextView) targets.getAdapter().getView(1, null, targets).findViewById(R.id.tv_share)).getText());

		// Position 1 must map to the WeChat moments platform with the share_friend text; the share
		// service class keeps the last platform and content statically.
		targets.performItemClick(null, 1, 1);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.getLastSharePlatform());
		assertEquals(settings.getString(R.string.share_friend), UMSocialService.getLastShareContent());
		// Picking a target must also dismiss the sheet.
		assertTrue(!sheet.isShowing());
		// the WeChat callback screen starts
		launch(WXEntryActivity.class);
	}

	@Test
	public void helpAboutAgreementsGuideAndStaticPagesShowTheirContent() throws Exception {
		SettingActivity settings = launch(SettingActivity.class);
		settings.findViewById(R.id.rl_problem).performClick();
		OftenProblemActivity help = launch(nextStarted(settings));
		// Each of the six help rows must open a web page titled 常见问题.
		int[] rows = { R.id.rl_auth, R.id.rl_buy, R.id.rl_sale, R.id.rl_income, R.id.rl_register_and_login, R.id.rl_other_questions };
		for (int row : rows) {
			help.findViewById(row).performClick();
			webPageShows(nextStarted(help), "常见问题");
		}

		settings.findViewById(R.id.rl_about).performClick();
		AboutActivity about = launch(nextStarted(settings));
		assertTrue(texts(about.getWindow().getDecorView()).contains("1.0.0"));
		// The handlers are called directly with a null argument, so they must not use it.
		about.callPhone(null);
		assertEquals(Intent.ACTION_DIAL, nextStarted(about).getAction());
		about.openUrl(null);
		// The site link is compared exactly, scheme and path included.
		assertEquals("http://e.bank.example/ylb", nextStarted(about).getDataString());

		settings.findViewById(R.id.rl_service).performClick();
		UserWizardActivity guide = launch(nextStarted(settings));
		// The guide must have exactly three pages.
		assertEquals(3, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.pager)).getAdapter().getCount());

		// the agreement that the login screen's register dialog links to
		LoginActivity login = launch(LoginActivity.class);
		// The register dialog's link view opens the agreement page, which is checked like the help
		// pages.
		login.findViewById(R.id.btn_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_save_advice).performClick();
		webPageShows(nextStarted(login), "示例银行保障卡说明");

		// The screen takes its layout resource and title from the layout_id and title extras.
		CommonShowLayoutActivity rule = launch(new Intent(settings, CommonShowLayoutActivity.class)
				.putExtra("layout_id", R.layout.activity_income_rule).putExtra("title", "收益规则"));
		// More than two texts means the layout added content beyond the title bar. On failure the
		// message lists the texts found.
		assertTrue(texts(rule.getWindow().getDecorView()).toString(), texts(rule.getWindow().getDecorView()).size() > 2);
		assertTrue(texts(rule.getWindow().getDecorView()).contains("收益规则"));
	}

	/** A web page screen with that title loads its asset page, which has content. */
	private static void webPageShows(Intent intent, String title) throws Exception {
		// Any screen checked here must be the common web view screen.
		assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
		CommonWebViewActivity page = launch(intent);
		assertTrue(texts(page.getWindow().getDecorView()).contains(title));
		// The shadow WebView records the last URL loaded, which must be the url extra passed in.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(intent.getStringExtra("url"), url);
		// Strips the asset URL prefix and reads the same asset directly, so a missing file fails
		// here.
		String html = new String(page.getAssets().open(url.substring("file:///android_asset/".length())).readAllBytes(), "UTF-8");
		// At least one paragraph tag shows the page has content and is not just an empty shell;
		// the URL is the failure message.
		assertTrue(url, html.contains("<p>"));
	}
}
