/*
 * Drives login. On the SipBox path, login configures the secure input box, validates the input,
 * and requests a server random. The random callback sets that random as the box's key, reads the
 * encrypted password and random, and posts them with enctyp 0. loginMd5 skips the random step and
 * posts the MD5 hex of the password with enctyp 1. Both paths end in getOauthResponseHandler,
 * which saves the cookies, fills the shared OAuthService token, stores it through
 * AccessTokenKeeper and calls the listener. The static userId is shared by all instances, so a
 * later login call overwrites the id that an earlier pending callback would send.
 */
package com.welmenix.bocop.pension.core.oauth;

import android.content.Context;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipResult;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.bean.OAuthCriteria;
import com.welmenix.bocop.pension.core.oauth.bean.OAuthResponseInfo;
import com.welmenix.bocop.pension.core.oauth.bean.RandomCriteria;
import com.welmenix.bocop.pension.core.oauth.bean.RandomResponse;
import com.dratania.ofa.http.ResponseHandler;
import com.dratania.ofa.log.LogUtil;
import com.lorvatix.mobile.log.CodeException;

import org.apache.http.Header;

public class BocopLogin implements CFCASipDelegator
{
	Context mContext = null;
	OauthResponseListener mListener = null;
	SipBox sipBox = null;
	private OAuthService service = null;
	private String passwordRegularExpression = "[a-zA-Z0-9]*";
	/**
	 * Initial key for the input box; getRandomResponseHandler replaces it with the server random
	 * before the password is read.
	 */
	private String randomKey_S = "qGIPr75Kz7KUL73ZyKQNlw==";
	static String userId = "";

	public void login(Context mContext, String userId, String password, SipBox sipBox, OauthResponseListener mListener)
	{
		this.mContext = mContext;
		this.mListener = mListener;
		this.sipBox = sipBox;
		service = new OAuthService();
		BocopLogin.userId = userId;
		// The box is configured before validation, so its delegate and limits are set even when
		// the input is rejected.
		initSipBox(sipBox);
		if (isInputCorrect(mContext, userId, password))
		{
			getRandomResult(mContext, getRandomResponseHandler);
		}
	}

	public void loginMd5(Context mContext, String userId, String password, OauthResponseListener mListener)
	{
		this.mContext = mContext;
		this.mListener = mListener;
		service = new OAuthService();
		BocopLogin.userId = userId;
		if (isInputCorrect(mContext, userId, password))
		{
			getOauthMd5Result(userId, MD5Helper.getMD5(password), Constants.client_key, Constants.secret, Constants.urlOauthToken);
		}
	}

	private void getOauthMd5Result(String userId, String password, String clientId, String clientSecret, String url)
	{
		BOCOPParameters params = new BOCOPParameters();
		params.add("client_id", clientId);
		params.add("client_secret", clientSecret);
		params.add("user_id", userId);
		params.add("password", password);
		params.add("response_type", "code");
		// enctyp 1 marks an MD5-hashed password, while startBocopOauth sends 0 for the
		// SipBox-encrypted one.
		params.add("enctyp", 1 + "");
		params.add("grant_type", "implicit");
		String file = Utility.encodeUrl(params);
		String oauthURL = url + "?" + file;
		// A null criteria means no body fields; the credentials travel only in the query string
		// built above.
		OAuthService.getOauthResult(mContext, oauthURL, null, getOauthResponseHandler);
	}

	private void initSipBox(SipBox sipBox)
	{
		sipBox.setKeyBoardType(SipBox.COMPLETE_KEYBOARD);
		sipBox.setSipDelegator(this);
		// The box accepts 6 to 15 characters, limited by the regular expression to ASCII letters
		// and digits.
		sipBox.setPasswordMinLength(6);
		sipBox.setPasswordMaxLength(15);
		sipBox.setRandomKey_S(randomKey_S);
		sipBox.setOutputValueType(2);
		sipBox.setPasswordRegularExpression(passwordRegularExpression);
		sipBox.hideSecurityKeyBoard();
	}

	/**
	 * Checks run in order and only the first failure is shown. For example, a user id "abc12" (5
	 * characters after trimming) passes the empty checks and gets errorMinUserText, and the
	 * password is then not checked.
	 */
	private boolean isInputCorrect(Context mContext, String userId, String password)
	{
		String errorInfo = "";
		if (StringUtil.isNullOrEmpty(userId))
		{
			errorInfo = mContext.getString(R.string.errorMsgUser);
		}
		else if (StringUtil.isNullOrEmpty(password))
		{
			errorInfo = mContext.getString(R.string.errorMsgPwd);
		}
		else if (userId.trim().length() < 6)
		{
			errorInfo = mContext.getString(R.string.errorMinUserText);
		}
		else if (password.trim().length() < 6)
		{
			errorInfo = mContext.getString(R.string.errorMinPwdText);
		}
		if (!StringUtil.isNullOrEmpty(errorInfo))
		{
			Toast toast = Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}
		return true;
	}

	private void getRandomResult(Context context, ResponseHandler handler)
	{
		RandomCriteria criteria = new RandomCriteria();
		OAuthService.getRandomResult(context, criteria, handler);
	}

