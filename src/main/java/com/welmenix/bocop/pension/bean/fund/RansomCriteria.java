package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;
import com.welmenix.bocop.pension.common.Fund;

/**
 * <p/>
 * Description:基金支取请求对象
 * </p>
 */
public class RansomCriteria extends PensionHumpCriteria {

    private static final long serialVersionUID = 1L;

    /** 基金账号 */
    public String accrem;

    /** 支取金额 */
    public String amount;
    
    /** 手机号*/
    public String mphoneNo;

    /**
     * <p/>
     * Title: 构造空对象
     * </p>
     */
    public RansomCriteria() {
    }

    /**
     * <p/>
     * Title:基金支取请求对象
     * </p>
     * @param fund 基金
     * @param accrem 基金账号
     * @param amount 支取份额
     */
    public RansomCriteria(Fund fund, String accrem, String amount) {
        // The fund goes to PensionHumpCriteria; the empty constructor skips this. Neither
        // constructor sets mphoneNo, so it stays null unless assigned directly.
        super(fund);
        this.accrem = accrem;
        this.amount = amount;
    }
}
