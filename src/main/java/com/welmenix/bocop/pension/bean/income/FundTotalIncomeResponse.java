/*
 * Response bean that adds one string field, the total dividend amount, to BaseResponse, with a
 * plain getter and setter.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

public class FundTotalIncomeResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String totaldividend;//累计分红总金额

	public String getTotaldividend() {
		return totaldividend;
	}

	public void setTotaldividend(String totaldividend) {
		this.totaldividend = totaldividend;
	}
	
}
