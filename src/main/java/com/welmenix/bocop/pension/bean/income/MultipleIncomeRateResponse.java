/*
 * Response holding two separate IncomeRateInfo lists, loop0 and loop1, each null until set. The
 * class extends nothing and is not Serializable.
 */
package com.welmenix.bocop.pension.bean.income;

import java.util.List;

/**
 * 不同版本响应参数
 */
public class MultipleIncomeRateResponse {
	private List<IncomeRateInfo> loop0;
	private List<IncomeRateInfo> loop1;
	public List<IncomeRateInfo> getLoop0() {
		return loop0;
	}
	public void setLoop0(List<IncomeRateInfo> loop0) {
		this.loop0 = loop0;
	}
	public List<IncomeRateInfo> getLoop1() {
		return loop1;
	}
	public void setLoop1(List<IncomeRateInfo> loop1) {
		this.loop1 = loop1;
	}
}
