/*
 * Extends AutoImageViewPager for guide images that the user swipes by hand, turning auto switching
 * off each time images are set.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

// 收益情况的引导图，不需要滚动切换。仅滑动。
public class ImageViewPager extends AutoImageViewPager {

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewPager(Context context) {
		super(context);
	}

	// 去掉自动滚动功能。
	@Override
	public void setImageViews(List<ImageView> views) {
		super.setImageViews(views);
		setAutoSwitch(false);
	}

}
