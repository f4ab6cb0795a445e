/*
 * Response bean for one day's income summary, holding yield, income per ten thousand units, date,
 * status code, dividend totals and an amount, all as strings. The constructor seeds three fields,
 * so they read as zero strings until a setter overwrites them. The other fields start null.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

/**
 * 获取某日收益概况响应信息
 * 
 */
public class IncomeSummaryResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/** 收益率 */
	private String yield;
	/** 每万分基金收益 */
	private String fundincome;
	/** 收益日期 */
	private String currentdate;
	/** 基金累计状况(0 累计，1 结转，2 再投资) */
	private String fundstatus;
	/** 总收益数据 */
	private String totaldividend;
	/** 收益数据 */
	private String dividend;
	/** 金额数据 */
	private String amount;
	
	/**
	 * Yield and fundincome get four decimal places and amount gets two, the same counts that
	 * getFormatYield and getFormatAmount pass to MyTextUtils.addZero.
	 */
	public IncomeSummaryResponse() {
		yield = "0.0000";
		fundincome = "0.0000";
		amount = "0.00";
	}

	public String getYield() {
		return yield;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

	public String getFundincome() {
		return fundincome;
	}

	public void setFundincome(String fundincome) {
		this.fundincome = fundincome;
	}

	public String getCurrentdate() {
		return currentdate;
	}

	public void setCurrentdate(String currentdate) {
		this.currentdate = currentdate;
	}

	public String getFundstatus() {
		return fundstatus;
	}

	public void setFundstatus(String fundstatus) {
		this.fundstatus = fundstatus;
	}

	/**
	 * Unlike yield and amount, totaldividend and dividend start null and have no formatted getter.
	 */
	public String getTotaldividend() {
		return totaldividend;
	}

	public void setTotaldividend(String totaldividend) {
		this.totaldividend = totaldividend;
	}

	public String getDividend() {
		return dividend;
	}

	public void setDividend(String dividend) {
		this.dividend = dividend;
	}

	public String getAmount() {
		return amount;
	}
	
	/**
	 * Passes 2 to MyTextUtils.addZero, while getFormatYield below passes 4.
	 */
	public String getFormatAmount() {
		return MyTextUtils.addZero(amount, 2);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getFormatYield() {
		return MyTextUtils.addZero(yield, 4);
	}
}
