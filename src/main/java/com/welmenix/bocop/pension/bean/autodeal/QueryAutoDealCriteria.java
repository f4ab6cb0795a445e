/*
 * Request for a page of auto-investment plans for a Fund, by default GlobaleParms.currentFund. The
 * defaults ask for up to 20 records starting at record 1, with accrem as a single space.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

public class QueryAutoDealCriteria extends PensionHumpCriteria {

	private static final long serialVersionUID = 1L;
	/**
	 * 转出基金账号
	 */
	public String accrem = " ";
	/**
	 * 第一条记录位置
	 */
	public String firstResult = "1";
	/**
	 * 最大记录数
	 */
	public String maxResult = "20";

	public QueryAutoDealCriteria(Fund fund) {
		super(fund);
	}

	public QueryAutoDealCriteria() {
		this(GlobaleParms.currentFund);
	}

}
