/*
 * Response to cancelling a plan, carrying nextDate, treatyNo and finishMoney as plain strings.
 * Unlike AutoDealInfo, getFinishMoney returns the value without padding, and the field doc calls
 * it the stop amount though its body name is finishMoney.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

public class DeleteAutoDealResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * 下一次执行时间，@bodyName:nextDate
	 */
	private String nextDate;
	/**
	 * 预约号，@bodyName:treatyNo
	 */
	private String treatyNo;
	/**
	 * 终止金额，@bodyName:finishMoney
	 */
	private String finishMoney;

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public String getTreatyNo() {
		return treatyNo;
	}

	public void setTreatyNo(String treatyNo) {
		this.treatyNo = treatyNo;
	}

	public String getFinishMoney() {
		return finishMoney;
	}

	public void setFinishMoney(String finishMoney) {
		this.finishMoney = finishMoney;
	}

}
