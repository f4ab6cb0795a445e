/*
 * Passes either a message or a cause through to BocopException.
 */
package com.dratania.ofa.exception;

/**
 * 响应解析异常（非受检）
 */
public class ResponseParseException extends BocopException {

	public ResponseParseException(String detailMessage) {
		super(detailMessage);
	}

	public ResponseParseException(Throwable throwable) {
		super(throwable);
	}
}
