/*
 * Base list adapter that adds one LoadMoreView row after the subclass's rows once at least a full
 * page is listed and hasMore is true. Subclasses supply their rows through getChildCount and
 * getChildView, while onLoadComplete, setOnLoadListener and setHasMore are passed on to the single
 * footer view.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class LoadMoreAdapter extends BaseAdapter {

	private LoadMoreView mLoadMoreView;
	private int mPageSize;// 每页条数
	private boolean hasMore = true;

	public LoadMoreAdapter(Context activity, int pageSize) {
		this.mLoadMoreView = new LoadMoreView(activity);
		this.mPageSize = pageSize;
	}

	public LoadMoreAdapter(Context activity) {
		this(activity, 20);
	}

	public abstract int getChildCount();

	@Override
	public final int getCount() {
		int result = getChildCount();
		// With a page size of 20, 20 rows give a count of 21 with the footer at position 20, while
		// 15 rows give 15 and no footer.
		if (hasMore && result >= mPageSize) {// 如果数量达到pageSize，需要添加一条LoadMore
			result += 1;
		}
		return result;
	}

	public abstract View getChildView(int position, View convertView, ViewGroup parent);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// This matches exactly the case where getCount added the extra row, so the footer only
		// ever takes the last position.
		if (hasMore && position >= mPageSize && position == getCount() - 1) {// 最后一项，如果还有更多数据，则显示更多
			return mLoadMoreView;
		}
		if (convertView != null) {
			// A recycled footer is never handed to getChildView, which would otherwise receive a
			// view it did not create.
			if (convertView instanceof LoadMoreView) {// 避免convertView传递错误的情况
				convertView = null;
			}
		}
		return getChildView(position, convertView, parent);
	}

	public void onLoadComplete() {
		mLoadMoreView.onLoadComplete();
	}

	public void setOnLoadListener(LoadMoreView.OnLoadListener listener) {
		mLoadMoreView.setOnLoadListener(listener);
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		mLoadMoreView.setHasMore(hasMore);
	}

}
