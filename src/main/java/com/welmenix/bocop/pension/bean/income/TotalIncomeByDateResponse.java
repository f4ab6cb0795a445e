/*
 * Response for dividend records over a date range: a total dividend string, two int counts and a
 * list of TotalIncomeInfo entries. GetFormatTotalDividend passes the total through
 * MyTextUtils.addZero with 2 for display.
 */
package com.welmenix.bocop.pension.bean.income;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

import java.util.List;

/**
 * 查询一段时间内分红信息
 */
public class TotalIncomeByDateResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	
	/** 总分红 ,例如：0000300.10 */
	private String totalDividend;
	/** 总条数 */
	private int num;
	/** 总行数,查询目标个数 */
	private int totalResult;
	private List<TotalIncomeInfo> yLB014RespList;
	
	public String getTotalDividend() {
		return totalDividend;
	}

	public String getFormatTotalDividend() {
		return MyTextUtils.addZero(totalDividend, 2);
	}
	
	public void setTotalDividend(String totalDividend) {
		this.totalDividend = totalDividend;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(int totalResult) {
		this.totalResult = totalResult;
	}

	/**
	 * The accessor names keep the field's lower-case leading y, as in getyLB014RespList, and the
	 * list stays null until set.
	 */
	public List<TotalIncomeInfo> getyLB014RespList() {
		return yLB014RespList;
	}

	public void setyLB014RespList(List<TotalIncomeInfo> yLB014RespList) {
		this.yLB014RespList = yLB014RespList;
	}
}
