/*
 * One bank card with its number, account mark and balance kept as raw strings. The derived getters
 * call MyTextUtils on each use and cache nothing, so their results always follow the current field
 * values.
 */
package com.welmenix.bocop.pension.bean.card;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

/**
 * 银行卡信息
 */
public class CardInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/** 卡号 */
	private String accno;
	/** 卡的账户标识（请求中的 accrem） */
	private String lmtamt;
	/** 余额 */
	private String balance;

	public String getAccno() {
		return accno;
	}

	public String getLmtamt() {
		return lmtamt;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * Numeric form of balance, for arithmetic. getFormatBalance gives the display form.
	 */
	public double getBalanceValue() {
		return MyTextUtils.parseDouble(balance);
	}

	/** 余额，2位小数 */
	public String getFormatBalance() {
		return MyTextUtils.addZero(balance, 2);
	}

	/** 卡号后4位 */
	public String getCardnoAfterbody() {
		return MyTextUtils.getCardAfterBody(accno);
	}
}
