package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.FundHumpCriteria;

/**
 * 常规支取到账日期查询Request
 */
public class NormalPayoutDateReq extends FundHumpCriteria {
    /** 说明:默认序列ID */
    private static final long serialVersionUID = 1L;

    /**
     * 交易码
     */
    public String tranCode;
    /**
     * 交易渠道
     */
    public String tranChannel;
    /**
     * 用户ID
     */
    public String userId;

    /**
     * 发送交易流水
     */
    public String sndTranjrnlNo;

    /**
     * 交易日期
     */
    public String appDate;

    /**
     * 交易时间
     */
    public String appTime;

}
