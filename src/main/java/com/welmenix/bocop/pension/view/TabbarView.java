/*
 * A bottom bar of four tabs whose icons and text colours show the selected index and, on the
 * fourth tab, an unread flag. A tap on an unselected tab selects it and notifies the listener;
 * setCheckedItem and setStatus only repaint. Every state change goes through refresh, which
 * repaints all four tabs from the parallel arrays.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;

/**
 * 首页底部导航：养老金、查询、产品、我的 四个标签
 */
public class TabbarView extends LinearLayout {

	/**
	 * All six arrays are indexed by tab position 0 to 3 and must keep the same order and length.
	 */
	private static final int[] TAB_IDS = { R.id.ll_pension, R.id.ll_query, R.id.ll_index, R.id.ll_more };
	private static final int[] ICON_IDS = { R.id.iv_pension, R.id.iv_query, R.id.iv_index, R.id.iv_more };
	private static final int[] TEXT_IDS = { R.id.tv_pension, R.id.tv_query, R.id.tv_index, R.id.tv_more };
	private static final int[] TEXTS = { R.string.pension, R.string.query, R.string.index, R.string.myself };
	private static final int[] CHECKED = { R.drawable.tab_pension_checked, R.drawable.tab_query_checked,
			R.drawable.tab_index_checked, R.drawable.tab_myself_checked };
	private static final int[] DEFAULT = { R.drawable.tab_pension_default, R.drawable.tab_query_default,
			R.drawable.tab_index_default, R.drawable.tab_myself_default };

	/**
	 * Starts at 0, so the first tab shows as selected after construction.
	 */
	private int mChecked;
	/** “我的”标签上是否显示未读标记 */
	private boolean mUnread;
	private OnCheckedChangeListener mListener;

	public TabbarView(Context context) {
		this(context, null);
	}

	public TabbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_tabbar_view, this);
		for (int i = 0; i < TAB_IDS.length; i++) {
			// A final copy, so each click listener captures its own tab's index.
			final int index = i;
			((TextView) findViewById(TEXT_IDS[i])).setText(TEXTS[i]);
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tab that is already selected neither repaints nor sends a
					// callback.
					if (index != mChecked) {
						setCheckedItem(index);
						if (mListener != null) {
							mListener.onCheckedChanged(index);
						}
					}
				}
			});
		}
		// Paints the initial state: tab 0 selected, with no unread mark.
		refresh();
	}

	/** 只改变选中显示，不通知监听器 */
	public void setCheckedItem(int index) {
		// There is no range check; a value outside 0 to 3 leaves every tab shown as unselected.
		mChecked = index;
		refresh();
	}

	public void setStatus(boolean unread) {
		mUnread = unread;
		refresh();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	private void refresh() {
		for (int i = 0; i < TAB_IDS.length; i++) {
			boolean checked = i == mChecked;
			int icon = checked ? CHECKED[i] : DEFAULT[i];
			// Index 3 is the fourth tab. When unread, its icon is swapped for the unread variant
			// while the checked or default choice is kept.
			if (i == 3 && mUnread) {
				icon = checked ? R.drawable.tab_myself_checked_unread : R.drawable.tab_myself_default_unread;
			}
			((ImageView) findViewById(ICON_IDS[i])).setImageResource(icon);
			((TextView) findViewById(TEXT_IDS[i])).setTextColor(getResources().getColor(
					checked ? R.color.tab_text_checked : R.color.tab_text_default));
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(int index);
	}
}
