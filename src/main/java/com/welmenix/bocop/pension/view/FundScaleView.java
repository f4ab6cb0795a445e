/*
 * Draws a horizontal bar that splits a total between two funds, ZY and JS, each with a marker
 * bitmap and a text label. The caller passes both amounts to setAmount, which picks one of the
 * TYPE_ layout cases, stores ZY's share in mScale and asks for a redraw. onDraw then branches on
 * mType to paint the bar, markers and labels. The view is three marker heights tall: the JS label
 * sits in the top row, the bar and markers in the middle row, and the ZY label in the bottom row.
 */
package com.welmenix.bocop.pension.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.welmenix.bocop.pension.R;
import com.dratania.ofa.utils.DisplayUtil;

/**
 * <p>Title:资金比例控件</p>
 */
public class FundScaleView extends View {

    /**
     * These are the layout cases stored in mType; onDraw has a branch for each case except
     * TYPE_EMPTY, so in that case nothing is drawn.
     */
    private static final int TYPE_ZY_EMPTY = 0;
    private static final int TYPE_JS_EMPTY = 1;
    private static final int TYPE_SHOW_SCALE = 2;
    private static final int TYPE_EMPTY = 3;
    private int mType;// 0：中银无资产；1： 嘉实无资产;  2：中银/嘉实 均有资产；3:两者都没有
    String zyText = "中银";
    String jsText = "嘉实";
    private Bitmap mZYMarker;// 中银
    private Bitmap mJSMarker;// 嘉实
    private int mZYColor;// 中银背景色
    private int mJSColor;// 嘉实背景色
    private int mWidth;// 控件宽度
    private int mHeight;// 控件高度
    private int mMinWidth;// 最小宽度
    /**
     * ZY's share of the total, from 0 to 1 for non-negative amounts; for example, 300 and 700 give
     * 0.3.
     */
    private double mScale;// 中银占比

    public FundScaleView(Context context) {
        this(context, null);
    }

    public FundScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZYMarker = BitmapFactory.decodeResource(getResources(), R.drawable.point_zy);
        mJSMarker = BitmapFactory.decodeResource(getResources(), R.drawable.point_js);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is the default display's full width rather than the parent's, so padding is
        // the only horizontal inset.
        mWidth = wm.getDefaultDisplay().getWidth();
        // The height is three rows of one marker height each, which matches the row layout that
        // onDraw uses.
        mHeight = mZYMarker.getHeight() * 3;
        mZYColor = getResources().getColor(R.color.pension_green);
        mJSColor = getResources().getColor(R.color.pension_oriange);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the measure specs asked for with the size fixed in the constructor.
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setAmount(double amountZY, double amountJS) {
        // When both amounts are zero the view is hidden and not redrawn; any other input shows it
        // again.
        if (amountZY == 0 && amountJS == 0) {
            mType = TYPE_EMPTY;
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            if (amountJS == 0) {
                mType = TYPE_JS_EMPTY;
            } else if (amountZY == 0) {
                mType = TYPE_ZY_EMPTY;
            } else {
                mType = TYPE_SHOW_SCALE;
            }
            // Reached only when the amounts are not both zero; only TYPE_SHOW_SCALE reads the
            // result.
            calcScale(amountZY, amountJS);
            invalidate();
        }
    }

