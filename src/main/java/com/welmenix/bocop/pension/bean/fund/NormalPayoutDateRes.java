/*
 * Answer to a regular withdrawal arrival query, giving the date the principal arrives and the date
 * the income arrives as plain strings.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * <p/>
 * Description:常规支取到账资金的查询
 * </p>
 */
public class NormalPayoutDateRes extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /** 本金到账日期 */
    private String capitalDate;

    /** 收益到账日期 */
    private String incomeDate;

    /**
     * Unlike BuyFundResponse, these dates are returned without formatting.
     */
    public String getCapitalDate() {
        return capitalDate;
    }

    public void setCapitalDate(String capitalDate) {
        this.capitalDate = capitalDate;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public void setIncomeDate(String incomeDate) {
        this.incomeDate = incomeDate;
    }

}
