/*
 * Runs the launch screen, which takes one of two paths. If the intent carries non-empty "user" and
 * "accesstoken" extras, it builds a token and sends it to UserNet.getCookieByToken. It then checks
 * the reply body and its Set-Cookie header, stores the token and cookie, and queries user info
 * through userHandler. A good user-info reply opens CoverPageActivity, and every failure goes to
 * LoginActivity. Without those extras, a background thread waits one second and opens either the
 * product introduction or the cover page. mAccessToken and mCookie are set in the cookie step and
 * read later by userHandler and onGetCookieAndUserInfo, so the user-info query has to come after
 * that step.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.Token2CookieCriteria;
import com.welmenix.bocop.pension.bean.user.UserInfoCriteria;
import com.welmenix.bocop.pension.bean.user.UserInfoResponse;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.core.oauth.Oauth2AccessToken;
import com.welmenix.bocop.pension.engine.UserConfig;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.net.UserNet;
import com.dratania.ofa.http.TextHttpResponseHandler;
import com.dratania.ofa.log.LogUtil;

import org.apache.http.Header;

/**
 * APP首次进入启动
 * 
 */
public class SplashActivity extends BaseActivity {

	protected static final String TAG = "SplashActivity";

	private UserInfoResponse mUserInfo;

	/**
	 * Both fields are set only on the single sign-on path; userHandler reads mAccessToken, so it
	 * is used only after that path has filled the field.
	 */
	Oauth2AccessToken mAccessToken;
	String mCookie;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void init() {

		/**
		 * 获取Token和用户信息等, 如果是单点登录进入，则免登获取cookie，否则延时后进入目标页面.
		 */

		String token = getIntent().getStringExtra("accesstoken");
		String refreshtoken = getIntent().getStringExtra("refreshtoken");

		// If the extra is absent, the value defaults to 0. It is stored as a string in both the
		// token and the criteria, for example 3600 becomes "3600".
		long expiresTime = getIntent().getLongExtra("expiresTime", 0L);

		String user = getIntent().getStringExtra("user");

		/**
		 * 单点登录参数不为空，走单点登录流程.
		 */
		if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(token)) {

			LogUtil.debug(TAG, "接收到单点登陆信息:  user: " + user
					+ " expiresTime: " + expiresTime);

			mAccessToken = new Oauth2AccessToken();
			mAccessToken.setToken(token);
			mAccessToken.setRefreshToken(refreshtoken);
			mAccessToken.setExpiresIn("" + expiresTime);
			mAccessToken.setUserId(user);

			// 根据token获取cookie

			Token2CookieCriteria criteria = new Token2CookieCriteria();
			criteria.user_id = user;
			criteria.access_token = token;
			criteria.refresh_token = refreshtoken;
			criteria.expiresTime = "" + expiresTime;

			UserNet.getCookieByToken(this.getContext(), criteria, new TextHttpResponseHandler() {

				@Override
				public void onStart() {
					SplashActivity.this.showLoadingDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					// 错误信息，进入登陆
					if (!content.contains("msgcde")
							|| !content.contains("rtnmsg")
							|| !content.contains("ASR-000000")) {
						// This is reached unless the body contains all three markers "msgcde",
						// "rtnmsg" and "ASR-000000". For example, a body that has both keys but a
						// different code still goes to login.
						SplashActivity.this.dismissLoadingDialog();
						toLoginActivity();
						LogUtil.debug(TAG, content);
						return;
					}
					// 正确信息
					if (headers == null) {
						// A null header array is replaced with an empty one, so the loop below
						// does nothing and control falls through to the login path.
						headers = new Header[0];
					}

					// Only the first Set-Cookie header is used, because the method returns right
					// after it. The loading dialog is not dismissed here; userHandler's onFinish
					// dismisses it.
					for (Header header : headers) {
						if (header != null
								&& "Set-Cookie".equals(header.getName())) {
							mCookie = header.getValue();
							AccessTokenKeeper.keepAccessToken(getContext(),
									mAccessToken);
							// 保存cookie
							AccessTokenKeeper.saveCookie(mCookie);// 保存cookie
							// 续用token 查询用户信息接口接口
							UserInfoCriteria criteria = new UserInfoCriteria(user);
							// The user id is the one from the intent extra, captured from init.
							UserNet.queryUserInfo(SplashActivity.this.getContext(), criteria, userHandler);;
							return;
						}
					}
					// 没有Cookie，进入登陆
					SplashActivity.this.dismissLoadingDialog();
					// This is reached when the reply passed the body check but carried no
					// Set-Cookie header.
					toLoginActivity();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String content, Throwable error) {
					toLoginActivity();
					SplashActivity.this.dismissLoadingDialog();
				}

			});

		} else {

			/**
			 * 正常启动进入，延时后进入目标页面.
			 */

			new Thread(new Runnable() {
				public void run() {
					// The sleep runs on a separate thread, so the main thread keeps showing the
					// splash layout for about one second.
					SystemClock.sleep(1000);
					startTargetActivity();
				}
			}).start();

		}

	}

	public void startTargetActivity() {
		// The flag is read before it is set. On the first launch it reads false, gets marked read,
		// and opens ProductIntroducedActivity; later launches read true and open
		// CoverPageActivity.
		boolean readUserGuide = UserConfig.isReadUserGuide(SplashActivity.this);

		if (!readUserGuide) {
			UserConfig.setAlreadyReadUserGuide(SplashActivity.this);// 标记已读用户引导
		}
		if (readUserGuide) {

			startActivity(new Intent(SplashActivity.this,
					CoverPageActivity.class));
		} else {
			startActivity(new Intent(SplashActivity.this,
					ProductIntroducedActivity.class));
		}

		commonFinish();
	}

	final void toLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		// LoginActivity receives TO_HOME_ACTIVITY set to true, and the splash screen closes right
		// after starting it.
		intent.putExtra("TO_HOME_ACTIVITY", true);
		startActivityForResult(intent, REQUEST_CODE_LOGIN);
		commonFinish();

	}

	final void onGetCookieAndUserInfo() {
		// 保存cookie和token
		AccessTokenKeeper.keepAccessToken(getContext(), mAccessToken);
		AccessTokenKeeper.saveCookie(mCookie);// 保存cookie

		Intent intent = new Intent(getContext(), CoverPageActivity.class);
		intent.putExtra("TO_HOME_ACTIVITY", true);
		startActivity(intent);

		commonFinish();

	}

	/**
	 * 用户信息请求的回调
	 */
	BocopHttpResponseHandler<UserInfoResponse> userHandler = new BocopHttpResponseHandler<UserInfoResponse>(
			UserInfoResponse.class) {

		@Override
		public void onStart() {
			showLoadingDialog();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String content, UserInfoResponse user) {
			// The raw response body is stored under the user id taken from the token built in
			// init.
			UserLocalData.saveUserInfo(mAccessToken.getUserId(), content);

			String passwordFlag = UserLocalData
					.getPassword(SplashActivity.this);
			if (TextUtils.isEmpty(passwordFlag)) {
				onGetCookieAndUserInfo();
			} else {
				onGetCookieAndUserInfo();
			}
		}

		@Override
		public void onError(int statusCode, Header[] headers, String content,
				ResponseError user) {

			// onError handles a reply the handler parsed as an error, and onFailure handles a
			// failed request; both go to login, and onFinish dismisses the loading dialog in every
			// case.
			toLoginActivity();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String content, Throwable error) {

			toLoginActivity();

		}

		@Override
		public void onFinish() {
			dismissLoadingDialog();
		};

	};

}
