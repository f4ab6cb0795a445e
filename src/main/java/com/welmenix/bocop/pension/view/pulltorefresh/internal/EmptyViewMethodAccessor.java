package com.welmenix.bocop.pension.view.pulltorefresh.internal;

import android.view.View;

/**
 * Implementations let callers set the empty view either through the public path or internally.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the Empty View.
	 * 
	 * @param newEmptyView
	 *            - Empty View to add.
	 */
	public void setEmptyView(View newEmptyView);

	/**
	 * Sets the Empty View internally.
	 * 
	 * @param newEmptyView
	 *            - Empty View to add.
	 */
	public void setEmptyViewInternal(View newEmptyView);
}
