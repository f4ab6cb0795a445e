/*
 * Request bean for checking whether a card number is already bound, sending the card number
 * together with the user's id type, id number and name.
 */
package com.welmenix.bocop.pension.bean.card;

import com.welmenix.bocop.pension.bean.basic.BaseCriteria;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * 
 * <p>
 * 校验卡是否被绑定的请求参数
 * 
 */
public class CheckCardnoCriteria extends BaseCriteria {

	private static final long serialVersionUID = 1L;

	public String passtype;
	public String passno;
	public String cusname;

	/**
	 * 卡号
	 */
	public String cardno;

	public CheckCardnoCriteria(String cardno) {

		// Without stored user info the three identity fields stay null; cardno is set in every
		// case.
		if (UserLocalData.getUserInfo() != null) {
			this.passtype = UserLocalData.getUserInfo().getIdtype();
			this.passno = UserLocalData.getUserInfo().getIdno();
			this.cusname = UserLocalData.getUserInfo().getCusname();
		}
		this.cardno = cardno;
	}

}