    private void calcScale(double amountZY, double amountJS) {
        mScale = amountZY / (amountZY + amountJS);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so it follows the current padding; with a left padding of 30
        // px, the ZY segment is kept at least 180 px wide and at least 180 px short of the right
        // edge.
        mMinWidth = getPaddingLeft() * 6;// 最小宽度为 padding的6倍
        Paint paint = new Paint();
        if (mType == TYPE_ZY_EMPTY) {// 无中银资产情况下的显示
            paint.setColor(mJSColor);
            // The bar fills the middle row from the centre of the left marker slot to the centre
            // of the right one.
            canvas.drawRect(mZYMarker.getWidth() / 2 + getPaddingLeft(), mZYMarker.getHeight(),
                    mWidth - mJSMarker.getWidth() / 2 - getPaddingRight(), mZYMarker.getHeight() * 2, paint);
            canvas.drawBitmap(mZYMarker, getPaddingLeft(), mZYMarker.getHeight(), paint);
            canvas.drawBitmap(mJSMarker, mWidth - mJSMarker.getWidth() - getPaddingRight(), mZYMarker.getHeight(), paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(DisplayUtil.sp2px(getContext(), 14));
            Rect rect = new Rect();
            paint.getTextBounds(zyText, 0, zyText.length(), rect);
            // The ZY label's baseline sits half a text height above the bottom edge, in the bottom
            // row, starting at the left padding.
            canvas.drawText(zyText, getPaddingLeft(), mZYMarker.getHeight() * 3 - rect.height() / 2, paint);
            paint.getTextBounds(jsText, 0, jsText.length(), rect);
            // A baseline equal to the text height places the JS label in the top row,
            // right-aligned against the right padding.
            canvas.drawText(jsText, mWidth - getPaddingRight() - rect.width(), rect.height(), paint);
        } else if (mType == TYPE_JS_EMPTY) {// 无嘉实资产的情况
            paint.setColor(mZYColor);
            canvas.drawRect(mZYMarker.getWidth() / 2 + getPaddingLeft(), mZYMarker.getHeight(),
                    mWidth - mJSMarker.getWidth() / 2 - getPaddingRight(), mZYMarker.getHeight() * 2, paint);
            canvas.drawBitmap(mZYMarker, mWidth - mZYMarker.getWidth() - getPaddingRight(), mZYMarker.getHeight(), paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(DisplayUtil.sp2px(getContext(), 14));
            Rect rect = new Rect();
            paint.getTextBounds(zyText, 0, zyText.length(), rect);
            canvas.drawText(zyText, mWidth - getPaddingRight() - rect.width(), rect.height(), paint);
        } else if (mType == TYPE_SHOW_SCALE) {// 显示两者占比的情况
            int tempWidth;
            // 画出嘉实的背景色
            paint.setColor(mJSColor);
            // The whole bar is filled with the JS colour first and the ZY segment is painted over
            // it afterwards, so only JS's share is left showing in the JS colour; reversing the
            // order would hide the ZY segment.
            canvas.drawRect(mZYMarker.getWidth() / 2 + getPaddingLeft(), mZYMarker.getHeight(),
                    mWidth - mJSMarker.getWidth() / 2 - getPaddingRight(), mZYMarker.getHeight() * 2, paint);
            canvas.drawBitmap(mJSMarker, mWidth - mJSMarker.getWidth() - getPaddingRight(), mZYMarker.getHeight(), paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(DisplayUtil.sp2px(getContext(), 14));
            Rect rect = new Rect();
            paint.getTextBounds(jsText, 0, jsText.length(), rect);
            canvas.drawText(jsText, mWidth - getPaddingRight() - rect.width(), rect.height(), paint);
            // 画出中银的背景色   这里注意比例值的问题，考虑到当比例小的时候，ZYMarker放不下的问题。
            tempWidth = (int) (mWidth * mScale);
            if (tempWidth < mMinWidth) {
                tempWidth = mMinWidth;
            } else if (mWidth - tempWidth < mMinWidth) {
                tempWidth = mWidth - mMinWidth;
            }
            paint.setColor(mZYColor);
            canvas.drawRect(mZYMarker.getWidth() / 2 + getPaddingLeft(), mZYMarker.getHeight(), tempWidth,
                    mZYMarker.getHeight() * 2, paint);
            // The ZY marker is centred on the end of the ZY segment, and its label starts at the
            // marker's left edge in the bottom row.
            canvas.drawBitmap(mZYMarker, tempWidth - mZYMarker.getWidth() / 2, mZYMarker.getHeight(), paint);
            paint.setColor(Color.BLACK);
            paint.getTextBounds(zyText, 0, zyText.length(), rect);
            canvas.drawText(zyText, tempWidth - mZYMarker.getWidth() / 2, mZYMarker.getHeight() * 3 - rect.height() / 2, paint);
        }
    }

}
