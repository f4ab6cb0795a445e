/*
 * Receives login results: onComplete after the token is stored, onError for a server error
 * response, and onException for transport or encryption failures.
 */
package com.welmenix.bocop.pension.core.oauth;

import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.bean.OAuthResponseInfo;

public interface OauthResponseListener
{
	public void onComplete(OAuthResponseInfo values);

	public void onCancel();

	public void onException(Throwable e);

	public void onError(ResponseError error);
}
