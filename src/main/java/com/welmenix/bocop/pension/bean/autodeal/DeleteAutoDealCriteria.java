/*
 * Request to cancel a plan by treatyNo for a Fund, by default GlobaleParms.currentFund.
 * Certificate type, certificate number and investor name are copied from UserLocalData's user info
 * once, at construction. If no user info is stored they stay null, and a later login does not
 * update them.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import com.welmenix.bocop.pension.bean.basic.FundCompanyHumpCriteria;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.engine.UserLocalData;

public class DeleteAutoDealCriteria extends FundCompanyHumpCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * 预约号
	 */
	public String treatyNo;
	/**
	 * 证件类型，来自登陆信息
	 */
	public String certType;
	/**
	 * 证件号，来自登陆信息
	 */
	public String certificateNo;
	/**
	 * 投资人，来自登陆信息
	 */
	public String investorName;

	public DeleteAutoDealCriteria(String treatyNo) {
		this(GlobaleParms.currentFund, treatyNo);
	}

	public DeleteAutoDealCriteria(Fund fund, String treatyNo) {
		super(fund);
		this.treatyNo = treatyNo;
		if (UserLocalData.getUserInfo() != null) {
			certType = UserLocalData.getUserInfo().getIdtype();
			certificateNo = UserLocalData.getUserInfo().getIdno();
			investorName = UserLocalData.getUserInfo().getCusname();
		}
	}

}
