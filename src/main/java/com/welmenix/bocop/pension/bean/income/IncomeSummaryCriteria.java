/*
 * Request criteria for one day's income summary. The constructor sets cardno to an empty string
 * and date to DateUtils.getYesterdayDate().
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.PensionCriteria;
import com.welmenix.bocop.pension.utils.DateUtils;

/**
 * 获取某日收益概况
 * 
 */
public class IncomeSummaryCriteria extends PensionCriteria {
	private static final long serialVersionUID = 1L;
	/** 证件号码（目前空） */
	public String cardno;
	/** 查询日期 */
	public String date;
	
	public IncomeSummaryCriteria() {
		cardno = "";
		date = DateUtils.getYesterdayDate();
	}
}
