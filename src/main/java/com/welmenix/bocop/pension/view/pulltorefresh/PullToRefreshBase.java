/*
 * A vertical layout that wraps a subclass-built view and places a header inside it, hidden by a
 * negative top padding equal to its own height. Touches are taken over once the child is at its
 * top and the finger moves down past the touch slop; the header then slides in at half the
 * finger's distance. Releasing past the full header height enters refreshing and calls the
 * listener; otherwise the header hides again. While refreshing, touches pass through until
 * onRefreshComplete resets.
 */
package com.welmenix.bocop.pension.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;

/**
 * 下拉刷新：在可刷新View顶部时下拉出现头部，拉过头部高度后松开即刷新，刷新完成由onRefreshComplete收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * In order: reset, pulled short of the threshold, pulled far enough that release refreshes,
	 * and refreshing.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final float FRICTION = 2.0f;

	private final T mRefreshableView;
	private final View mHeader;
	private final TextView mHeaderText;
	private final ProgressBar mHeaderProgress;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private int mState;
	private float mInitialY;
	private boolean mBeingDragged;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = View.inflate(context, R.layout.bocop_pulltorefresh_header_vertical, null);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		// Measures the header unconstrained once so its height is known before layout. That height
		// is both the hidden offset and the release threshold.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeader.measure(unspecified, unspecified);
		mHeaderHeight = mHeader.getMeasuredHeight();
		// Called from this constructor before the subclass's own fields are initialised, so
		// implementations must not depend on them.
		mRefreshableView = createRefreshableView(context, attrs);
		// The header goes inside the child view, so it scrolls with the content.
		addHeader(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Starts hidden, showing the pull label.
		reset();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 把下拉头部放进可刷新View */
	protected abstract void addHeader(View header);

	/** 可刷新View是否已在顶部 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returns false so the child receives every touch while a refresh is running.
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging starts only on a downward move past the slop while the child is at its top;
			// upward moves or a scrolled child leave the gesture with the child.
			if (event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			// Claims the gesture only when the child is at its top.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			if (mBeingDragged) {
				// Pulled distance is the finger's distance divided by FRICTION, never below 0.
				// With a 60px header, a 130px finger move gives 65, so padding is 5 and release
				// refreshes; a 100px move gives 50, so padding is -10 and release hides the
				// header.
				int pulled = (int) (Math.max(0, event.getY() - mInitialY) / FRICTION);
				mHeader.setPadding(0, pulled - mHeaderHeight, 0, 0);
				setState(pulled >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a lift, so an interrupted drag still refreshes or resets.
		case MotionEvent.ACTION_CANCEL:
			if (mBeingDragged) {
				mBeingDragged = false;
				if (mState == STATE_RELEASE_TO_REFRESH) {
					setRefreshing();
				} else {
					reset();
				}
			}
			break;
		}
		return true;
	}

	private void setRefreshing() {
		// Zero padding shows the whole header for the duration of the refresh.
		mHeader.setPadding(0, 0, 0, 0);
		setState(STATE_REFRESHING);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	private void reset() {
		// Can be called from any state; it always hides the header and returns to the pull label.
		mHeader.setPadding(0, -mHeaderHeight, 0, 0);
		setState(STATE_RESET);
	}

	private void setState(int state) {
		mState = state;
		if (state == STATE_REFRESHING) {
			mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
			mHeaderProgress.setVisibility(View.VISIBLE);
		} else {
			mHeaderText.setText(state == STATE_RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			mHeaderProgress.setVisibility(View.GONE);
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}
}
