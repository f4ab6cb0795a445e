/*
 * Extra user details: customer name, ID document type and ID number, all read-only strings. The
 * values are returned as received, with no masking or formatting here.
 */
package com.welmenix.bocop.pension.bean.user;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * 用户附加信息
 */
public class UserInfoResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/** 客户姓名 */
	private String cusname;
	/** 证件类型 */
	private String idtype;
	/** 证件号码 */
	private String idno;

	public String getCusname() {
		return cusname;
	}

	public String getIdtype() {
		return idtype;
	}

	public String getIdno() {
		return idno;
	}
}
