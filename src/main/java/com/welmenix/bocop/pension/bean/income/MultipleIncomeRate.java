/*
 * Serializable bean for one rate entry, holding yield, income per ten thousand units, date and
 * status code as strings. Every field starts as a single space rather than null. So each getter
 * returns " " for a field no setter has filled, and callers never see null unless null is set
 * explicitly.
 */
package com.welmenix.bocop.pension.bean.income;

import java.io.Serializable;

/**
 * 不同版本POJO
 */
public class MultipleIncomeRate implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 收益率 */
	private String yield = " ";
	/** 万份收益 */
	private String fundincome = " ";
	/** 折算日 */
	private String currentdate = " ";
	/** 基金单位周期性产生的收益状况 0 累计 ，1 结转，2 再投资 */
	private String fundstatus = " ";
	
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
}
