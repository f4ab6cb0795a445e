/*
 * Tests single sign-on through the splash screen: a token the server accepts leads to the cover
 * page and stores the user id, a session cookie and the user info, while an unknown token leads to
 * the login screen.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.LoginActivity;
import com.welmenix.bocop.pension.activity.SplashActivity;
import com.welmenix.bocop.pension.engine.UserLocalData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SingleSignOnTest extends AppTestCase {

	/**
	 * Builds the splash intent with the access token, refresh token, expiry and user extras that a
	 * single sign-on launch carries.
	 */
	private static Intent signOn(String token) {
		return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
				.putExtra("accesstoken", token).putExtra("refreshtoken", "r1")
				.putExtra("expiresTime", 7200L).putExtra("user", "zhangsan");
	}

	@Test
	public void tokenBecomesCookieAndUserInfoThenCoverPage() {
		// Registers the token with the server as belonging to zhangsan so that it is accepted.
		bank.accessTokens.put("sso-token", "zhangsan");
		Intent next = nextStarted(launch(signOn("sso-token")));

		assertEquals(CoverPageActivity.class.getName(), next.getComponent().getClassName());
		// The flag asks the cover page to go on to the home screen.
		assertTrue(next.getBooleanExtra("TO_HOME_ACTIVITY", false));
		assertEquals("zhangsan", UserLocalData.getUserId());
		// The SID cookie set by the server is stored per user id.
		assertTrue(UserLocalData.getCookie("zhangsan").startsWith("SID="));
		// The customer name comes from the user info fetched after sign-on.
		assertEquals("张三", UserLocalData.getUserInfo().getCusname());
	}

	@Test
	public void refusedTokenOpensLogin() {
		// The token is not registered, so the server refuses it and login opens.
		Intent next = nextStarted(launch(signOn("unknown-token")));
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
