/*
 * A history page of InvestItem entries. recordCount is an int that stays 0 if never set, while
 * totalResult is a string, unlike AutoDealListInfo where both counts are strings.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import java.util.List;

public class InvestRecordResponse {

	/**
	 * 记录条数
	 */
	private int recordCount;
	/**
	 * 轨迹总数
	 */
	private String totalResult;
	/**
	 * 返回的明细
	 */
	private List<InvestItem> items;

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public String getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(String totalResult) {
		this.totalResult = totalResult;
	}

	public List<InvestItem> getItems() {
		return items;
	}

	public void setItems(List<InvestItem> items) {
		this.items = items;
	}

}
