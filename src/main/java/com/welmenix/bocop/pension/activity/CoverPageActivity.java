/*
 * Launch screen that shows a pager of adverts and two seven-day yield figures, then sends the user
 * to the home, gesture-password or login screen once a fund is picked. init binds the views and
 * shows two bundled images, and loadData starts a version check. initLoadData issues three
 * independent requests (yield rates, adverts, notices), and each response handler stores its
 * result in a field and refreshes only its own views or saved state. startA and startB write the
 * chosen fund into GlobaleParms before startTargetActivity picks the next screen from the saved
 * password, the login flag and the cookie.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.bean.income.MultipleIncomeRateCriteria;
import com.welmenix.bocop.pension.bean.income.MultipleIncomeRateResponse;
import com.welmenix.bocop.pension.bean.message.AdvertInfo;
import com.welmenix.bocop.pension.bean.message.AdvertListResponse;
import com.welmenix.bocop.pension.bean.message.MessageInfo;
import com.welmenix.bocop.pension.bean.message.MessageListCriteria;
import com.welmenix.bocop.pension.bean.message.MessageListResponse;
import com.welmenix.bocop.pension.common.Constants;
import com.welmenix.bocop.pension.common.Environment;
import com.welmenix.bocop.pension.common.Fund;
import com.welmenix.bocop.pension.common.GlobaleParms;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.core.oauth.AccessTokenKeeper;
import com.welmenix.bocop.pension.db.NoticeDao;
import com.welmenix.bocop.pension.engine.AppVersionCheckHandler;
import com.welmenix.bocop.pension.engine.UserLocalData;
import com.welmenix.bocop.pension.net.IncomeNet;
import com.welmenix.bocop.pension.net.NewsNet;
import com.welmenix.bocop.pension.net.SettingNet;
import com.welmenix.bocop.pension.utils.StringUtil;
import com.welmenix.bocop.pension.view.AutoImageViewPager;
import com.welmenix.bocop.pension.view.PagerMarkerView;
import com.dratania.ofa.browser.BrowserLauncher;
import com.dratania.ofa.ui.BaseOnPageChangeListener;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏页 如果已登录直接跳转到首页,如果设置了手势密码跳转到手势界面,如果没设置手势密码跳转到登陆界面
 */
public class CoverPageActivity extends BaseActivity {

    /**
     * Intent extra read in getDataFromBefore. When true, startTargetActivity goes straight to the
     * home screen whatever the login state, and it is always forwarded as true to the gesture and
     * login screens.
     */
    public static final String EXTRA_KEY_TO_HOME_ACTIVITY = "TO_HOME_ACTIVITY";
	private boolean toHomeActivity;
    /** 请求码 */
    public static final int REQ_CODE = 110;

    /** 结果响应码 */
    public static final int RES_CODE = 220;

    /**
     * Set in init and cleared in onDestroy only while it still refers to that object, so
     * destroying an older instance never wipes a newer one's reference.
     */
    public static CoverPageActivity instance;

    AutoImageViewPager  advertPager;

    PagerMarkerView     pageMarker;
	AdvertListResponse  advertListResponse;
	private NoticeDao dao;
	MultipleIncomeRateResponse mMultipleIncomeRateResponse;

    private TextView tv_seven_income_a,tv_seven_income_b;
	/**
	 * 广告图片地址列表
	 */
	private List<String> imageUrls = new ArrayList<String>();
	/**
	 * 有图片的广告, 与广告页一一对应
	 */
	private List<AdvertInfo> imageAdverts = new ArrayList<AdvertInfo>();
	/**
	 * Index of the selected advert page, -1 until the pager reports a selection. The click
	 * listener reads this field at click time rather than a captured index.
	 */
	int pos = -1;

    /**
     * Bundled images shown from init until an advert response with at least one image URL replaces
     * them.
     */
    private int[] imgIds = { R.drawable.advert_zy,
								R.drawable.advert_js, };


