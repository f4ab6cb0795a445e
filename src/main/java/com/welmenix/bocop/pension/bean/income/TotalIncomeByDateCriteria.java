/*
 * Request criteria for dividend records over a date range, adding certificate fields, dates and
 * paging to FundCriteria.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.FundCriteria;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * 查询一段时间内分红信息
 * 
 */
public class TotalIncomeByDateCriteria extends FundCriteria {
	private static final long serialVersionUID = 1L;
	/** 证件类型 */
	public String certType;
	/** 证件号码 */
	public String certificateNo;
	/** 起始日期 */
	public String begDate;
	/** 结束日期 */
	public String endDate;
	/** 首页记录 */
	public String firstResult;
	/** 每页大小 */
	public String maxResult;
	
	public TotalIncomeByDateCriteria() {
		// The certificate fields are copied from UserLocalData's user info only when it exists,
		// and otherwise stay null. Paging starts at "0" with 10 per page, unlike
		// IncomeRateCriteria's "1" and "30".
		if (UserLocalData.getUserInfo() != null) {
			certType = UserLocalData.getUserInfo().getIdtype();
			certificateNo = UserLocalData.getUserInfo().getIdno();
		}
		firstResult = "0";
		maxResult = "10";
	}
}
