/*
 * Holds the environment flag, the client identifiers and every server endpoint as static final
 * strings. Each endpoint is SERVER joined with a fixed path, and SERVER comes from the
 * pension.server system property with a local default. All URLs are therefore fixed when this
 * class is first initialized, and a property set later has no effect.
 */
package com.welmenix.bocop.pension.common;

/**
 * 常量: 服务器环境、客户端标识与各接口地址
 */
public class Constants {

	/**
	 * SERVER does not depend on this value, so changing it changes none of the URLs below.
	 */
	public static final Environment ENVIRONMENT = Environment.TEST;

	/**
	 * 服务器地址: 本机, 系统属性 pension.server 可另指.
	 */
	public static final String SERVER = System.getProperty("pension.server", "http://127.0.0.1:18089");

	public static final String client_key = "pension_android";
	public static final String secret = "pension_android_secret";

	// 登录与用户
	public static final String urlGetTrdNum = SERVER + "/oauth/getTrdNum";
	/**
	 * The login and user endpoints share the /oauth prefix, apart from userInfo under /asr. The
	 * register and login entries point to .html pages under /page rather than to API paths.
	 */
	public static final String urlOauthToken = SERVER + "/oauth/token";
	public static final String urlDelContainerReg = SERVER + "/oauth/delContainerReg";
	public static final String urlToken2Cookie = SERVER + "/oauth/token2Cookie";
	public static final String urlUserInfo = SERVER + "/asr/userInfo";
	public static final String urlRegister = SERVER + "/page/register.html";
	public static final String urlWebviewLogin = SERVER + "/page/login.html";

	// 设置与消息
	public static final String urlAppUpdate = SERVER + "/app/update";
	/**
	 * The app, news and advert endpoints. News and advert each have a list path and a detail path.
	 */
	public static final String urlAdvice = SERVER + "/app/advice";
	public static final String urlNewsList = SERVER + "/news/list";
	public static final String urlNewsDetail = SERVER + "/news/detail";
	public static final String urlAdvertList = SERVER + "/advert/list";
	public static final String urlAdvertDetail = SERVER + "/advert/detail";

	// 卡
	public static final String urlCheckcardno = SERVER + "/card/checkcardno";
	/**
	 * Card endpoints. urlAddNewCard alone ends in an open query string, so it is the one entry
	 * that the caller must complete before use.
	 */
	public static final String urlRansomCard = SERVER + "/card/ransomCard";
	public static final String urlRansomCardChange = SERVER + "/card/ransomCardChange";
	public static final String urlSecurityCardSign = SERVER + "/card/securityCardSign";
	public static final String urlCardListWithBalance = SERVER + "/card/listWithBalance";
	public static final String urlReqAccessToken = SERVER + "/card/reqAccessToken";
	/** 绑卡页面, 其后接 用户id + "&accesstoken=" + token */
	public static final String urlAddNewCard = SERVER + "/page/addNewCard.html?userid=";

	// 基金交易
	public static final String urlAddsigncontract = SERVER + "/fund/addsigncontract";
	/**
	 * Fund trading endpoints, including separate t0Ransom and t1Ransom paths and several query
	 * paths under the same /fund prefix.
	 */
	public static final String urlBuyFund = SERVER + "/fund/buy";
	public static final String urlMultipleFundTotalMoney = SERVER + "/fund/multipleTotalMoney";
	public static final String urlAssetStatus = SERVER + "/fund/assetStatus";
	public static final String urlLastUseFund = SERVER + "/fund/lastUseFund";
	public static final String urlQuicklyRansomMaxAmount = SERVER + "/fund/quicklyRansomMaxAmount";
	public static final String urlT0Ransom = SERVER + "/fund/t0Ransom";
	public static final String urlT1Ransom = SERVER + "/fund/t1Ransom";
	public static final String urlQueryDealTime = SERVER + "/fund/queryDealTime";
	public static final String urlQueryFundDayBand = SERVER + "/fund/queryFundDayBand";
	public static final String urlQueryNormalPayOutDate = SERVER + "/fund/queryNormalPayOutDate";
	public static final String urlTradingDetail = SERVER + "/fund/tradingDetail";

	// 收益
	public static final String urlIncomeRate = SERVER + "/income/rate";
	/**
	 * Income endpoints under /income, covering rates, dividends by total, month and date, and a
	 * summary.
	 */
	public static final String urlMultipleIncomeRate = SERVER + "/income/multipleRate";
	public static final String urlQuerydividend = SERVER + "/income/dividend";
	public static final String urlQuerytotaldividend = SERVER + "/income/totaldividend";
	public static final String urlQuerymonthytotaldividend = SERVER + "/income/monthytotaldividend";
	public static final String urlQuerytotaldividendbydate = SERVER + "/income/totaldividendbydate";
	public static final String urlIncomeSummary = SERVER + "/income/summary";

	// 自动买入
	public static final String urlAddDeal = SERVER + "/deal/add";
	/**
	 * Auto-buy agreement endpoints under /deal, for add, modify, delete, query and log.
	 */
	public static final String urlModifyDeal = SERVER + "/deal/modify";
	public static final String urlDeleteDeal = SERVER + "/deal/delete";
	public static final String urlQueryDeal = SERVER + "/deal/query";
	public static final String urlQueryDealLog = SERVER + "/deal/log";
}
