/*
 * Answer to a fund purchase. It holds a confirmation workday and a query date and hands both back
 * formatted through DateUtils.formatDate.
 */
package com.welmenix.bocop.pension.bean.fund;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.DateUtils;

/**
 * <p/>
 * Description:基金购买应答对象
 * </p>
 */
public class BuyFundResponse extends BaseResponse {
	
    private static final long serialVersionUID = 1L;

    /** 工作日 */
	private String confirmWorkday;

	/** 查询日期 */
	private String queryDate;

	
	/**
	 * The value is stored raw and formatted on every read. A null value returns null instead of
	 * reaching formatDate.
	 */
	public String getConfirmWorkday() {
		return confirmWorkday != null ? DateUtils.formatDate(confirmWorkday) : null;
	}

	public void setConfirmWorkday(String confirmWorkday) {
		this.confirmWorkday = confirmWorkday;
	}

	public String getQueryDate() {
		return queryDate != null ? DateUtils.formatDate(queryDate) : null;
	}

	public void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}
	
}
