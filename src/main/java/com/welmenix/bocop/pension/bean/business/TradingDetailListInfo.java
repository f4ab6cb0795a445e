/*
 * Response bean holding one page of transaction detail items plus paging counts that arrive as
 * strings and are read back as ints.
 */
package com.welmenix.bocop.pension.bean.business;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

import java.util.List;

/**
 * 
 * <p>
 * 交易明细列表，引用 {@link TradingDetailInfo}
 * 
 */
public class TradingDetailListInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;
	// 列表
	private List<TradingDetailInfo> items;
	// 分页
	private String recordCount;
	private String totalResult;

	public List<TradingDetailInfo> getItems() {
		return items;
	}

	public void setItems(List<TradingDetailInfo> items) {
		this.items = items;
	}

	/**
	 * Integer.valueOf throws on a null or non-numeric string and the exception is caught, so such
	 * values read as 0; for example "15" gives 15.
	 */
	public int getRecordCount() {
		int count = 0;
		try {
			count = Integer.valueOf(this.recordCount);
		} catch (Exception e) {

		}
		return count;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * Parses the same way as getRecordCount: a missing or unparseable totalResult yields 0.
	 */
	public int getTotalResult() {
		int count = 0;
		try {
			count = Integer.valueOf(this.totalResult);
		} catch (Exception e) {

		}
		return count;
	}

	public void setTotalResult(String totalResult) {
		this.totalResult = totalResult;
	}

}
