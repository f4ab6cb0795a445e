/*
 * Request for a daily fund limit query, naming the business type with one of the PAY_IN, PAY_OUT
 * or AUTO_PAY_IN codes.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.FundHumpCriteria;

/**
 * 资金日限额查询Request
 */
public class FundDayBundReq extends FundHumpCriteria {
    /** 说明:默认序列ID */
    private static final long serialVersionUID = 1L;
    /**
     * 转入
     */
    public static final String PAY_IN = "01";
    /**
     * 转出
     */
    public static final String PAY_OUT = "02";
    /**
     * 自动转入
     */
    public static final String AUTO_PAY_IN = "03";
    /**
     * 业务类型(01-转入、02-转出、03-自动转入)
     */
    public String opeValue;

    /**
     * FundDayBundReq
     * @param opeValue 类型
     */
    public FundDayBundReq(String opeValue) {
        // The value is stored without checking that it is one of the three codes.
        this.opeValue = opeValue;
    }

}
