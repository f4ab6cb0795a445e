/*
 * Request parameter naming the user whose extra details are queried. The constructor argument goes
 * straight into the public userid field.
 */
package com.welmenix.bocop.pension.bean.user;

import com.welmenix.bocop.pension.bean.basic.BaseCriteria;

/**
 * 查询用户附加信息参数
 */
public class UserInfoCriteria extends BaseCriteria {

	private static final long serialVersionUID = 1L;

	/** 用户ID */
	public String userid;

	public UserInfoCriteria(String userId) {
		this.userid = userId;
	}
}
