/*
 * Request for the withdrawal deal time, stamped on construction with today's date and the current
 * time from DateUtils.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.FundHumpCriteria;
import com.welmenix.bocop.pension.utils.DateUtils;

/**
 * <p/>
 * Description:基金支取交易时间请求
 * </p>
 */
public class QueryDealTimeCriteria extends FundHumpCriteria {

    private static final long serialVersionUID = 1L;

    /** 交易日期 */
    public String appDate;

    /** 交易时间 */
    public String appTime;

    /**
     * <p/>
     * Title:基金支取交易时间请求
     * </p>
     */
    public QueryDealTimeCriteria() {
        // Both values are taken at construction, so a reused instance keeps its creation time.
        appDate = DateUtils.getTodayDate();
        appTime = DateUtils.getNowTime();
    }
    
}
