/*
 * Carries the IOException from CrashReporter.report as its cause.
 */
package com.dratania.ofa.clog.core;

/**
 * 崩溃报告写入失败
 */
public class CrashReportException extends Exception {

	public CrashReportException(Throwable cause) {
		super(cause);
	}
}
