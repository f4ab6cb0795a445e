/*
 * Request bean holding only the user's identity fields, copied from UserLocalData's user info at
 * construction, with no fund codes.
 */
package com.welmenix.bocop.pension.bean.basic;

import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * 
 * <p>
 * 请求参数中的默认字段
 * 
 */
public class UserCriteria extends BaseCriteria {
	private static final long serialVersionUID = 1L;
	// 默认字段
	public String certtype;
	public String certificateno;
	public String investorname;

	public UserCriteria() {
		this(GlobaleParms.currentFund);
	}

	public UserCriteria(Fund fund) {
		// The fund argument is not read, so both constructors give the same result; null user info
		// leaves all three fields null.
		if (UserLocalData.getUserInfo() != null) {
			this.certtype = UserLocalData.getUserInfo().getIdtype();
			this.certificateno = UserLocalData.getUserInfo().getIdno();
			this.investorname = UserLocalData.getUserInfo().getCusname();
		}
	}
};
