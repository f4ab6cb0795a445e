/*
 * Camel-case counterpart of PensionCriteria: certType, certificateNo and investorName are copied
 * from UserLocalData's user info on top of the fund codes from FundHumpCriteria, with
 * GlobaleParms.currentFund as the default fund.
 */
package com.welmenix.bocop.pension.bean.basic;

import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * 
 * <br>
 * 描 述：PensionHumpCriteria<br>
 * 
 */
public class PensionHumpCriteria extends FundHumpCriteria {
    private static final long serialVersionUID = 1L;
    // 默认字段
    public String             certType;
    public String             certificateNo;
    public String             investorName;

    public PensionHumpCriteria() {
        this(GlobaleParms.currentFund);
    }

    public PensionHumpCriteria(Fund fund) {
        super(fund);
        // When getUserInfo returns null the three identity fields stay null; the fund codes have
        // already been set by super.
        if (UserLocalData.getUserInfo() != null) {
            this.certType = UserLocalData.getUserInfo().getIdtype();
            this.certificateNo = UserLocalData.getUserInfo().getIdno();
            this.investorName = UserLocalData.getUserInfo().getCusname();
        }
    }
};
