package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;

/**
 * <p/>
 * Description:基金购买请求对象
 * </p>
 */
public class BuyFundCriteria extends PensionHumpCriteria {

    private static final long serialVersionUID = 1L;

    /** 基金账号 */
    public String accrem;

    /** 转账和确认金额 */
    public String amount;

    /** 网点号 */
    public String branhid;

    /** 是否强制交易，0：否，1：是 */
    public String isForceDeal = "1";

    /** 是否进行风险控制，0：不进行，1：进行 */
    public String riskControlFlag = "0";

    /** 中银e理财是否强制约定还款，0：不强制，1：强制 */
    public String deductionFlag = "1";

    /** 交易方式，0：账户处理，1：转账处理 */
    public String chargeType = "0";

    /**
     * <p/>
     * Title:基金购买请求对象
     * </p>
     * @param accrem 基金账号
     * @param amount 购买金额
     */
    public BuyFundCriteria(String accrem, String amount) {
        // Only the account and amount are set here; the flags keep their defaults: force deal 1,
        // no risk control 0, forced deduction 1, account processing 0.
        this.accrem = accrem;
        this.amount = amount;
    }
}
