package com.welmenix.bocop.pension;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.welmenix.bocop.pension.activity.SplashActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.oauth.OAuthService;
import com.welmenix.bocop.pension.engine.UserLocalData;

import org.robolectric.RuntimeEnvironment;

import bankserver.BankServer;
import bankserver.BankState;

/** Base of the app's tests: the bank server's stand-in runs in-process, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BankState bank;

	@Before
	public void startBank() {
		BankServer.start();
		BankServer.reset();
		bank = BankServer.state();
		// the app's process-wide state starts fresh, as in a new process
		IApplication.isLogin = false;
		IApplication.isLocked = true;
		IApplication.isSavePassword = false;
		GlobaleParms.clear();
		GlobaleParms.currentFund = null;
		Fund.clear();
		BaseActivity.activitys.clear();
		BaseActivity.before = 0;
		OAuthService.setOAuthToken();
	}

	/** The gesture password that signIn stores. */
	public static final String GESTURE = "0,1,2,5,8";

	/**
	 * Signs zhangsan in through the app's single sign-on start (token to cookie, user info), with a
	 * gesture password set, as after a first login.
	 */
	protected void signIn() {
		bank.accessTokens.put("test-token", "zhangsan");
		nextStarted(launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.putExtra("accesstoken", "test-token").putExtra("user", "zhangsan")));
		UserLocalData.resetPassWord(RuntimeEnvironment.getApplication(), GESTURE, false);
		UserLocalData.setSetted(true);
		IApplication.isLogin = true;
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The agreement box shows ticked; unticked, it disables submit; then it is ticked again. */
	public static void agreementGuardsSubmit(Activity screen) {
		CheckBox cb = screen.findViewById(R.id.cb);
		assertTrue(cb.isChecked());
		cb.performClick();
		assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
		cb.performClick();
	}

	/** The texts the screen shows. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
