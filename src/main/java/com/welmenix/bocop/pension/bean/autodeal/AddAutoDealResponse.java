/*
 * Response to creating a plan: the ModifyAutoDealResponse fields plus the treatyNo that was
 * assigned.
 */
package com.welmenix.bocop.pension.bean.autodeal;

public class AddAutoDealResponse extends ModifyAutoDealResponse {

	private static final long serialVersionUID = 1L;

	private String treatyNo;

	public String getTreatyNo() {
		return treatyNo;
	}

	public void setTreatyNo(String treatyNo) {
		this.treatyNo = treatyNo;
	}

}
