/*
 * Request bean for a page of transaction details, adding paging, date range and filter fields to
 * the user and fund fields of PensionHumpCriteria. The defaults are computed per instance:
 * maxResult is 20 rows, endDate and tranDate come from DateUtils.getTodayDate, and begDate comes
 * from getLastThreeMonthDate.
 */
package com.welmenix.bocop.pension.bean.business;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;
import com.welmenix.bocop.pension.utils.DateUtils;

/**
 * 
 * <p>
 * 请求交易明细列表Bean
 * 
 */
public class TradingDetailCriteria extends PensionHumpCriteria {

	private static final long serialVersionUID = 1L;

	/** 每页行数 */
	public String maxResult = "20";

	/** 开始记录 */
	public String firstResult;

	/** 结束日期 */
	public String endDate = DateUtils.getTodayDate();

	/** 开始日期 */
	public String begDate = DateUtils.getLastThreeMonthDate();

	/** 交易日期 */
	public String tranDate = DateUtils.getTodayDate();

	/** 交易类型 */
	public String tranType;

	/** 流水号 */
	public String tranSeqNo = "";

	/** 交易渠道查询 */
	public String tranChannelQuery = "";
}
