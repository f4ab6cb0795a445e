/*
 * RequestHandle.run calls sendStartMessage, then either sendResponseMessage or sendFailureMessage,
 * then sendFinishMessage, all on its worker thread.
 */
package com.dratania.ofa.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;

/**
 * 请求线程向响应处理器发送结果的接口，由RequestHandle在工作线程调用
 */
public interface ResponseHandlerInterface {

	void sendStartMessage();

	/**
	 * 读取响应，2xx发送成功消息，其他状态发送失败消息
	 */
	void sendResponseMessage(HttpResponse response) throws IOException;

	void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	void sendFinishMessage();
}
