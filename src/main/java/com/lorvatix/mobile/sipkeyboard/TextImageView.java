/*
 * An ImageView that paints centred white bold text over its image, sizing the font from the view's
 * width on each draw.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

final class TextImageView extends ImageView {

    int textSize;
    int textY;
    /** 预览窗口的宽高 */
    int drawWidth, drawHeight;
    String text;
    private Paint textPaint;

    public final int getTextSize() {
        return textSize;
    }

    public final void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public final int getTextY() {
        return textY;
    }

    public final void setTextY(int textY) {
        this.textY = textY;
    }

    public TextImageView(Context context) {
        super(context);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dev = 16;
        // The font size is twelve-sixteenths of the width, and the baseline sits one font size
        // down. For a 64-pixel-wide view that gives size 48 at y = 48, centred at x = 32.
        int textSize = getWidth() * (dev - 4) / dev;
        textPaint.setTextSize(textSize);

        int textY = textSize;

        int textX = getWidth() / 2;
        canvas.drawText(text, textX, textY, textPaint);
    }

    public final void setText(String text) {
        this.text = text;
        // Forces a redraw so the new text appears.
        invalidate();
    }
}
