/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException,
 * so callers need not declare it.
 */
package com.dratania.ofa.exception;

public class BocopException extends RuntimeException {

	public BocopException() {
		super();
	}

	public BocopException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BocopException(String detailMessage) {
		super(detailMessage);
	}

	public BocopException(Throwable throwable) {
		super(throwable);
	}

}
