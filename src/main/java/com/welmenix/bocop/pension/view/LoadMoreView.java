package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.bocop.pension.R;

public class LoadMoreView extends LinearLayout {

	private ProgressBar pb;
	private TextView tv;
	OnLoadListener mListener;
	protected boolean mHasMore = true;

	public LoadMoreView(Context context) {
		super(context);
		// Inflating with this as root places the layout's views inside this LinearLayout.
		View.inflate(context, R.layout.view_load_more, this);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv = (TextView) findViewById(R.id.tv);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && mHasMore) {
					// Does nothing while no listener is set or nothing is left to load; the
					// progress shows until onLoadComplete, so a second tap cannot load again.
					pb.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					mListener.onLoad();
				}
			}
		});

	}

	public void onLoadComplete() {
		// Shows the tap-to-load text again so the next page can be requested.
		pb.setVisibility(View.GONE);
		tv.setVisibility(View.VISIBLE);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.mListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	public interface OnLoadListener {
		public void onLoad();
	}

}
