/*
 * Request criteria for one fund's total dividend. The no-argument constructor sets cardNo to an
 * empty string. The Fund constructor passes the fund to PensionHumpCriteria and leaves cardNo
 * null.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;
import com.welmenix.bocop.pension.common.Fund;

/**
 * 获取单个基金分红总金额。
 * 
 */
public class TotalIncomeCriteria extends PensionHumpCriteria {
	private static final long serialVersionUID = 1L;
	public String cardNo;//	身份证号。
	
	public TotalIncomeCriteria() {
		cardNo = "";
	}
	
	public TotalIncomeCriteria(Fund fund) {
		super(fund);
	}
}
