/*
 * Query parameters for auto-buy agreement records. By default they start at "1" and allow at most
 * "10" records, and both values are strings.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;

/**
 * 自动买入协议记录查询参数，每页10条
 */
public class InvestRecordCriteria extends PensionHumpCriteria {

	private static final long serialVersionUID = 1L;

	/** 第一条记录位置 */
	public String firstResult = "1";

	/** 最大记录数 */
	public String maxResult = "10";
}
