package com.dratania.ofa.http;

/**
 * Http响应处理器（同ResponseHandler）
 */
public abstract class BaseHttpResponseHandler extends ResponseCallback {
}
