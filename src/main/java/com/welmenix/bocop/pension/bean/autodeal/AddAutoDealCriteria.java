/*
 * Request to create a scheduled fund investment, built for a given Fund or, by default, for
 * GlobaleParms.currentFund as read at construction. Defaults are a minimum payment of "1", an
 * empty maximum, and a daily round whose assign day is a single space.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

public class AddAutoDealCriteria extends PensionHumpCriteria {

	private static final long serialVersionUID = 1L;
	/**
	 * 终止金额
	 */
	public String minAmount;
	/**
	 * 单次最小金额，默认1
	 */
	public String minPayMoney = "1";
	/**
	 * 单次最大金额
	 */
	public String maxPayMoney = "";
	/**
	 * 投资周期，W-周，D-日，M-月，默认D
	 */
	public String payRound = "D";
	/**
	 * 投资日，周为1~7，月为1~28，日为空格
	 */
	public String assignDay = " ";
	/**
	 * 转出基金账号
	 */
	public String accrem;
	/**
	 * 预约号
	 */
	public String treatyNo;

	public AddAutoDealCriteria(Fund fund) {
		super(fund);
	}

	public AddAutoDealCriteria() {
		this(GlobaleParms.currentFund);
	}

}
