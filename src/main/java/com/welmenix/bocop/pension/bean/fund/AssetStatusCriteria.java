/*
 * Request for an asset status query, prefilled on construction with the current user's certificate
 * type, number and name from UserLocalData, and with paging set to start at record 0 with at most
 * 10 records.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.FundCompanyHumpCriteria;
import com.welmenix.bocop.pension.engine.UserLocalData;

/**
 * <p>Description: 资产状况查询请求</p>
 */
public class AssetStatusCriteria extends FundCompanyHumpCriteria {

    private static final long serialVersionUID = 1L;
    
    /**证件类型 */
    public String certType;
    /**证件号码 */
    public String certificateNo;
    /**姓名*/
    public String investorName;
    /**起始记录*/
    public String firstResult;
    /**最大记录*/
    public String maxResult;

    /**
     * <p>Description: 资产状况查询请求</p>
     */
    public AssetStatusCriteria() {

    	// Without user info the three identity fields stay null, but the paging values are still
    	// set.
    	if(UserLocalData.getUserInfo() != null){
    		certType = UserLocalData.getUserInfo().getIdtype();
    		certificateNo = UserLocalData.getUserInfo().getIdno();
    		investorName = UserLocalData.getUserInfo().getCusname();
    	}

    	firstResult = "0";
    	maxResult = "10";
    }
}
