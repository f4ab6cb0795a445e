/*
 * Works like FundCompanyCriteria, but the field is named corpCode in camel case; the no-argument
 * constructor reads GlobaleParms.currentFund at construction time.
 */
package com.welmenix.bocop.pension.bean.basic;

import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;

/**
 * 
 * <br>
 * 描 述：FundCompanyCriteria<br>
 * 
 */
public class FundCompanyHumpCriteria extends BaseCriteria {
    private static final long serialVersionUID = 1L;
    // 默认字段
    public String             corpCode;

    public FundCompanyHumpCriteria() {
        this(GlobaleParms.currentFund);
    }

    public FundCompanyHumpCriteria(Fund fund) {
        // A null fund leaves corpCode null.
        if (fund != null) {
            this.corpCode = fund.corpCode;
        }
    }
};
