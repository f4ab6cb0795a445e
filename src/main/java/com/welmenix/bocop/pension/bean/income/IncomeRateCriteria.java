/*
 * Request criteria for a rate query over a date range, adding begin and end dates and paging
 * fields to FundHumpCriteria. Every constructor ends in the two-argument one, which fixes paging
 * at first result "1" and page size "30".
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.FundHumpCriteria;
import com.welmenix.bocop.pension.utils.DateUtils;

/**
 * 收益率
 * 
 */
public class IncomeRateCriteria extends FundHumpCriteria {
	private static final long serialVersionUID = 1L;

	/** 起始日期 */
	public String begDate;
	/** 结束日期 */
	public String endDate;

	/** 首页记录 */
	public String firstResult;
	/** 每页大小 */
	public String maxResult;

	/**
	 * 默认查询过去一个月的收益率
	 */
	public IncomeRateCriteria() {
		// The default range runs from DateUtils.getLastMonthDate() to yesterday, not to today.
		this(DateUtils.getLastMonthDate(), DateUtils.getYesterdayDate());
	}

	/**
	 * 查询begDate到本日的收益率
	 * @param begDate 开始日期
	 */
	public IncomeRateCriteria(String begDate) {
		// Unlike the no-argument form, the range here ends today.
		this(begDate, DateUtils.getTodayDate());
	}

	/**
	 * 查询begDate到endDate的收益率
	 * @param begDate 开始日期
	 * @param endDate 结束日期
	 */
	public IncomeRateCriteria(String begDate, String endDate) {
		this.begDate = begDate;
		this.endDate = endDate;
		firstResult = "1";
		maxResult = "30";
	}
}