	@Override
	public void getDataFromBefore() {
		// Defaults to false when the extra is absent.
		this.toHomeActivity = getIntent().getBooleanExtra(EXTRA_KEY_TO_HOME_ACTIVITY, false);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_conver_page);
	}

	@Override
	public void init() {
        advertPager = (AutoImageViewPager) findViewById(R.id.avp);

        pageMarker = (PagerMarkerView) findViewById(R.id.pmv);
		tv_seven_income_a = (TextView)findViewById(R.id.tv_seven_income_a);
		tv_seven_income_b = (TextView)findViewById(R.id.tv_seven_income_b);

        // The static reference points at the newest instance until it is destroyed.
        instance = this;

        // 设置图片
        advertPager.setImages(imgIds);
        // The marker count must equal the pager's page count so that each page has exactly one
        // dot.
        pageMarker.setCount(imgIds.length);
        pageMarker.setFocusResource(R.drawable.page_marker_focus);
        pageMarker.setNoFocusResource(R.drawable.page_marker_no_focus);
        advertPager.setOnPageChangeListener(new BaseOnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                pageMarker.setCurrent(pos);
            }
        });
		dao = new NoticeDao(getApplicationContext());
	}

	@Override
	public void loadData() {
		SettingNet.updateApp(this, new AppVersionCheckHandler(this));
	}

	/**
	 * The responses may arrive in any order, because no handler depends on another's result.
	 * Adverts ask for page 1 with 3 items.
	 */
	public void initLoadData() {
		IncomeNet.queryMultipleIncomeRate(this, new MultipleIncomeRateCriteria(), mMultipleIncomeRateResponseHandler);

		MessageListCriteria mMessageListCriteria = new MessageListCriteria();
		mMessageListCriteria.setPageno(1);
		mMessageListCriteria.setPagesize(3);

		NewsNet.queryAdvertList(this, mMessageListCriteria, advertResponseHandler);
		loadNotice();
	}

	/**
	 * 查询公告列表
	 */
	private void loadNotice() {
		MessageListCriteria criteria = new MessageListCriteria();
		criteria.setPageno(1);
		// Notices ask for page 1 with up to 20 items.
		criteria.setPagesize(20);
		NewsNet.queryNewsList(this, criteria, noticeResponseHandler);
	}

	 private BocopHttpResponseHandler<MessageListResponse> noticeResponseHandler = new BocopHttpResponseHandler<MessageListResponse>(MessageListResponse.class) {

		@Override
		public void onSuccess(int httpStatusCode, Header[] reponseHeaders, String responseString, MessageListResponse obj) {
			boolean newStatus = cacheNotice(obj.getList());
			// The notice flag latches: once stored as true it stays true, otherwise it takes the
			// insert result. For example, stored false with insert true gives true, and stored
			// true with insert false stays true.
			UserLocalData.setNoticeStatus(UserLocalData.getNoticeStatus()?UserLocalData.getNoticeStatus():newStatus);
			
		}

		@Override
		public void onFailure(int httpStatusCode, Header[] reponseHeaders, String responseString, Throwable error) {

		}

		@Override
		public void onError(int httpStatusCode, Header[] reponseHeaders, String responseString, ResponseError err) {
		}
	};
    /**
     * Shows the loading dialog on start and hides it in onFinish, so the dialog closes on success,
     * failure and error alike.
     */
    private BocopHttpResponseHandler<MultipleIncomeRateResponse> mMultipleIncomeRateResponseHandler = new BocopHttpResponseHandler<MultipleIncomeRateResponse>(
            MultipleIncomeRateResponse.class) {

        @Override
        public void onStart() {
            showLoadingDialog();
        }

        @Override
        public void onSuccess(int httpStatusCode, Header[] reponseHeaders, String responseString,
                MultipleIncomeRateResponse obj) {
            mMultipleIncomeRateResponse = obj;
			// Both rate lists are copied into the global parameters, and the whole response is
			// also kept in a field for loadComplete.
			GlobaleParms.multipleIncomeRate.setLoop0(obj.getLoop0());
			GlobaleParms.multipleIncomeRate.setLoop1(obj.getLoop1());
            loadComplete();
        }

        @Override
        public void onFailure(int httpStatusCode, Header[] reponseHeaders, String responseString, Throwable error) {
            showShortToast(R.string.exception_default);
        }

        @Override
        public void onError(int httpStatusCode, Header[] reponseHeaders, String responseString, ResponseError err) {
            showShortToast(err.getRtnmsg());
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
        }
    };

    /**
     * 广告列表返回结果
     */
    private BocopHttpResponseHandler<AdvertListResponse> advertResponseHandler = new BocopHttpResponseHandler<AdvertListResponse>(
            AdvertListResponse.class) {

        @Override
        public void onSuccess(int httpStatusCode, Header[] reponseHeaders, String responseString,
                AdvertListResponse obj) {
            advertListResponse = obj;

            loadAdvertImageList();
        }

        @Override
        public void onFailure(int httpStatusCode, Header[] reponseHeaders, String responseString, Throwable error) {
            showShortToast(R.string.exception_default);
        }

        @Override
        public void onError(int httpStatusCode, Header[] reponseHeaders, String responseString, ResponseError err) {
            showShortToast(err.getRtnmsg());
        }
    };
	/**
	 * 缓存到数据库
	 */
	final boolean cacheNotice(List<MessageInfo> notices){
		return dao.insertNoticeList(notices);
	}
    /**
     * Fills both labels only when both lists are non-empty; otherwise the labels keep their layout
     * text. For example, a first loop1 entry formatted as 3.25 makes label A read "3.25%".
     */
    protected void loadComplete() {
		// A显示loop1的收益率，B显示loop0的收益率
		if(mMultipleIncomeRateResponse != null && mMultipleIncomeRateResponse.getLoop0() != null && mMultipleIncomeRateResponse.getLoop0().size()>0
				&& mMultipleIncomeRateResponse.getLoop1() != null && mMultipleIncomeRateResponse.getLoop1().size()>0) {
			tv_seven_income_a.setText(mMultipleIncomeRateResponse.getLoop1().get(0).getFormatYield()+"%");
			tv_seven_income_b.setText(mMultipleIncomeRateResponse.getLoop0().get(0).getFormatYield()+"%");
		}
    }

    /**
     * 加载广告信息
     */
    final void loadAdvertImageList() {
        // With no response or no list, the bundled images and their listener stay in place.
        if (advertListResponse == null || advertListResponse.getList() == null) {
            return;
        }
        // Both lists are cleared before each rebuild, so a repeated response never appends
        // duplicates. They stay parallel: the same index refers to the same advert in each.
        imageUrls.clear();
        imageAdverts.clear();
        // 设置图片
        String url;
        for (AdvertInfo advertInfo : advertListResponse.getList()) {
            // Adverts with an empty image URL are skipped, so an index into imageAdverts can
            // differ from the same advert's index in the response list.
            if (!TextUtils.isEmpty(advertInfo.getImageUrl())) {
                // Any value starting with "http" (which includes https) is used as is. Other
                // values are treated as paths and prefixed with a host chosen by
                // Constants.ENVIRONMENT.
                if (advertInfo.getImageUrl().startsWith("http")) {
                    url = advertInfo.getImageUrl();
                } else {
					if(Constants.ENVIRONMENT.equals(Environment.PRO) ) {
						// 正式为
						url = "http://portal.example"+advertInfo.getImageUrl();
					} else {
						//测试为
						url = "http://203.0.113.10"+advertInfo.getImageUrl();
					}
                }
                imageUrls.add(url);
                imageAdverts.add(advertInfo);
            }
        }

        // If no advert had an image, the bundled images remain.
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        advertPager.setImageUrls(imageUrls);
        pageMarker.setCount(imageUrls.size());
        pageMarker.setFocusResource(R.drawable.page_marker_focus);
        pageMarker.setNoFocusResource(R.drawable.page_marker_no_focus);
        // Replaces the listener set in init. This one also records pos and attaches click
        // handlers.
        advertPager.setOnPageChangeListener(new BaseOnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                CoverPageActivity.this.pos = pos;
                pageMarker.setCurrent(pos);
                // pos starts at -1 before any page is chosen. A click listener is attached only to
                // pages whose advert has a non-empty linked URL; adverts without an image have no
                // page, so pos indexes imageAdverts.
                if (pos != -1 && imageAdverts.get(pos) != null
                        && !TextUtils.isEmpty(imageAdverts.get(pos).getLinkedUrl())) {
                    advertPager.getCurrentImageView(pos).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openWeb(imageAdverts.get(CoverPageActivity.this.pos).getLinkedUrl());

                        }
                    });

                }
            }
        });
    }

	/**
	 * 选择ZY基金并跳转
	 */
	public void startA(View view) {
		GlobaleParms.currentFund = Fund.ZY;
		startTargetActivity();
	}

	/**
	 * 选择JS基金并跳转
	 */
	public void startB(View view) {
		GlobaleParms.currentFund = Fund.JS;
		startTargetActivity();
	}
    /**
     * 开始目标Activity:如已登陆或要求直接进入首页,则跳到首页;
     * 如保存了密码和cookie但未登陆,则跳到手势密码页;否则跳到登陆页
     */
    private void startTargetActivity() {
        // 用户输入原登录密码,是否为空
        boolean isPasswordEmpty = StringUtil.isNullOrEmpty(UserLocalData.getPassword(this));

		boolean isCookieNull = StringUtil.isNullOrEmpty(AccessTokenKeeper.getCookie());
        // Because && binds tighter than ||, this reads as (password saved, logged in and cookie
        // present) or toHomeActivity. Only this branch finishes the cover page; the other two
        // branches leave it open behind the next screen.
        if (!isPasswordEmpty&&IApplication.isLogin&&!isCookieNull || toHomeActivity) {
            Intent hIntent = new Intent(this, HomeActivity.class);
            startActivity(hIntent);
            finish();
        }else if(!isPasswordEmpty&&!IApplication.isLogin&&!isCookieNull){
			Intent hIntent = new Intent(this, MineGesturePwdActivity.class);
			hIntent.putExtra("FROM_COVER_PAGE", true);
			hIntent.putExtra(EXTRA_KEY_TO_HOME_ACTIVITY, true);
			startActivity(hIntent);
		} else {
            Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("FROM_COVER_PAGE", true);
			intent.putExtra(EXTRA_KEY_TO_HOME_ACTIVITY, true);
            startActivity(intent);
        }
    }

    /**
     * Unlike startTargetActivity, this checks only the saved password and ignores the login flag
     * and the cookie.
     */
    public void startLoginActivity() {
        Intent intent = null;
        // 判断用户输入原登录密码,是否为空
        boolean isPasswordEmpty = StringUtil.isNullOrEmpty(UserLocalData.getPassword(this));
        if (!isPasswordEmpty) {
            intent = new Intent(this, MineGesturePwdActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
		intent.putExtra("FROM_COVER_PAGE", true);
		intent.putExtra(EXTRA_KEY_TO_HOME_ACTIVITY, true);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either a matching request code or a matching result code closes this screen.
        if (REQ_CODE == requestCode || RES_CODE == resultCode) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Routes closing through BaseActivity.commonFinish instead of calling super.finish
        // directly.
        commonFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    final void openWeb(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            BrowserLauncher.openUrl(this, url);
        } else {
            BrowserLauncher.openUrl(this, "http://" + url);
        }
    }
}
