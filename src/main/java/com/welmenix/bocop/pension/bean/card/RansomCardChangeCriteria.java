/*
 * Card change request: old and new deposit info on top of the user and fund fields of
 * PensionHumpCriteria.
 */
package com.welmenix.bocop.pension.bean.card;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;

/**
 * 
 * <p>
 * 换卡请求参数
 * 
 */
public class RansomCardChangeCriteria extends PensionHumpCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * 原缴存信息
	 */
	public String oldAccrem;
	
	/**
	 * 新缴存信息
	 */
	public String newAccrem;

}
