/*
 * Caches the five string fields of an income summary (seven-day yield, per-ten-thousand income,
 * total dividend, yesterday's dividend and asset amount) in the package-name store, passing each
 * value through Base64Option on write and on read. Each entry key joins three parts: currFund(),
 * which is the AccessTokenKeeper user id plus a fund tag, then the UserLocalData user id, then one
 * of the five field constants. This keeps data for different users and funds apart.
 * saveData(IncomeSummaryResponse) writes only when checkDatas finds at least one non-empty field,
 * and getData reads the same five keys back into a new response.
 */
package com.welmenix.bocop.pension.engine;

import android.text.TextUtils;

import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.bean.income.IncomeSummaryResponse;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.utils.Base64Option;
import com.dratania.ofa.log.LogUtil;
import com.dratania.ofa.storage.AppInitializer;

import java.util.HashMap;

/**
 * 收益数据缓存
 *
 */
public class IncomeDataSave {

	/**
	 * These suffixes go after the per-user, per-fund prefix, and getData must use the same five to
	 * find what saveData wrote.
	 */
	public static final String YIELD = "IncomeSummaryYield";// 七日年化收益率
	public static final String FUNDINCOME = "IncomeSummaryFundincome";// 万分收益
	public static final String TOTALDIVIDEND = "IncomeSummaryTotaldividend";// 累计收益
	public static final String DIVIDEND = "IncomeSummaryDividend";// 昨日收益
	public static final String AMOUNT = "IncomeSummaryAmount";// 养老宝资产

	private static final String TAG = IncomeDataSave.class.getSimpleName();

	/**
	 * 保存加密数据
	 *
	 * @param incomeSummaryResponse 收益概览数据
	 */
	public static void saveData(IncomeSummaryResponse incomeSummaryResponse) {
		if (checkDatas(incomeSummaryResponse)) {
			// Example: with both user ids "u1" and fund JS, the prefix is "u1JSu1", so the yield
			// entry is stored under "u1JSu1IncomeSummaryYield".
			String key = currFund() + UserLocalData.getUserId();

			// Null or empty fields become "" before encoding, so a partly filled response still
			// writes all five keys and replaces any older value with an encoded empty string.
			String yield = Base64Option
					.encodeBase64Data(TextUtils.isEmpty(incomeSummaryResponse
							.getYield()) ? "" : incomeSummaryResponse
							.getYield());
			String fundincome = Base64Option
					.encodeBase64Data(TextUtils.isEmpty(incomeSummaryResponse
							.getFundincome()) ? "" : incomeSummaryResponse
							.getFundincome());
			String totaldividend = Base64Option.encodeBase64Data(TextUtils
					.isEmpty(incomeSummaryResponse.getTotaldividend()) ? ""
					: incomeSummaryResponse.getTotaldividend());
			String dividend = Base64Option
					.encodeBase64Data(TextUtils.isEmpty(incomeSummaryResponse
							.getDividend()) ? "" : incomeSummaryResponse
							.getDividend());
			String amount = Base64Option
					.encodeBase64Data(TextUtils.isEmpty(incomeSummaryResponse
							.getAmount()) ? "" : incomeSummaryResponse
							.getAmount());

			HashMap<String, Object> map = new HashMap<String, Object>();
			// The null checks keep a null result from Base64Option out of the map and write "" in
			// its place.
			map.put(key + YIELD, yield == null ? "" : yield);
			map.put(key + FUNDINCOME, fundincome == null ? "" : fundincome);
			map.put(key + TOTALDIVIDEND,
					totaldividend == null ? "" : totaldividend);
			map.put(key + DIVIDEND, dividend == null ? "" : dividend);
			map.put(key + AMOUNT, amount == null ? "" : amount);

			// All five entries go to the store in one putAll call.
			AppInitializer.putAll(IApplication.getInstance()
					.getPackageName(), map);
		}
	}

	/**
	 * 获取加密数据
	 */
	public static IncomeSummaryResponse getData() {
		String key = currFund() + UserLocalData.getUserId();
		String yield = AppInitializer.getString(IApplication.getInstance()
				.getPackageName(), key + YIELD);
		String fundincome = AppInitializer.getString(IApplication
				.getInstance().getPackageName(), key + FUNDINCOME);
		String totaldividend = AppInitializer.getString(IApplication
				.getInstance().getPackageName(), key + TOTALDIVIDEND);
		String dividend = AppInitializer.getString(IApplication
				.getInstance().getPackageName(), key + DIVIDEND);
		String amount = AppInitializer.getString(IApplication
				.getInstance().getPackageName(), key + AMOUNT);

		// Values are decoded without checking that they were ever saved, so the response carries
		// whatever the store returns for each key.
		yield = Base64Option.decodeBase64Data(yield);
		fundincome = Base64Option.decodeBase64Data(fundincome);
		totaldividend = Base64Option.decodeBase64Data(totaldividend);
		dividend = Base64Option.decodeBase64Data(dividend);
		amount = Base64Option.decodeBase64Data(amount);

		IncomeSummaryResponse response = new IncomeSummaryResponse();
		response.setYield(yield);
		response.setFundincome(fundincome);
		response.setTotaldividend(totaldividend);
		response.setDividend(dividend);
		response.setAmount(amount);
		return response;
	}

