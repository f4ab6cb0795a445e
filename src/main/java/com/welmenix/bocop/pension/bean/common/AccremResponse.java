/*
 * Response bean carrying the deposit amount as a string, exposed both as a public field and
 * through a getter and setter.
 */
package com.welmenix.bocop.pension.bean.common;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * 
 * <p>
 * 缴存金额返回数据
 * 
 */
public class AccremResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * 缴存金额
	 */
	public String accrem;

	public String getAccrem() {
		return accrem;
	}

	public void setAccrem(String accrem) {
		this.accrem = accrem;
	}
}
