/*
 * Immutable pair made by CrashInfoBuilder and written by CrashReporter.report as the summary, a
 * blank line, then the detail.
 */
package com.dratania.ofa.clog.core;

/**
 * 崩溃信息：摘要和详情（堆栈）
 */
public class CrachInfo {
	private final String summary;
	private final String detail;

	public CrachInfo(String summary, String detail) {
		this.summary = summary;
		this.detail = detail;
	}

	public String getSummary() {
		return summary;
	}

	public String getDetail() {
		return detail;
	}
}
