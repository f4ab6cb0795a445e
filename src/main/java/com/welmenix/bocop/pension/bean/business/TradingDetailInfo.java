/*
 * One transaction detail row whose fields are all strings with getters only. Date and time arrive
 * separately, so tranDate followed by tranTime gives a 14-character yyyyMMddHHmmss stamp.
 */
package com.welmenix.bocop.pension.bean.business;

/**
 * 交易明细
 */
public class TradingDetailInfo {

	/** 流水号 */
	private String tranSeqNo;
	/** 交易日期 yyyyMMdd */
	private String tranDate;
	/** 交易时间 HHmmss */
	private String tranTime;
	/** 交易类型 */
	private String tranType;
	/** 交易状态 */
	private String tranState;
	/** 交易金额 */
	private String tranAmount;

	public String getTranSeqNo() {
		return tranSeqNo;
	}

	public String getTranDate() {
		return tranDate;
	}

	public String getTranTime() {
		return tranTime;
	}

	public String getTranType() {
		return tranType;
	}

	public String getTranState() {
		return tranState;
	}

	public String getTranAmount() {
		return tranAmount;
	}
}