	/**
	 * 获取随机数的回调，取得加密后的密码后发起授权
	 */
	private BocopHttpResponseHandler<RandomResponse> getRandomResponseHandler = new BocopHttpResponseHandler<RandomResponse>(RandomResponse.class) {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content, RandomResponse response)
		{
			String random = response.getRandom();
			// The random is Base64-encoded before use as the box key.
			random = Base64.encodeToString(random.getBytes(), Base64.DEFAULT);
			final String randomId = response.getRandomid();
			LogUtil.debug("randomId--->" + randomId);

			// The key must be set before getValue, so the password is encrypted with this server
			// random.
			sipBox.setRandomKey_S(random);
			try
			{
				SipResult sipResult = sipBox.getValue();
				startBocopOauth(userId, sipResult.getEncryptPassword(), sipResult.getEncryptRandomNum(), randomId, Constants.client_key,
						Constants.secret, Constants.urlOauthToken);
			}
			catch (CodeException e)
			{
				// An encryption failure from the box is reported as an exception, and no login
				// request is sent.
				mListener.onException(e);
			}

		}

		@Override
		public void onError(int statusCode, Header[] headers, String content, ResponseError error)
		{
			mListener.onError(error);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error)
		{
			mListener.onException(error);
		}

	};

	public void startBocopOauth(String userId, String password, String enrandom, String randomId, String clientId, String clientSecret,
			String url)
	{
		BOCOPParameters params = new BOCOPParameters();
		params.add("client_id", clientId);
		params.add("client_secret", clientSecret);
		params.add("user_id", userId);
		params.add("password", password);
		params.add("response_type", "code");
		params.add("enctyp", 0 + "");
		params.add("grant_type", "implicit");
		String file = Utility.encodeUrl(params);
		String oauthURL = url + "?" + file;
		// The encrypted random and its random id go in the request body, next to the query-string
		// parameters.
		OAuthCriteria criteria = new OAuthCriteria();
		criteria.setEnrandom(enrandom);
		criteria.setRandomid(randomId);
		OAuthService.getOauthResult(mContext, oauthURL, criteria, getOauthResponseHandler);
	}

	/**
	 * 登录授权的回调
	 */
	private BocopHttpResponseHandler<OAuthResponseInfo> getOauthResponseHandler = new BocopHttpResponseHandler<OAuthResponseInfo>(
			OAuthResponseInfo.class) {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content, OAuthResponseInfo info)
		{
			// Cookies are saved before keepAccessToken stores the new user id, so they go under
			// the id that is saved at this moment.
			saveCookies(headers);
			if (OAuthService.getOAuthToken() == null)
			{
				OAuthService.setOAuthToken();
			}
			OAuthService.getOAuthToken().setToken(info.getAccess_token());
			OAuthService.getOAuthToken().setExpiresIn(String.valueOf(info.getExpires_in()));
			OAuthService.getOAuthToken().setUserId(info.getUser_id());
			OAuthService.getOAuthToken().setRealname(info.getRealname());
			// An empty server welcome falls back to the app's own welcome string.
			if (StringUtil.isNullOrEmpty(info.getWelcome()))
				OAuthService.getOAuthToken().setmWelcome(mContext.getString(R.string.welcome));
			else
				OAuthService.getOAuthToken().setmWelcome(info.getWelcome());
			AccessTokenKeeper.keepAccessToken(mContext, OAuthService.getOAuthToken());
			mListener.onComplete(info);
		}

		@Override
		public void onError(int statusCode, Header[] headers, String content, ResponseError error)
		{
			mListener.onError(error);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content, Throwable error)
		{
			mListener.onException(error);
		}
	};

	/**
	 * Keeps only the name=value part of each Set-Cookie header and joins them with "; ". For
	 * example, "a=1; Path=/" and "b=2; HttpOnly" give "a=1; b=2". With no Set-Cookie header an
	 * empty string is saved, and a null array saves nothing.
	 */
	public static void saveCookies(Header[] headers)
	{
		if (headers != null)
		{
			String cookieValue = "";
			for (int i = 0; i < headers.length; i++)
			{
				String headerName = headers[i].getName();
				if (headerName != null && headerName.equals("Set-Cookie"))
				{
					String cookieAll = headers[i].getValue();
					String cookieRaw[] = cookieAll.split(";");
					// A value such as ";" splits into an empty array, and that resets every cookie
					// collected so far to empty.
					if (cookieRaw.length > 0)
					{
						cookieValue = (cookieValue.length() > 0 ? cookieValue + "; " : "") + cookieRaw[0].trim();
					}
					else
						cookieValue = "";

				}
			}
			AccessTokenKeeper.saveCookie(cookieValue);
		}
	}

	// SipBox delegate
	@Override
	public void afterClickDown(SipBox v)
	{
		// Tapping the box's done key hides the secure keyboard.
		v.hideSecurityKeyBoard();
	}

	@Override
	public void beforeKeyboardShow(SipBox v, int maxHeight)
	{
		int[] location = new int[2];

		v.getLocationOnScreen(location);

		int y = location[1];
	}

	@Override
	public void afterKeyboardHidden(SipBox v, int maxHeight)
	{
	}

}
