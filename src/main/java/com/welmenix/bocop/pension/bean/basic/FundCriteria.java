/*
 * Adds the fund's fundCode, as field fundcode, to the corpcode set by FundCompanyCriteria; the
 * no-argument constructor takes GlobaleParms.currentFund.
 */
package com.welmenix.bocop.pension.bean.basic;

import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

/**
 * 
 * <br>
 * 描 述：FundCriteria<br>
 * 
 */
public class FundCriteria extends FundCompanyCriteria {
    private static final long serialVersionUID = 1L;
    // 默认字段
    public String             fundcode;

    public FundCriteria() {
        this(GlobaleParms.currentFund);
    }

    public FundCriteria(Fund fund) {
        // super runs first, so a null fund leaves both codes null.
        super(fund);
        if (fund != null) {
            this.fundcode = fund.fundCode;
        }
    }
};
