/*
 * Response bean wrapping a list of IncomeRateInfo daily entries and two count fields, recordCount
 * and totalResult. Both counts are held as strings and exposed through plain accessors.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

import java.util.List;

/**
 * 每日收益列表
 */
public class IncomeRateListInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;
	private String recordCount;//记录总数
	private String totalResult;//记录总数
	/**
	 * Stays null until setItems is called, and the getter returns the stored reference as is.
	 */
	private List<IncomeRateInfo> items;//收益率列表

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public String getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(String totalResult) {
		this.totalResult = totalResult;
	}

	public List<IncomeRateInfo> getItems() {
		return items;
	}

	public void setItems(List<IncomeRateInfo> items) {
		this.items = items;
	}
}
