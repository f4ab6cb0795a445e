package com.dratania.ofa.http;

/**
 * 响应回调（同ResponseHandler）
 */
public abstract class ResponseCallback extends ResponseHandler {
}
