/*
 * Lists messages, taking them from the local NoticeDao when there are any and otherwise from the
 * server, twenty per page, with load-more paging and tap-to-open. setData shows the stored
 * notices, or it switches to loading mode; onModeChange answers that by fetching page 1 through
 * loadMessageList and messageResponseHandler. Later pages come from the adapter's load-more
 * listener, which asks NewsNet for page + 1 and appends the rows to the same messageList. Both
 * paths share loadNum, page, selection and messageList, and item clicks index into messageList, so
 * it must match the adapter's data.
 */
package com.welmenix.bocop.pension.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmenix.bocop.pension.R;
import com.welmenix.bocop.pension.adapter.MessageAdapter;
import com.welmenix.bocop.pension.bean.message.MessageInfo;
import com.welmenix.bocop.pension.bean.message.MessageListCriteria;
import com.welmenix.bocop.pension.bean.message.MessageListResponse;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.welmenix.bocop.pension.core.http.BocopHttpResponseHandler;
import com.welmenix.bocop.pension.core.http.ResponseError;
import com.welmenix.bocop.pension.db.NoticeDao;
import com.welmenix.bocop.pension.net.NewsNet;
import com.welmenix.bocop.pension.view.LoadMoreView;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**消息界面*/
public class MessageActivity extends BaseActivity {

	private View ll_empty;
	private View ll_error;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_message, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public void init() {
		dao=new NoticeDao(this.getApplicationContext());
		lv_invest = (ListView) findViewById(R.id.lv_invest);
		ll_empty = findViewById(R.id.ll_empty);
		ll_error = findViewById(R.id.ll_error);
		getTitlebarView().setTitleRes(R.string.message);
		pushVisibleView(FLAG_EMPTY, ll_empty);
		pushVisibleView(FLAG_FAILED, ll_error);

		ll_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry: switching to loading mode makes onModeChange show the dialog and request
				// page 1 again.
				changeModeByFlag(FLAG_LOADING);
			}
		});
		
		adapter = new MessageAdapter(this);
		lv_invest.setAdapter(adapter);

		adapter.setOnLoadListener(new LoadMoreView.OnLoadListener() {

			@Override
			public void onLoad() {
				showLoadingDialog();
				page = page + 1;
				MessageListCriteria criteria =new MessageListCriteria();
				criteria.setPageno(page);
				criteria.setPagesize(20);
				// Remembers how many rows were requested before this page so the list can jump to
				// the first new row; after page 1, loadNum is 20, so the view moves to position
				// 20.
				selection = loadNum;

				NewsNet.queryNewsList(MessageActivity.this, criteria, new BocopHttpResponseHandler<MessageListResponse>(MessageListResponse.class) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString, MessageListResponse messageListResponse) {
						if (messageListResponse == null || messageListResponse.getTotalSize() == 0) {
							changeModeByFlag(FLAG_EMPTY);
							dismissLoadingDialog();
						} else {
							loadNum += 20;
							// loadNum grows by 20 per page whatever the page held; with a total of
							// 45, pages 1 and 2 leave 20 and 40 below 45, so more is offered, and
							// page 3 makes it 60 and paging stops.
							adapter.setHasMore(loadNum < messageListResponse.getTotalSize());
							messageList.addAll(messageListResponse.getList());
							adapter.setData(messageList);
							lv_invest.setAdapter(adapter);
							// The adapter was just set again, so the list is moved to where the
							// new rows start.
							lv_invest.setSelection(selection);
							lv_invest.setOnItemClickListener(messageItemClick);
							changeModeByFlag(FLAG_CONTENT);
							dismissLoadingDialog();
						}
					}

					@Override
					public void onError(int statusCode, Header[] headers, String responseString, ResponseError responseError) {
						adapter.setHasMore(false);
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// The page was not received, so the next load-more asks for it again.
						page = page - 1;
						dismissLoadingDialog();
					}

					@Override
					public void onFinish() {
						adapter.onLoadComplete();
					};
				});
			}


		});
		lv_invest.setOnItemClickListener(messageItemClick);
	}

	@Override
	public void setData() {
		super.setData();
		// Locally stored notices are shown without a request; only when there are none does the
		// screen fetch from the server.
		messageList=dao.getNoticeList();
		if(messageList!=null&&messageList.size()>0){
			changeModeByFlag(FLAG_CONTENT);
			adapter.setData(messageList);
			adapter.notifyDataSetChanged();
		}else{
			// Replaced with an empty list so loadMessageList can clear it and append to it.
			messageList=new ArrayList<MessageInfo>();
			changeModeByFlag(FLAG_LOADING);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onModeChange(int lastFlag, int currentFlag, Object object) {
		if(currentFlag == FLAG_LOADING){
			showLoadingDialog();
			loadMessageList();
		}
	}

	private void loadMessageList(){
		// Starts over from the first page: the count and the list are reset before page 1 is
		// requested, so a retry does not add the same rows twice.
		loadNum = 0;
		messageList.clear();
		MessageListCriteria criteria =new MessageListCriteria();
		criteria.setPageno(1);
		criteria.setPagesize(20);
		NewsNet.queryNewsList(this, criteria, messageResponseHandler);
	}

	AdapterView.OnItemClickListener messageItemClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent = new Intent(MessageActivity.this, CommonShowInfoActivity.class);
			intent.putExtra("title", "消息");
			// Marks the tapped item with status 1 in memory; the notifyDataSetChanged in onResume
			// redraws it when the user comes back.
			messageList.get(position).setStatus(1);
			intent.putExtra("id", messageList.get(position).getId());
			startActivity(intent);
		}
	};
	
	/**
	 * Handles only the first-page request: a server error leads to the empty view, and a failed
	 * request leads to the error view, whose tap retries.
	 */
	private BocopHttpResponseHandler<MessageListResponse> messageResponseHandler = new BocopHttpResponseHandler<MessageListResponse>(MessageListResponse.class) {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, MessageListResponse response) {
			messageListResponse = response;
			showMessageList();
			dismissLoadingDialog();
		}

		@Override
		public void onError(int statusCode, Header[] headers, String responseString, ResponseError responseError) {
			changeModeByFlag(FLAG_EMPTY);
			dismissLoadingDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			changeModeByFlag(FLAG_FAILED);
			dismissLoadingDialog();
		}
	};

	/**
	 * Appends page 1 the same way load-more appends later pages, but without moving the selection.
	 */
	final void showMessageList() {
		//初始化List
		if (messageListResponse == null || messageListResponse.getTotalSize() == 0) {
			changeModeByFlag(FLAG_EMPTY);
		} else {
			loadNum += 20;
			adapter.setHasMore(loadNum < messageListResponse.getTotalSize());
			messageList.addAll(messageListResponse.getList());
			adapter.setData(messageList);
			lv_invest.setAdapter(adapter);
			lv_invest.setOnItemClickListener(messageItemClick);
			changeModeByFlag(FLAG_CONTENT);
		}
	}

	/**
	 * loadNum counts the rows requested so far in steps of 20, selection is the row to jump to
	 * after load-more, and page is the last page asked for.
	 */
	int loadNum = 0;
	int selection = 0;
	int page = 1;

	private NoticeDao dao;
	/**
	 * Holds every row shown; the adapter gets this list and click positions index into it.
	 */
	List<MessageInfo> messageList = new ArrayList<MessageInfo>();
	ListView lv_invest;
	MessageAdapter adapter;
	MessageListResponse messageListResponse;

}
