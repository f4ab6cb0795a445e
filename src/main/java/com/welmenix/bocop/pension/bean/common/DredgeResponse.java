/*
 * Extends the card number and deposit amount result with an isdredge flag, read and written as
 * plain text.
 */
package com.welmenix.bocop.pension.bean.common;

import com.welmenix.bocop.pension.bean.card.RansomCardResponse;

/**
 * 
 * <p>
 * 是否开通社保
 * 
 * 
 */
public class DredgeResponse extends RansomCardResponse {

	private static final long serialVersionUID = 1L;

	private String isdredge;

	public String getIsdredge() {
		return isdredge;
	}

	public void setIsdredge(String isdredge) {
		this.isdredge = isdredge;
	}

}
