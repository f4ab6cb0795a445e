/*
 * Image carousel on top of AutoViewPager. Each setter builds one FIT_XY ImageView per local
 * resource or per URL and installs a fresh adapter over that list. The same list backs the adapter
 * pages and getCurrentImageView, so pager position n is list element n. Each page is its prebuilt
 * view, attached to the container when instantiated and detached when destroyed.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratania.ofa.ui.AutoViewPager;
import com.dratania.ofa.ui.BocopImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：本地图片或网络图片
 */
public class AutoImageViewPager extends AutoViewPager {

	/**
	 * Starts empty, so calling getCurrentImageView before any setter throws
	 * IndexOutOfBoundsException.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();

	public AutoImageViewPager(Context context) {
		super(context);
	}

	public AutoImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImages(int... resIds) {
		List<ImageView> views = new ArrayList<ImageView>();
		for (int resId : resIds) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(resId);
			views.add(iv);
		}
		setImageViews(views);
	}

	public void setImageUrls(List<String> urls) {
		List<ImageView> views = new ArrayList<ImageView>();
		for (String url : urls) {
			BocopImageView iv = new BocopImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only the URL is handed to BocopImageView here; any loading is left to that class.
			iv.setImageUrl(url);
			views.add(iv);
		}
		setImageViews(views);
	}

	public void setImageViews(List<ImageView> views) {
		// The list is stored by reference, not copied, and is shared with the new adapter; the
		// previous adapter is replaced.
		mImageViews = views;
		setAdapter(new ImagePagerAdapter(views));
	}

	public ImageView getCurrentImageView(int position) {
		return mImageViews.get(position);
	}

	private static class ImagePagerAdapter extends PagerAdapter {
		private final List<ImageView> views;

		ImagePagerAdapter(List<ImageView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// A view can have only one parent; destroyItem removes it again so it can be re-added
			// when the page returns.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
