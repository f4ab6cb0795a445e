/*
 * Bean for one dividend record, holding an amount string and its date. GetFormatDividend passes
 * the amount through MyTextUtils.addZero with 2 for display, while getDividend returns the raw
 * string.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

/**
 * 每日分红信息
 * 
 */
public class TotalIncomeInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String dividend;//分红金额
	private String divdate;//计算日期
	
	public String getDividend() {
		return dividend;
	}
	
	public String getFormatDividend() {
		return MyTextUtils.addZero(dividend, 2);
	}
	
	public void setDividend(String dividend) {
		this.dividend = dividend;
	}
	public String getDivdate() {
		return divdate;
	}
	public void setDivdate(String divdate) {
		this.divdate = divdate;
	}
}
