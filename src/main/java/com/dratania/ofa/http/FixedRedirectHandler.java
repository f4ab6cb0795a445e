package com.dratania.ofa.http;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * A basic implementation for HttpRedirectHandler which just turns redirect
 * handling on or off for all requests.
 */
class FixedRedirectHandler extends DefaultRedirectHandler {
	final HttpRequestClient client;

	FixedRedirectHandler(HttpRequestClient client, boolean redirectOn) {
		this.client = client;
		this.redirectRequested = redirectOn;
	}

	private final boolean redirectRequested;

	/**
	 * This gives the same answer for every response and context. When it is true, the inherited
	 * DefaultRedirectHandler logic still chooses the target URI.
	 */
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		return redirectRequested;
	}
}
