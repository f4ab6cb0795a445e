package com.dratania.ofa.http;

/**
 * 同TextHttpResponseHandler
 */
public abstract class StringResponseHandler extends TextHttpResponseHandler {
}
