/*
 * Response bean for a dividend list: a total dividend string plus TotalIncomeInfo items.
 * GetFormatTotaldividend runs the total through MyTextUtils.addZero with 2, the same call
 * TotalIncomeByDateResponse makes for its total.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

import java.util.List;

/**
 * 获取分配收益列表
 * 
 */
public class TotalIncomeListInfo extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/** 总分红金额 */
	private String totalDividend;
	/** 分红列表（结果集合） */
	private List<TotalIncomeInfo> items;

	public String getTotalDividend() {
		return totalDividend;
	}
	
	/**
	 * This method name uses a lower-case d, unlike getTotalDividend and
	 * TotalIncomeByDateResponse's getFormatTotalDividend.
	 */
	public String getFormatTotaldividend() {
		return MyTextUtils.addZero(totalDividend, 2);
	}
	
	public void setTotalDividend(String totalDividend) {
		this.totalDividend = totalDividend;
	}

	public List<TotalIncomeInfo> getItems() {
		return items;
	}

	public void setItems(List<TotalIncomeInfo> items) {
		this.items = items;
	}
}
