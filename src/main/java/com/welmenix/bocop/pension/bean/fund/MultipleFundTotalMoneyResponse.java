/*
 * Answer to the two-fund market value query: a grand total, then for each fund its total value,
 * cumulative income and previous-day income. Going by the field comments, suffix 0 is the first
 * fund, which MultipleFundTotalMoneyCriteria fills with Fund.JS, and suffix 1 is the second,
 * filled with Fund.ZY. All values are strings stored and returned unchanged, and nothing here
 * checks that totalamount equals amount0 plus amount1.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * <p/>
 * Description:查询多只基金总市值
 * </p>
 */
public class MultipleFundTotalMoneyResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    
    /** 总价值 */
    private String totalamount;
    
    /** 第一只基金总价值 */
    private String amount0;
    
    /** 第二只基金总价值 */
    private String amount1;

    /** 第一只基金累计收益 */
    private String totaldividend0;
    
    /** 第一只基金昨日收益 */
    private String dividend0;
    
    /** 第二只基金累计收益 */
    private String totaldividend1;
    
    /** 第二只基金昨日收益 */
    private String dividend1;
    
    /**
     * Any sum or other numeric use needs parsing by the caller, since the amounts are strings that
     * may be null.
     */
    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getAmount0() {
        return amount0;
    }

    public void setAmount0(String amount0) {
        this.amount0 = amount0;
    }

    public String getAmount1() {
        return amount1;
    }

    public void setAmount1(String amount1) {
        this.amount1 = amount1;
    }

    public String getTotaldividend0() {
        return totaldividend0;
    }

    public void setTotaldividend0(String totaldividend0) {
        this.totaldividend0 = totaldividend0;
    }

    public String getDividend0() {
        return dividend0;
    }

    public void setDividend0(String dividend0) {
        this.dividend0 = dividend0;
    }

    public String getTotaldividend1() {
        return totaldividend1;
    }

    public void setTotaldividend1(String totaldividend1) {
        this.totaldividend1 = totaldividend1;
    }

    public String getDividend1() {
        return dividend1;
    }

    public void setDividend1(String dividend1) {
        this.dividend1 = dividend1;
    }
}