	public static void saveData(String key, String value) {
		// The prefix here is currFund() alone, without the UserLocalData user id that the other
		// saveData and getData append, so the entry lands at exactly currFund() + key.
		String fundKey = currFund();
		value = Base64Option.encodeBase64Data(value);
		AppInitializer.put(IApplication
						.getInstance().getPackageName(), fundKey + key,
				value);
	}

	/**
	 * 确保各个字段都有值
	 */
	public static boolean checkData(IncomeSummaryResponse incomeSummaryResponse) {
		// Returns true only when all five fields are non-null and non-empty. The nested checks
		// stop at the first empty field, in the order yield, fund income, total dividend,
		// dividend, amount, and log only that one.
		boolean result = false;
		if (incomeSummaryResponse == null) {
			LogUtil.warn(TAG, "收益概览实体类为空。");
		} else {
			if (incomeSummaryResponse.getYield() == null
					|| "".equals(incomeSummaryResponse.getYield())) {
				LogUtil.warn(TAG, "七日年化收益率 为空。");
			} else {
				if (incomeSummaryResponse.getFundincome() == null
						|| "".equals(incomeSummaryResponse.getFundincome())) {
					LogUtil.warn(TAG, "万分收益率 为空。");
				} else {
					if (incomeSummaryResponse.getTotaldividend() == null
							|| "".equals(incomeSummaryResponse
							.getTotaldividend())) {
						LogUtil.warn(TAG, "累计收益 为空。");
					} else {
						if (incomeSummaryResponse.getDividend() == null
								|| "".equals(incomeSummaryResponse
								.getDividend())) {
							LogUtil.warn(TAG, "昨日收益 为空");
						} else {
							if (incomeSummaryResponse.getAmount() == null
									|| "".equals(incomeSummaryResponse
									.getAmount())) {
								LogUtil.warn(TAG, "养老宝资产 为空");
							} else {
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 收益数据非空 只要有一项有值就可以缓存
	 */
	public static boolean checkDatas(IncomeSummaryResponse incomeSummaryResponse) {
		// Returns true as soon as any field is non-empty and logs a warning for each empty field
		// passed on the way. It returns false only for a null response or when all five fields are
		// null or "".
		boolean result = false;
		if (incomeSummaryResponse == null) {
			LogUtil.warn(TAG, "收益概览实体类为空。");
		} else {
			if (incomeSummaryResponse.getYield() == null
					|| "".equals(incomeSummaryResponse.getYield())) {
				LogUtil.warn(TAG, "七日年化收益率 为空。");
				if (incomeSummaryResponse.getFundincome() == null
						|| "".equals(incomeSummaryResponse.getFundincome())) {
					LogUtil.warn(TAG, "万分收益率 为空。");
					if (incomeSummaryResponse.getTotaldividend() == null
							|| "".equals(incomeSummaryResponse
							.getTotaldividend())) {
						LogUtil.warn(TAG, "累计收益 为空。");
						if (incomeSummaryResponse.getDividend() == null
								|| "".equals(incomeSummaryResponse
								.getDividend())) {
							LogUtil.warn(TAG, "昨日收益 为空");
							if (incomeSummaryResponse.getAmount() == null
									|| "".equals(incomeSummaryResponse
									.getAmount())) {
								LogUtil.warn(TAG, "养老宝资产 为空");
							} else {
								result = true;
							}
						} else {
							result = true;
						}
					} else {
						result = true;
					}
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}

	private static String currFund() {
		// GlobaleParms.currentFund is compared by reference to the two Fund constants, and any
		// other value, null included, gives the tag "other".
		String currentFund = "other";
		String userid = AccessTokenKeeper.getUserid();
		if (GlobaleParms.currentFund == Fund.JS) {
			currentFund = "JS";
		} else if (GlobaleParms.currentFund == Fund.ZY) {
			currentFund = "ZY";
		}
		// A null user id concatenates as the text "null", so a prefix such as "nullother" is still
		// produced.
		return userid + currentFund;
	}
}
