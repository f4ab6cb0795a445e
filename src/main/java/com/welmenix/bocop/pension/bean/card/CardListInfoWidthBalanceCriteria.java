/*
 * Request bean with the same userid and text pageno fields as CardListInfoCriteria, kept as a
 * separate type; userid is read from UserLocalData at construction.
 */
package com.welmenix.bocop.pension.bean.card;

import com.welmenix.bocop.pension.bean.basic.BaseCriteria;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * 
 * <p>
 * 我的养老卡列表参数
 * 
 */
public class CardListInfoWidthBalanceCriteria extends BaseCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户登录的userid
	 */
	public String userid = UserLocalData.getUserId();

	// 当前页号
	public String pageno;

	public CardListInfoWidthBalanceCriteria(int pageno) {
		this.pageno = String.valueOf(pageno);
	}

}
