package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.PensionHumpCriteria;

/**
 * <p/>
 * Description:签署中银基金电子签名合同
 * </p>
 */
public class ContractSignCriteria extends PensionHumpCriteria {

    private static final long serialVersionUID = 1L;

    /** 基金账号 */
    public String accrem;
    
    /** 推荐机构号*/
    public String recommendOrg;

    /**
     * <p/>
     * Title:签署中银基金电子签名合同
     * </p>
     * @param accrem 基金账号
     * @param recommendOrg 推荐机构号
     */
    public ContractSignCriteria(String accrem, String recommendOrg) {
        this.accrem = accrem;
        this.recommendOrg = recommendOrg;
        // Clears the inherited fundCode so this request carries no fund code, whatever the parent
        // set.
        this.fundCode = null;
    }
}
