/*
 * Answer to a query for the user's most recently used fund, giving its company code, fund code and
 * fund account number. The accessors store and return each value unchanged.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/***
 * <p>Description: 查询最近使用基金 响应对象</p>
 */
public class LastUseFundResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
    /**公司代码*/
    private String corpcode;
    /**基金代码*/
    private String fundcode;
    /**基金账号*/
    private String accrem;

    /**
     * All three fields are null until they are set.
     */
    public String getCorpcode() {
        return corpcode;
    }

    public void setCorpcode(String corpcode) {
        this.corpcode = corpcode;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getAccrem() {
        return accrem;
    }

    public void setAccrem(String accrem) {
        this.accrem = accrem;
    }

}
