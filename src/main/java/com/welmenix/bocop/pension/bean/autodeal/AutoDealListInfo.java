/*
 * A page of auto-investment plans: the item list plus two counts, both kept as strings and
 * documented alike. Nothing here checks that either count matches items.size().
 */
package com.welmenix.bocop.pension.bean.autodeal;

import java.util.List;

public class AutoDealListInfo {
	
	/**
	 * 累计条数，面值
	 */
	private String recordCount;
	/**
	 * 累计条数，面值
	 */
	private String totalResult;
	/**
	 * 定投信息列表
	 */
	private List<AutoDealInfo> items;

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

	public List<AutoDealInfo> getItems() {
		return items;
	}

	public void setItems(List<AutoDealInfo> items) {
		this.items = items;
	}

}
