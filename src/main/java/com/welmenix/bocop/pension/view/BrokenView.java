/*
 * Draws a line chart of the values given to setPoints, recomputing every point on each draw from
 * the current measured size. onDraw turns the array into screen points, then paints a
 * gradient-filled area under the line and the line itself. It then adds an end marker beside the
 * last point and a value bubble for the point at currentIndex. Points are spaced by a sixth of the
 * width and scaled so the largest value reaches the top edge.
 */
package com.welmenix.bocop.pension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.welmenix.bocop.pension.R;

public class BrokenView extends View {

	/**
	 * 暗线条宽度
	 */
	private int mDlineWidth = 2;
	/**
	 * 折线点所有数据
	 */
	private double[] mPointArray;
	/**
	 * x轴方向刻度数量
	 */
	private int mXWeight = 6;
	/**
	 * Index of the largest value, written by calcMaxValue and used by drawPath as the gradient's
	 * start.
	 */
	private int mMaxIndex;
	/**
	 * y轴方向刻度数量
	 */
	private int mYWeight = 4;
	private double mMaxValue;
	private MyPoint[] mMyPoints;

	/**
	 * Decoded once when the view is constructed and reused on every draw.
	 */
	private Bitmap mIncomeEndCircle = BitmapFactory.decodeResource(getResources(), R.drawable.income_end_circle);
	/**
	 * drawData reads the point at this index, so the array must hold at least seven values.
	 */
	private int currentIndex = 6;

