/*
 * Result of changing an auto-buy agreement. It exposes the next debit date and the finished amount
 * as raw strings, with getters only and no parsing.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * 修改自动买入协议结果
 */
public class ModifyAutoDealResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/** 下次扣款日期 */
	private String nextDate;
	/** 已完成金额 */
	private String finishMoney;

	public String getNextDate() {
		return nextDate;
	}

	public String getFinishMoney() {
		return finishMoney;
	}
}
