/*
 * One auto-investment plan as read from a response, with string fields for card, fund, amounts,
 * schedule and progress. Setters store values unchanged, and most getters return them raw. The
 * three money getters pass the value through MyTextUtils.addZero with 2, and getCardnoAfterbody
 * derives a display form of the card number.
 */
package com.welmenix.bocop.pension.bean.autodeal;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;
import com.welmenix.bocop.pension.utils.MyTextUtils;

/**
 * ClassName: AutoDealInfo <br/>
 * Function: 自动定投信息. <br/>
 */
public class AutoDealInfo extends BaseResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * 卡号，@bodyName:transAccno
	 */
	private String cardNo;
	/**
	 * 公司代码，面值
	 */
	private String corpCode;
	/**
	 * 基金代码，@bodyName:fundcode，面值
	 */
	private String fundCode;
	/**
	 * 终止金额，@bodyName:lmtAmt，面值
	 */
	private String minAmount;
	/**
	 * 单次投资最小金额，@bodyName:minPayMoney，面值
	 */
	private String minPaymoney;
	/**
	 * 单次投资最大金额，@bodyName:maxAmt，面值
	 */
	private String maxPaymoney;
	/**
	 * 投资周期，@bodyName:payRound，面值
	 */
	private String payRound;
	/**
	 * 投资日，@bodyName:assignDay，面值
	 */
	private String assignDay;
	/**
	 * 下一次投资日，@bodyName:nextDate，面值
	 */
	private String nextDate;
	/**
	 * 预约号，@bodyName:treatyNo，面值
	 */
	private String treatyNo;
	/**
	 * 已累计投资金额，@bodyName:finishMoney，面值
	 */
	private String finishMoney;
	/**
	 * 交易中心定投累计投资金额
	 */
	private String lmtamt;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getMinPaymoney() {
		// Only the getter applies addZero with 2; the field keeps the raw string given to the
		// setter, and the same holds for getMaxPaymoney and getFinishMoney.
		return MyTextUtils.addZero(minPaymoney, 2);
	}

	public void setMinPaymoney(String minPaymoney) {
		this.minPaymoney = minPaymoney;
	}

	public String getMaxPaymoney() {
		return MyTextUtils.addZero(maxPaymoney, 2);
	}

	public void setMaxPaymoney(String maxPaymoney) {
		this.maxPaymoney = maxPaymoney;
	}

	public String getPayRound() {
		return payRound;
	}

	public void setPayRound(String payRound) {
		this.payRound = payRound;
	}

	public String getAssignDay() {
		return assignDay;
	}

	public void setAssignDay(String assignDay) {
		this.assignDay = assignDay;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public String getTreatyNo() {
		return treatyNo;
	}

	public void setTreatyNo(String treatyNo) {
		this.treatyNo = treatyNo;
	}

	public String getFinishMoney() {
		return MyTextUtils.addZero(finishMoney, 2);
	}

	public void setFinishMoney(String finishMoney) {
		this.finishMoney = finishMoney;
	}

	/**
	 * Not the same as minAmount. Per its doc this is the amount accumulated at the trading center,
	 * and unlike finishMoney it is returned without padding.
	 */
	public String getLmtamt() {
		return lmtamt;
	}

	public void setLmtamt(String lmtamt) {
		this.lmtamt = lmtamt;
	}

	/**
	 * Reads the card number through getCardNo, so any change to that getter also changes this
	 * formatted value.
	 */
	public String getCardnoAfterbody() {
		return MyTextUtils.getCardAfterBody(getCardNo());
	}

}
