/*
 * Answer to the withdrawal deal time query, holding a confirmation workday and the query date as
 * strings.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * <p/>
 * Description:基金支取交易时间返回
 * </p>
 */
public class QueryDealTimeResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /** 工作日 */
    private String confirmWorkday;

    /** 查询日期 */
    private String queryDate;

    /**
     * Returns the raw value, whereas BuyFundResponse formats its fields of the same name through
     * DateUtils.formatDate on every read.
     */
    public String getConfirmWorkday() {
        return confirmWorkday;
    }

    public void setConfirmWorkday(String confirmWorkday) {
        this.confirmWorkday = confirmWorkday;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

}
