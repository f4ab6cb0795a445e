/*
 * Process-wide static state shared across screens: the selected fund, a cache of the user's bank
 * cards, and the two funds' total assets and income rates. clear() resets only the user-specific
 * parts: it empties the card cache and nulls the totals, while currentFund and multipleIncomeRate
 * keep their values.
 */
package com.welmenix.bocop.pension.common;

import com.welmenix.bocop.pension.bean.card.CardListInfo;
import com.welmenix.bocop.pension.bean.fund.MultipleFundTotalMoneyResponse;
import com.welmenix.bocop.pension.bean.income.MultipleIncomeRateResponse;
import com.welmenix.bocop.pension.engine.MemoryCache;

/**
 * 全局参数
 */
public class GlobaleParms {

	/** 当前选择的基金 */
	public static Fund currentFund;

	/** 银行卡列表缓存（默认5分钟） */
	public static final MemoryCache<CardListInfo> cardList = new MemoryCache<CardListInfo>();

	/** 两只基金的资产总额，未查询时为 null */
	public static MultipleFundTotalMoneyResponse multipleFundTotalMoney;

	/** 两只基金的收益率 */
	public static final MultipleIncomeRateResponse multipleIncomeRate = new MultipleIncomeRateResponse();

	/** 清空用户相关的缓存 */
	public static void clear() {
		cardList.clear();
		multipleFundTotalMoney = null;
	}
}
