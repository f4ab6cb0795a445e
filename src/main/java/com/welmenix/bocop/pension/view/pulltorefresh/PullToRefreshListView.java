/*
 * Pull-to-refresh around a ListView. The header is added as the list's first header view and
 * cannot be selected, and pulling is allowed only when the first row sits at the top. Because of
 * the header, positions passed to an item click listener are one more than adapter indices.
 */
package com.welmenix.bocop.pension.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 下拉刷新的ListView。头部是ListView的第一个header，所以列表位置比adapter下标大1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout attributes are not passed on to the ListView.
		return new ListView(context);
	}

	@Override
	protected void addHeader(View header) {
		// A null data object and isSelectable false keep the header from being clicked.
		getRefreshableView().addHeaderView(header, null, false);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		// An empty list counts as being at its top, so it can always be pulled.
		if (lv.getChildCount() == 0) {
			return true;
		}
		// At top only when position 0 is the first visible row and its top has not scrolled above
		// the list's top padding.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
