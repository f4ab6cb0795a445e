/*
 * Response bean wrapping an amount string, with a getter that formats it through
 * MyTextUtils.addZero.
 */
package com.welmenix.bocop.pension.bean.common;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

/**
 * 
 * <p>
 * 统一的返回金额类型
 * 
 */
public class AmountResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String amount;

	public AmountResponse() {

	}

	public AmountResponse(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * 格式化金额(2位小数)
	 * 
	 * @return String
	 */
	public String getFormatAmount() {
		// Passes 2 as the digit count to MyTextUtils.addZero; the result for null or malformed
		// amounts depends on that helper.
		return MyTextUtils.addZero(this.amount, 2);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
