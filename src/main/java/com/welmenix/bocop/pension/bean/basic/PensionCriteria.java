/*
 * Request bean that adds the logged-in user's identity to the fund codes: certificate type, number
 * and name are copied from UserLocalData's user info when the object is built. The fund codes come
 * from FundCriteria, and the no-argument constructor uses GlobaleParms.currentFund.
 */
package com.welmenix.bocop.pension.bean.basic;

import com.welmenix.bocop.pension.bean.user.UserInfoResponse;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * 
 * <br>
 * 描 述：PensionCriteria<br>
 * 
 */
public class PensionCriteria extends FundCriteria {
    private static final long serialVersionUID = 1L;
    // 默认字段
    public String             certtype;
    public String             certificateno;
    public String             investorname;

    public PensionCriteria() {
        this(GlobaleParms.currentFund);
    }

    public PensionCriteria(Fund fund) {
        super(fund);
        // Read once into a local; if no user info is stored, the three identity fields stay null
        // while the fund codes are still filled.
        UserInfoResponse userInfo = UserLocalData.getUserInfo();
        if (userInfo != null) {
            this.certtype = userInfo.getIdtype();
            this.certificateno = userInfo.getIdno();
            this.investorname = userInfo.getCusname();
        }
    }
};