	public BrokenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setPoints has supplied data.
		if (mPointArray == null) {
			return;
		}
		// Must run before the drawing steps, which all read mMyPoints and mMaxIndex.
		calcData();
		drawPath(canvas);
		drawBrokenLine(canvas);
		drawIncomeEndCircle(canvas);
		drawData(canvas);
	}

	private void drawData(Canvas canvas) {
		MyPoint myPoint = mMyPoints[currentIndex];
		String dataString = myPoint.data + "";
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(26);
		Rect rect = new Rect();
		paint.getTextBounds(dataString, 0, dataString.length(), rect);
		int dataTextWidth = rect.right - rect.left;
		int dataTextHeight = rect.bottom - rect.top;

		// A point in the lower half gets its bubble above it, ending at the point's y; a higher
		// point gets the bubble hanging below it. Both are right-aligned to the view's edge with
		// the text roughly centred.
		if (myPoint.routeY >= (getMeasuredHeight() / 2f)) {
			Bitmap bubble = BitmapFactory.decodeResource(getResources(), R.drawable.message_bg_top);
			int top = (int) (myPoint.routeY - bubble.getHeight());
			int left = getMeasuredWidth() - bubble.getWidth();
			int x = left + bubble.getWidth() / 2 - dataTextWidth / 2;
			int y = top + bubble.getHeight() / 2 - dataTextHeight / 2 + 10;
			canvas.drawBitmap(bubble, left, top, paint);
			canvas.drawText(dataString, x, y, paint);
		} else {
			Bitmap bubble = BitmapFactory.decodeResource(getResources(), R.drawable.message_bg_bottom);
			int top = (int) (myPoint.routeY);
			int left = getMeasuredWidth() - bubble.getWidth();
			int x = left + bubble.getWidth() / 2 - dataTextWidth / 2;
			int y = top + bubble.getHeight() / 2 - dataTextHeight / 2 + 25;
			canvas.drawBitmap(bubble, left, top, paint);
			canvas.drawText(dataString, x, y, paint);
		}

	}

	private void drawIncomeEndCircle(Canvas canvas) {
		Paint paint = new Paint();
		float x = getMeasuredWidth() - mIncomeEndCircle.getWidth();
		// Centres the marker vertically on the last point, then clamps it so it stays inside the
		// view's bottom and top.
		float y = mMyPoints[mMyPoints.length - 1].routeY - mIncomeEndCircle.getHeight() / 2f;
		float surplusHeight = getMeasuredHeight() - y;
		if (surplusHeight < mIncomeEndCircle.getHeight()) {
			y = getMeasuredHeight() - mIncomeEndCircle.getHeight();
		}
		if (y < 0) {
			y = 0;
		}
		canvas.drawBitmap(mIncomeEndCircle, x, y, paint);
	}

	private void drawPath(Canvas canvas) {
		// The gradient runs vertically from the highest point down to the bottom edge.
		LinearGradient mShader = new LinearGradient(mMyPoints[mMaxIndex].x, mMyPoints[mMaxIndex].routeY, mMyPoints[mMaxIndex].x, getMeasuredHeight(), getResources().getColor(R.color.shader_start),
				getResources().getColor(R.color.shader_end), Shader.TileMode.MIRROR);
		Paint bgPaint = new Paint();
		bgPaint.setShader(mShader);
		Path path = new Path();
		// Starts at the bottom-left corner and ends under the last point so the closed path fills
		// the area beneath the line.
		path.moveTo(0, getMeasuredHeight());
		for (int i = 0; i < mMyPoints.length; i++) {
			path.lineTo(mMyPoints[i].x, mMyPoints[i].routeY);
		}
		path.lineTo(mMyPoints[mMyPoints.length - 1].x, getMeasuredHeight());
		path.close();
		canvas.drawPath(path, bgPaint);
	}

	private void drawBrokenLine(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(4);
		paint.setColor(getContext().getResources().getColor(R.color.broken_color));
		for (int i = 1; i < mMyPoints.length; i++) {
			MyPoint start = mMyPoints[i - 1];
			MyPoint end = mMyPoints[i];
			canvas.drawLine(start.x, start.routeY, end.x, end.routeY, paint);
		}
	}

	/**
	 * 绘制背景线
	 * 
	 * @param canvas
	 */
	protected void drawBackgroundLine(Canvas canvas) {
		// draw vertical line
		for (int i = 0; i < mMyPoints.length; i++) {
			MyPoint point = mMyPoints[i];

			Drawable drawable = getResources().getDrawable(R.drawable.line_solid);

			if (i < mMyPoints.length - 1) {
				drawable.setBounds(point.x, 0, point.x + mDlineWidth, getMeasuredHeight());
			} else {
				drawable.setBounds(getMeasuredWidth() - mDlineWidth, 0, getMeasuredWidth(), getMeasuredHeight());
			}

			drawable.draw(canvas);
		}

		// draw bottom rectangle
		Paint dPaint = new Paint();
		dPaint.setColor(getContext().getResources().getColor(R.color.d_line));
		canvas.drawRect(0, getMeasuredHeight() - mDlineWidth, getMeasuredWidth(), getMeasuredHeight(), dPaint);

		int[] colors = new int[] { getResources().getColor(R.color.dline_1), getResources().getColor(R.color.dline_2), getResources().getColor(R.color.dline_3), getResources().getColor(R.color.dline_4) };

		// draw horizontal line
		for (int i = 1; i <= mYWeight; i++) {// y轴刻度个数
			// With four rows and height 400, rows sit at 100, 200 and 300, and the last row is
			// placed at the top edge instead of 400.
			int top = (i == mYWeight) ? 0 : (getMeasuredHeight() / mYWeight) * i;
			int bottom = top + mDlineWidth;

			// 绘制每个y轴刻度
			dPaint.setColor(colors[i - 1]);
			// Dashes are four line-widths long with an eight-width period; with width 2 that is an
			// 8 px dash and an 8 px gap.
			for (int j = 0; j <= getMeasuredWidth(); j += mDlineWidth * 8) {
				canvas.drawRect(j, top, j + mDlineWidth * 4, bottom, dPaint);
			}
		}
	}

	private void calcData() {
		// 最大值
		mMaxValue = calcMaxValue(mPointArray);
		mMyPoints = new MyPoint[mPointArray.length];
		for (int i = 0; i < mMyPoints.length; i++) {
			mMyPoints[i] = new MyPoint(i, mMaxValue, mPointArray[i]);
		}
	}

	public void setPoints(double[] mPointArray) {
		if (mPointArray == null) {
			throw new IllegalArgumentException("points can not be null");
		}
		this.mPointArray = mPointArray;
		invalidate();
	}

	/**
	 * 求最大值，并记录最大值所在位置
	 * 
	 * @param points
	 * @return 最大值
	 */
	private double calcMaxValue(double[] points) {
		// Starting from 0 means an array with no positive value keeps result 0 and leaves
		// mMaxIndex at its previous value.
		double result = 0;
		for (int i = 0; i < points.length; i++) {
			if (result < points[i]) {
				result = points[i];
				mMaxIndex = i;
			}
		}

		return result;
	}

	/**
	 * 绘图point点实体类
	 */
	private class MyPoint extends Point {
		private int index;
		private double max;
		private double data;
		public float routeY;

		public MyPoint(int index, double max, double data) {
			super();
			this.index = index;
			this.data = data;
			this.max = max;

			// Integer division of the width happens first: width 605 gives a 100 px step, so index
			// 3 sits at x 300.
			this.x = this.index * (getMeasuredWidth() / mXWeight);// 坐标系中显示宽度除以x轴的刻度数量 来算出实际x轴坐标值。
			this.y = (int) (getMeasuredHeight() * (data / this.max));
			// Example: height 300, value 50 and max 200 give y 75 and routeY 225, measured down
			// from the top.
			this.routeY = getMeasuredHeight() - y;// 折线拐点y值：y值与控件高度差
		}
	}

}
