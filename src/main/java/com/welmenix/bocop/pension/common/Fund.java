/*
 * Enumerates the two funds, each pairing a corporation code, a fund code, a display name and a
 * title bar colour. Enum constants are single shared instances, so the per-fund response fields
 * act as process-wide caches. The setters fill them, the getters return whatever was last set, and
 * clear() resets all four fields on every constant.
 */
package com.welmenix.bocop.pension.common;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.card.RansomCardResponse;
import com.welmenix.bocop.pension.bean.common.AmountResponse;
import com.welmenix.bocop.pension.bean.income.IncomeSummaryResponse;

/**
 * 两只基金；各自缓存本用户的资产、快速赎回额度、赎回卡和收益概览，clear() 清空
 */
public enum Fund {
	/**
	 * valueOf(corpCode, fundCode) matches on both codes, so each pair must stay unique.
	 */
	JS("JS", "070088", "嘉实基金", new Style(R.color.titlebar_js_bg)),
	ZY("ZY", "163820", "中银基金", new Style(R.color.titlebar_zy_bg));

	/** 基金公司代码 */
	public final String corpCode;
	/** 基金代码 */
	public final String fundCode;
	/** 显示名称 */
	public final String name;
	public final Style style;

	/**
	 * Null until set, and null again after clear().
	 */
	private AmountResponse totalAmount;
	private AmountResponse maxRansomAmount;
	private RansomCardResponse ransomCard;
	private IncomeSummaryResponse incomeSummary;

	Fund(String corpCode, String fundCode, String name, Style style) {
		this.corpCode = corpCode;
		this.fundCode = fundCode;
		this.name = name;
		this.style = style;
	}

	/** 界面风格 */
	public static class Style {
		/** 标题栏背景色 */
		public final int title_bg_res;

		Style(int title_bg_res) {
			this.title_bg_res = title_bg_res;
		}
	}

	public AmountResponse getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(AmountResponse totalAmount) {
		this.totalAmount = totalAmount;
	}

	/** 资产金额（2位小数），未知时为 "0.00" */
	public String getTotalAmountValue() {
		// Falls back to "0.00" while totalAmount is null, for example before the first load or
		// after clear().
		return totalAmount == null ? "0.00" : totalAmount.getFormatAmount();
	}

	public AmountResponse getMaxRansomAmount() {
		return maxRansomAmount;
	}

	public void setMaxRansomAmount(AmountResponse maxRansomAmount) {
		this.maxRansomAmount = maxRansomAmount;
	}

	public RansomCardResponse getRansomCard() {
		return ransomCard;
	}

	public void setRansomCard(RansomCardResponse ransomCard) {
		this.ransomCard = ransomCard;
	}

	public IncomeSummaryResponse getIncomeSummary() {
		return incomeSummary;
	}

	public void setIncomeSummary(IncomeSummaryResponse incomeSummary) {
		this.incomeSummary = incomeSummary;
	}

	public Fund getOtherFund() {
		// With exactly two constants the ternary covers every case: JS gives ZY, and ZY gives JS.
		return this == JS ? ZY : JS;
	}

	/** 按公司代码和基金代码查找，找不到时抛 IllegalArgumentException */
	public static Fund valueOf(String corpCode, String fundCode) {
		// Both codes must match. ("ZY", "163820") returns ZY, while ("JS", "163820") matches
		// neither constant and throws. equals is called on the constant's field, so null arguments
		// simply fail to match.
		for (Fund fund : values()) {
			if (fund.corpCode.equals(corpCode) && fund.fundCode.equals(fundCode)) {
				return fund;
			}
		}
		throw new IllegalArgumentException("No fund " + corpCode + "/" + fundCode);
	}

	/** 清空各基金的缓存数据 */
	public static void clear() {
		for (Fund fund : values()) {
			fund.totalAmount = null;
			fund.maxRansomAmount = null;
			fund.ransomCard = null;
			fund.incomeSummary = null;
		}
	}
}
