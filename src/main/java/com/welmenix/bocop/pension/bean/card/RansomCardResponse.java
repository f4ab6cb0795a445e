/*
 * Serializable result of setting the redemption card, holding the card number and deposit amount
 * and giving the card number's last four characters.
 */
package com.welmenix.bocop.pension.bean.card;

import java.io.Serializable;

/**
 * 
 * <p>
 * 设置赎回卡后的返回结果
 * 
 */
public class RansomCardResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 卡号
	 */
	private String cardNo;

	/**
	 * 缴存金额
	 */
	private String accrem;

	public RansomCardResponse() {

	}

	public RansomCardResponse(String accrem, String cardNo) {
		this.accrem = accrem;
		this.cardNo = cardNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getAccrem() {
		return accrem;
	}

	public void setAccrem(String accrem) {
		this.accrem = accrem;
	}

	public String getCardNoAfterbody() {
		// Only numbers longer than four characters are cut; "6222001234" gives "1234", while null
		// or a four-character number gives an empty string.
		if (cardNo != null && cardNo.length() > 4) {
			return cardNo.substring(cardNo.length() - 4, cardNo.length());
		}
		return "";
	}

}
