/*
 * Tests the launch path. On the first launch the splash opens the four-page product intro with
 * four page markers. A leftward swipe moves the focused marker from 0 to 1, and the start button
 * opens the cover page. A second splash launch in the same test goes straight to the cover page,
 * so the app must remember that the intro was shown.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.activity.ProductIntroducedActivity;
import com.welmenix.bocop.pension.activity.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void firstLaunchShowsIntroThenLaterLaunchGoesToCoverPage() {
		Intent next = nextStarted(launch(SplashActivity.class));
		assertEquals(ProductIntroducedActivity.class.getName(), next.getComponent().getClassName());

		ProductIntroducedActivity intro = launch(next);
		ViewGroup pages = intro.findViewById(R.id.msl);
		ViewGroup markers = intro.findViewById(R.id.pmv);
		assertEquals(4, pages.getChildCount());
		assertEquals(4, markers.getChildCount());
		assertEquals(0, focusedMarker(markers));

		// A drag from x=300 to x=40 over 50 ms, 260 pixels leftward, is long and quick enough to
		// turn to the next page.
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 60, 200, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 200, 0));
		assertEquals(1, focusedMarker(markers));

		intro.findViewById(R.id.btn_start).performClick();
		assertEquals(CoverPageActivity.class.getName(), nextStarted(intro).getComponent().getClassName());

		next = nextStarted(launch(SplashActivity.class));
		assertEquals(CoverPageActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Returns the index of the marker whose image came from the focus drawable, or -1 when none is
	 * focused.
	 */
	private static int focusedMarker(ViewGroup markers) {
		for (int i = 0; i < markers.getChildCount(); i++) {
			ImageView marker = (ImageView) markers.getChildAt(i);
			// Drawables can't be compared directly, so the shadow's source resource id is checked
			// instead.
			if (shadowOf(marker.getDrawable()).getCreatedFromResId() == R.drawable.user_wizard_marker_focus)
				return i;
		}
		return -1;
	}
}
