/*
 * Bean for one day's rate entry: yield, income per ten thousand units, date and status code. The
 * formatted getters pass their values through MyTextUtils.addZero with 4. Two income fields differ
 * only in case and each has its own setter, and getFundIncome picks between them.
 */
package com.welmenix.bocop.pension.bean.income;

import android.text.TextUtils;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

/**
 * 每日收益率
 * 
 */
public class IncomeRateInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String yield;//收益率
	private String fundIncome;//万份收益
	private String currentDate;//折算日
	private String fundStatus;//基金单位周期性产生的收益状况 0 累计 ，1 结转，2 再投资
	
	private String fundincome;//万份收益（fundIncome为空时使用）

	public String getYield() {
		return yield;
	}
	
	public String getFormatYield() {
		return MyTextUtils.addZero(yield, 4);
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

	public String getFundIncome() {
		// An empty or null fundIncome makes this return fundincome, which may itself be null.
		return TextUtils.isEmpty(fundIncome) ? fundincome : fundIncome;
	}
	
	public String getFormatFundIncome() {
		// Goes through getFundIncome, so the fallback to fundincome also applies to the formatted
		// value.
		return MyTextUtils.addZero(getFundIncome(), 4);
	}

	public void setFundIncome(String fundIncome) {
		this.fundIncome = fundIncome;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public String getFundStatus() {
		return fundStatus;
	}

	public void setFundStatus(String fundStatus) {
		this.fundStatus = fundStatus;
	}
	/**
	 * This field has no getter of its own and is read only through getFundIncome's fallback.
	 */
	public void setFundincome(String fundincome) {
		this.fundincome = fundincome;
	}
}
