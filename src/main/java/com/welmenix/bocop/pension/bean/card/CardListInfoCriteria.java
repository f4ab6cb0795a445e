/*
 * Request bean for one page of the user's card list; userid is read from UserLocalData when the
 * object is built, and pageno is stored as text.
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
public class CardListInfoCriteria extends BaseCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户登录的userid
	 */
	public String userid = UserLocalData.getUserId();

	// 当前页号
	public String pageno;

	public CardListInfoCriteria(int pageno) {
		this.pageno = String.valueOf(pageno);
	}

}
