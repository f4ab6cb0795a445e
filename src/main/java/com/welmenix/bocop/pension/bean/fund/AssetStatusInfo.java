/*
 * Holds one per-fund entry of an asset status answer: a fund code with its holding amount,
 * available, frozen and pledged shares, cumulative dividend and distributed dividend, all kept as
 * strings. AssetStatusResponse carries a list of these entries.
 */
package com.welmenix.bocop.pension.bean.fund;

/**
 * <p>Description: 资产状况查询应答实体</p>
 */
public class AssetStatusInfo {

	// 基金代码
	private String fundCode;

	

	/** 持仓金额 */
	private String amountSub;

	/** 可用份额*/
	private String ableAmountSub;

	/** 冻结份额*/
	private String frozenAmountSub;

	/** 质押份额*/
	private String blockedAmountSub;

	/**累计分红**/
	private String totalDividendSub;


	/**已分配分红*/
	private String dividendSub;

	/**
	 * The accessors do no parsing or checks. A malformed or null amount reaches callers unchanged,
	 * and any numeric conversion is up to them.
	 */
	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}


	public String getAmountSub() {
		return amountSub;
	}

	public void setAmountSub(String amountSub) {
		this.amountSub = amountSub;
	}

	public String getAbleAmountSub() {
		return ableAmountSub;
	}

	public void setAbleAmountSub(String ableAmountSub) {
		this.ableAmountSub = ableAmountSub;
	}

	public String getFrozenAmountSub() {
		return frozenAmountSub;
	}

	public void setFrozenAmountSub(String frozenAmountSub) {
		this.frozenAmountSub = frozenAmountSub;
	}

	public String getBlockedAmountSub() {
		return blockedAmountSub;
	}

	public void setBlockedAmountSub(String blockedAmountSub) {
		this.blockedAmountSub = blockedAmountSub;
	}

	public String getTotalDividendSub() {
		return totalDividendSub;
	}

	public void setTotalDividendSub(String totalDividendSub) {
		this.totalDividendSub = totalDividendSub;
	}

	public String getDividendSub() {
		return dividendSub;
	}

	public void setDividendSub(String dividendSub) {
		this.dividendSub = dividendSub;
	}




}
