/*
 * Camel-case counterpart of FundCriteria: adds fundCode to the corpCode set by
 * FundCompanyHumpCriteria, taking GlobaleParms.currentFund when no fund is given.
 */
package com.welmenix.bocop.pension.bean.basic;

import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

/**
 * 
 * <br>
 * 描 述：FundHumpCriteria<br>
 * 
 */
public class FundHumpCriteria extends FundCompanyHumpCriteria {
    private static final long serialVersionUID = 1L;
    // 默认字段
    public String             fundCode;

    public FundHumpCriteria() {
        this(GlobaleParms.currentFund);
    }

    public FundHumpCriteria(Fund fund) {
        // super runs first, so a null fund leaves both codes null.
        super(fund);
        if (fund != null) {
            this.fundCode = fund.fundCode;
        }
    }
};
