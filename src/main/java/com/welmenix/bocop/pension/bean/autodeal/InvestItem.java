/*
 * One entry in an auto-investment history: the submit date and time, the transaction type, and the
 * plan's card, fund, amount and schedule settings. All fields are strings with plain getters and
 * setters. Unlike AutoDealInfo, no getter pads amounts or formats the card number.
 */
package com.welmenix.bocop.pension.bean.autodeal;

public class InvestItem {

	/**
	 * 提交日期
	 */
	private String tranDate;
	/**
	 * 提交时间
	 */
	private String tranTime;
	/**
	 * 交易类型
	 */
	private String tranType;
	/**
	 * 公司代码
	 */
	private String corpCode;
	/**
	 * 交易卡号
	 */
	private String cardNo;
	/**
	 * 基金代码
	 */
	private String fundCode;
	/**
	 * 终止金额
	 */
	private String minAmount;
	/**
	 * 单次投资最小金额
	 */
	private String minPaymoney;
	/**
	 * 单次投资最大金额
	 */
	private String maxPaymoney;
	/**
	 * 投资周期
	 */
	private String payRound;
	/**
	 * 指定投资日
	 */
	private String assignDay;

	/**
	 * Date and time are kept in separate strings, so ordering entries needs both getTranDate and
	 * getTranTime.
	 */
	public String getTranDate() {
		return tranDate;
	}

	public void setTranDate(String tranDate) {
		this.tranDate = tranDate;
	}

	public String getTranTime() {
		return tranTime;
	}

	public void setTranTime(String tranTime) {
		this.tranTime = tranTime;
	}

	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getMinPaymoney() {
		return minPaymoney;
	}

	public void setMinPaymoney(String minPaymoney) {
		this.minPaymoney = minPaymoney;
	}

	public String getMaxPaymoney() {
		return maxPaymoney;
	}

	public void setMaxPaymoney(String maxPaymoney) {
		this.maxPaymoney = maxPaymoney;
	}

	/**
	 * Returned as received. Nothing checks that it is one of the W, D or M cycle codes documented
	 * in AddAutoDealCriteria.
	 */
	public String getPayRound() {
		return payRound;
	}

	public void setPayRound(String payRound) {
		this.payRound = payRound;
	}

	/**
	 * Returned as received. AddAutoDealCriteria documents 1 to 7 for weekly plans, 1 to 28 for
	 * monthly and a space for daily.
	 */
	public String getAssignDay() {
		return assignDay;
	}

	public void setAssignDay(String assignDay) {
		this.assignDay = assignDay;
	}

}
