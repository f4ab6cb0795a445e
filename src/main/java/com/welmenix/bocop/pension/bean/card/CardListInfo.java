/*
 * Card list response whose only payload is cardnolist. Unlike most responses here it also has a
 * setter, so callers can replace the list.
 */
package com.welmenix.bocop.pension.bean.card;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

import java.util.List;

/**
 * 银行卡列表（含余额）
 */
public class CardListInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<CardInfo> cardnolist;

	public List<CardInfo> getCardnolist() {
		return cardnolist;
	}

	public void setCardnolist(List<CardInfo> cardnolist) {
		this.cardnolist = cardnolist;
	}
}
