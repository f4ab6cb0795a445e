package com.dratania.ofa.http;

/**
 * 请求客户端类型（FixedRedirectHandler所属），由AsyncHttpClient实现
 */
interface HttpRequestClient {
}
