/*
 * Request bean carrying the fund's corpCode in a lowercase corpcode field; the no-argument
 * constructor reads the shared GlobaleParms.currentFund at construction time.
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
public class FundCompanyCriteria extends BaseCriteria {
    private static final long serialVersionUID = 1L;
    // 默认字段
    public String             corpcode;

    public FundCompanyCriteria() {
        this(GlobaleParms.currentFund);
    }

    public FundCompanyCriteria(Fund fund) {
        // A null fund leaves corpcode null.
        if (fund != null) {
            this.corpcode = fund.corpCode;
        }
    }
};
