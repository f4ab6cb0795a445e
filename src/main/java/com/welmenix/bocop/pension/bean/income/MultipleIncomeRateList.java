/*
 * Serializable wrapper around a list of MultipleIncomeRate entries. Ratelist stays null until
 * setRatelist is called.
 */
package com.welmenix.bocop.pension.bean.income;

import java.io.Serializable;
import java.util.List;

/**
 * 不同版本POJO
 */
public class MultipleIncomeRateList implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 收益率列表
	 */
	private List<MultipleIncomeRate> ratelist;

	public List<MultipleIncomeRate> getRatelist() {
		return ratelist;
	}

	public void setRatelist(List<MultipleIncomeRate> ratelist) {
		this.ratelist = ratelist;
	}
}
