/*
 * Shows one notice's title, publish time and HTML content, chosen by the id in the intent. setData
 * first looks the notice up in the local NoticeDao and shows a hit at once, or switches to loading
 * mode on a miss. Entering loading mode makes onModeChange request the detail from the server. The
 * handler shows the result, writes it back to the dao and switches to content mode, while an error
 * or failure switches to failed mode. Tapping the failed view returns to loading, which sends the
 * request again.
 */
package com.welmenix.bocop.pension.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.bean.message.MessageDetail;
import com.welmenix.bocop.pension.bean.message.MessageDetailCriteria;
import com.welmenix.bocop.pension.bean.message.MessageDetailResponse;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.db.NoticeDao;
import com.welmenix.bocop.pension.net.NewsNet;
import com.welmenix.bocop.pension.utils.DateUtils;

import org.apache.http.Header;

/**
 * 显示信息（公共）
 */
public class CommonShowInfoActivity extends BaseActivity {
	/**
	 * Intent keys: TITLE_KEY holds the title-bar text and ID holds the notice id used for both the
	 * local lookup and the server query.
	 */
	public static final String TITLE_KEY = "title";
	public static final String ID = "id";
	NoticeDao dao;
	private String mTitle;
	private String id;
	private TextView tv_info_title, tv_time, tv_content;
	private View slv, ll_empty, ll_error, rl_loading;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_common_showinfo,
				FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void getDataFromBefore() {
		super.getDataFromBefore();
		mTitle = getIntent().getStringExtra(TITLE_KEY);
		id = getIntent().getStringExtra(ID);
	}

	@Override
	public void init() {
		dao = new NoticeDao(getApplicationContext());
		getTitlebarView().setTitle(mTitle);
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);

		slv = findViewById(R.id.slv);
		ll_empty = findViewById(R.id.ll_empty);
		ll_error = findViewById(R.id.ll_error);
		rl_loading = findViewById(R.id.rl_loading);

		// register the view shown for each mode: content, empty, error, loading
		pushVisibleView(FLAG_CONTENT, slv);
		pushVisibleView(FLAG_EMPTY, ll_empty);
		pushVisibleView(FLAG_FAILED, ll_error);
		pushVisibleView(FLAG_LOADING, rl_loading);
		
		ll_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching to loading mode is the retry; onModeChange sends the request again.
				changeModeByFlag(FLAG_LOADING);
			}
		});
		
	}

	@Override
	public void setData() {
		super.setData();
		MessageDetail messageDetail = dao.getNotice(id);
		if(messageDetail==null){
			// On a cache miss the loading mode is entered, and its onModeChange call sends the
			// server request.
			changeModeByFlag(FLAG_LOADING);
		}else{
			changeModeByFlag(FLAG_CONTENT);
			showData(messageDetail);
		}
	}

	/* (non-Javadoc)
	 * @see com.welmenix.bocop.pension.core.BaseActivity#onModeChange(int, int, java.lang.Object)
	 */
	@Override
	public void onModeChange(int oldFlag, int newFlag,
			Object extra) {
		// entering the loading mode fetches the detail from the server
		if(newFlag==FLAG_LOADING&&!TextUtils.isEmpty(id)){
			// With a null or empty id no request is sent, so the page stays in loading mode.
			NewsNet.queryNewsDetail(this, new MessageDetailCriteria(id), messageDetailResponseHandler); 
		}
	}

	private BocopHttpResponseHandler<MessageDetailResponse> messageDetailResponseHandler = new BocopHttpResponseHandler<MessageDetailResponse>(MessageDetailResponse.class) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString, MessageDetailResponse messageDetailResponse) {
			showData(messageDetailResponse.getInfo());
			// Saving the fetched detail lets a later visit with the same id be served from the dao
			// in setData without a request.
			dao.updateNoticeDetail(messageDetailResponse.getInfo());
			changeModeByFlag(FLAG_CONTENT);
		}

		@Override
		public void onError(int statusCode, Header[] headers, String errorResponse, ResponseError error) {
			changeModeByFlag(FLAG_FAILED);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
			changeModeByFlag(FLAG_FAILED);
		}

	};

	/*
	 * 设置内容
	 */
	final void showData(MessageDetail detail) {
		tv_info_title.setText(detail.getName());
		tv_time.setText(DateUtils.getDateStr(this, detail.getPublishedDate()));
		// The content is HTML, converted by Html.fromHtml into styled text before display.
		tv_content.setText(Html.fromHtml(detail.getContent()));

	}

}
