/*
 * Request parameters covering two funds over a date range. Slot 0 is filled from Fund.JS and slot
 * 1 from Fund.ZY. Both dates default to yesterday, so the default range is a single day.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.utils.DateUtils;

/**
 * 不同版本请求参数
 */
public class MultipleIncomeRateCriteria {
	public String corpcode0;//基金公司代码0
	public String fundcode0;//基金代码0
	public String corpcode1;//基金公司代码1
	public String fundcode1;//基金代码1
	public String begdate;//起始日期
	public String enddate;//结束日期
	public MultipleIncomeRateCriteria() {
		corpcode0 = Fund.JS.corpCode;
		fundcode0 = Fund.JS.fundCode;
		corpcode1 = Fund.ZY.corpCode;
		fundcode1 = Fund.ZY.fundCode;
		begdate = DateUtils.getYesterdayDate();
		enddate = DateUtils.getYesterdayDate();
	}
}
