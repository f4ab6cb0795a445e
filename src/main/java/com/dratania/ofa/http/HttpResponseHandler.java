package com.dratania.ofa.http;

/**
 * 同TextHttpResponseHandler
 */
public abstract class HttpResponseHandler extends TextHttpResponseHandler {
}
