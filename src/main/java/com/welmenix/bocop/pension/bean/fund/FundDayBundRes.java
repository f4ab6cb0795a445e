/*
 * Answer to a daily fund limit query: a transaction date and a list of FundLimitList entries, each
 * pairing a fund code with a business type and a remark. The list starts empty, so
 * getFundLimitList returns null only after it has been set to null.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金日限额查询Response
 */
public class FundDayBundRes extends BaseResponse {
    /** 说明:序列ID */
    private static final long serialVersionUID = 1L;
    /** 交易日期 */
    private String tranDate;
    /** 资金日限额查询返回List */
    private List<FundLimitList> fundLimitList = new ArrayList<FundLimitList>();

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public List<FundLimitList> getFundLimitList() {
        return fundLimitList;
    }

    /**
     * Accepts any list, including null, which then replaces the default empty one.
     */
    public void setFundLimitList(List<FundLimitList> fundLimitList) {
        this.fundLimitList = fundLimitList;
    }

    /**
     * 资金日限额查询返回
     */
    public class FundLimitList {
        /** 基金代码 */
        private String fundCode;
        /** 业务类型 */
        private String opeValue;
        /** 备注 */
        private String remark;

        /**
         * FundLimitList is an inner, non-static class, so each entry is tied to an enclosing
         * FundDayBundRes instance.
         */
        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getOpeValue() {
            return opeValue;
        }

        public void setOpeValue(String opeValue) {
            this.opeValue = opeValue;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }
}
