/*
 * Request for the combined market value of two funds, prefilled on construction with the current
 * user's identity from UserLocalData. The company and fund codes of Fund.JS go into the suffix 0
 * fields and those of Fund.ZY into the suffix 1 fields.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.UserCriteria;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * <p/>
 * Description:查询多只基金总市值
 * </p>
 */
public class MultipleFundTotalMoneyCriteria extends UserCriteria {

    private static final long serialVersionUID = 1L;
    
    /** 第一只基金的公司代码 */
    public String corpcode0;
    
    
    /** 第一只基金的基金代码 */
    public String fundcode0;
    
    /** 第二只基金的公司代码 */
    public String corpcode1;
    
    
    /** 第二只基金的基金代码 */
    public String fundcode1;

    /**
     * <p/>
     * Title:查询多只基金总市值
     * </p>
     */
    public MultipleFundTotalMoneyCriteria() {

        // Without user info, the inherited identity fields keep whatever values the UserCriteria
        // constructor left.
        if(UserLocalData.getUserInfo() != null) {
            this.certtype = UserLocalData.getUserInfo().getIdtype();
            this.certificateno = UserLocalData.getUserInfo().getIdno();
            this.investorname = UserLocalData.getUserInfo().getCusname();
        }
        
        this.corpcode0 = Fund.JS.corpCode;
        this.fundcode0 = Fund.JS.fundCode;
        this.corpcode1 = Fund.ZY.corpCode;
        this.fundcode1 = Fund.ZY.fundCode;
    }
}
