/*
 * An ImageButton that, once startRepeat is called, calls its listener's onRepeat every interval
 * until released. A touch or trackball up or cancel event, or a key-up of DPAD center or Enter,
 * stops it. The Handler is created on the constructing thread, so repeats run on that thread's
 * looper.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

public final class RepeatImageButton extends ImageButton {
    private int pressedKeyCode;
    Handler mHandler = new Handler();
    /** 判断是否重复发送消息,即是否需要不断的让Runnable运行 */
    boolean repeating;
    /** handler发送的Runnable */
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public final void run() {
            // The flag check covers a run already taken off the queue when stopRepeat was called;
            // otherwise the runnable reposts itself for the next tick.
            if (repeating) {
                repeatListener.onRepeat();
                mHandler.postDelayed(this, repeatInterval);
            }
        }
    };
    /** 记录监听的对象 */
    RepeatListener repeatListener;
    /** Message发送的时间间隔 */
    int repeatInterval = 1000;


    public RepeatImageButton(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The release check comes before normal handling, so repeating stops whatever super
        // returns.
        handleTouchUp(event);
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        handleTouchUp(event);
        return super.onTrackballEvent(event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {
            stopRepeat();
        }
        return super.onKeyUp(keyCode, event);
    }

    /** 遇到Up消息,停止handler发送 */
    private void handleTouchUp(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            stopRepeat();
        }
    }

    /** RepeatImageButton的监听器 */
    public interface RepeatListener {
        void onRepeat();
    }

    /** 设置RepeatImageButton的RepeatListener,即设置RepeatImageButton的监听器 */
    public final void setRepeatListener(RepeatListener listener) {
        repeatListener = listener;
    }

    /** 停止Repeat消息的发送 */
    private void stopRepeat() {
        repeating = false;
        // Removing the posted runnable drops a tick that is already waiting in the queue.
        mHandler.removeCallbacks(repeatRunnable);
    }

    public final void startRepeat(int milliseconds) {
        // Does nothing without a listener. The first onRepeat fires one interval after the call,
        // not at once.
        if (repeatListener != null) {
            repeating = true;
            repeatInterval = milliseconds;
            mHandler.postDelayed(repeatRunnable, repeatInterval);
        }
    }

    private void startDefaultRepeat() {
        startRepeat(1000);
    }

    private RepeatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RepeatImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
