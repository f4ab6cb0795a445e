/*
 * Answer to an asset status query. It holds a record count and a more-results flag, then
 * account-wide totals for all, available, frozen and pledged assets, then cumulative and
 * previous-day income, plus a list of per-fund AssetStatusInfo entries. Fields are public and also
 * have plain accessors, so a value can be read or written either way with the same effect. Unlike
 * the other response classes here, it does not extend BaseResponse.
 */
package com.welmenix.bocop.pension.bean.fund;

import java.util.List;

/**
 * <p>Description: 资产状况查询应答实体</p>
 */

public class AssetStatusResponse  {


	/**总记录数 */
	public String recordCount;

	/**更多标志**/
	public String totalResult;

	/**总资产*/
	public String amount;
	
	/**可用资产*/
	public String ableaMount;
	
	/**冻结金额*/
	public String frozenAmount;
	
	/**质押资产*/
	public String blockedAmount;
	
	/**累计收益*/
	public String totalDividend;
	
	/**昨日收益*/
	public String dividend;
	
	/**资产状况查询应答实体*/
	public List<AssetStatusInfo> yLB016RespList;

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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAbleaMount() {
		return ableaMount;
	}

	public void setAbleaMount(String ableaMount) {
		this.ableaMount = ableaMount;
	}

	public String getFrozenAmount() {
		return frozenAmount;
	}

	public void setFrozenAmount(String frozenAmount) {
		this.frozenAmount = frozenAmount;
	}

	public String getBlockedAmount() {
		return blockedAmount;
	}

	public void setBlockedAmount(String blockedAmount) {
		this.blockedAmount = blockedAmount;
	}

	public String getTotalDividend() {
		return totalDividend;
	}

	public void setTotalDividend(String totalDividend) {
		this.totalDividend = totalDividend;
	}

	public String getDividend() {
		return dividend;
	}

	public void setDividend(String dividend) {
		this.dividend = dividend;
	}

	/**
	 * The list is null until it is set, because nothing here initialises it, unlike
	 * FundDayBundRes.
	 */
	public List<AssetStatusInfo> getyLB016RespList() {
		return yLB016RespList;
	}

	public void setyLB016RespList(List<AssetStatusInfo> yLB016RespList) {
		this.yLB016RespList = yLB016RespList;
	}
	
	
}
