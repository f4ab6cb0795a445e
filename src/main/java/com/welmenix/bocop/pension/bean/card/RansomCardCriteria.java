/*
 * Request bean for setting the redemption card: corpCode comes from FundCompanyHumpCriteria and
 * the user's identity fields from UserLocalData, with no fundCode field.
 */
package com.welmenix.bocop.pension.bean.card;

import com.welmenix.bocop.pension.bean.basic.FundCompanyHumpCriteria;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * 
 * <p>
 * 赎回银行卡时的请求参数设置
 * 
 */
public class RansomCardCriteria extends FundCompanyHumpCriteria {

	private static final long serialVersionUID = 1L;

	public String certType;
	public String certificateNo;
	public String investorName;

	public RansomCardCriteria() {
		this(GlobaleParms.currentFund);
	}

	public RansomCardCriteria(Fund fund) {
		super(fund);
		// If user info is absent the identity fields stay null; with no argument the fund is
		// GlobaleParms.currentFund.
		if (UserLocalData.getUserInfo() != null) {
			this.certType = UserLocalData.getUserInfo().getIdtype();
			this.certificateNo = UserLocalData.getUserInfo().getIdno();
			this.investorName = UserLocalData.getUserInfo().getCusname();
		}

	}
}
