/*
 * Builds the on-screen keyboard as a RelativeLayout, sizing it from a 640 by 432 reference design
 * scaled to the real screen. create picks the numeric or full subclass from the keyboard type. It
 * then runs initKeyBoardLayoutParams, which derives key margins in reference units, and
 * scaleLayout, which multiplies the sizes by the screen-to-reference ratio; this order is required
 * because the margins are scaled after they are computed. createLayout then adds the background
 * view and calls the subclass hooks addFunctionKeys, setFunctionKeyBackgrounds and layoutKeys in
 * that order. Drawables come from drawableProvider, which starts null and must be assigned before
 * createLayout or any key factory runs.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.log.MLog;

public abstract class KeyboardLayouter {

    /**
     * Rebuilt by each createLayout call; subclasses add their key views to it.
     */
    RelativeLayout keyboardLayout;
    int keyboardHeight;
    /**
     * Ratio of the real screen size to the 640-unit reference width, set by scaleLayout; it stays
     * 1 until then.
     */
    float scale;
    /**
     * Starts as the 640 reference width and is replaced by the real display width in scaleLayout.
     */
    int screenWidth;
    Activity activity;

    /** 全键盘的键盘高度 */
    private static final int FULL_KEY_BOARD_HEIGHT = 432;
    /** 全键盘的键盘宽度 */
    private static final int FULL_KEY_BOARD_WIDTH = 640;

    /** 窗口是否为横屏状态 */
    boolean isHorizontal;

    /** 键盘的键高度 */
    int keyHeight;
    int doneKeyHeight;
    int delKeyHeight;

    /** 功能键的宽度 */
    int doneKeyWidth;
    int delKeyWidth;
    /** 竖直方向上键的外补丁,即键与键之间在竖直方向上的间距 */
    int verticalMargin;
    /** 水平方向上键的外补丁,即键与键之间在水平方向上的间距 */
    int horizontalMargin;

    // 行数,以及列数
    abstract int getKeyRows();
    abstract int getKeyColumns();

    int keyTextSize;
    int doneTextSize;

    /** 读取键盘图片资源的对象 */
    SipKeyboardView drawableProvider = null;

    private String titleText;
    private String hintText;

    /**
     * Every size set here is in reference units. The text sizes are only starting values, since
     * the number layouter recomputes both in its scaleLayout.
     */
    KeyboardLayouter(Activity activity) {
        this.isHorizontal = false;
        this.screenWidth = FULL_KEY_BOARD_WIDTH;
        this.keyboardHeight = FULL_KEY_BOARD_HEIGHT;
        this.scale = 1;
        this.keyHeight = 68;
        this.doneKeyHeight = keyHeight;
        this.delKeyHeight = keyHeight;
        this.keyTextSize = 3;
        this.doneTextSize = 1;
        this.drawableProvider = null;
        this.activity = activity;
    }

    static KeyboardLayouter create(Activity activity, SipKeyBoard.SIPKeyboardType type) {
        final KeyboardLayouter keyboardFactory;
        if (type == SipKeyBoard.SIPKeyboardType.NUMBER_KEYBOARD) {
            // 如果是数字小键盘
            keyboardFactory = new NumberKeyboardLayouter(activity);
        } else {
            keyboardFactory = new CompleteKeyboardLayouter(activity);
        }

        // 初始化键盘的布局参数
        keyboardFactory.initKeyBoardLayoutParams();

        // 缩放键盘的大小
        keyboardFactory.scaleLayout();

        return keyboardFactory;
    }

    /** 生成键盘布局 */
    final RelativeLayout createLayout() {
        // A fresh layout on each call, so views added by an earlier call are not carried over.
        keyboardLayout = new RelativeLayout(activity);

        // 1. 键盘的背景图
        View keyboard_background = null;
        RelativeLayout.LayoutParams keyboardBackgroundLayout = null;

        keyboard_background = new View(activity);
        keyboardBackgroundLayout =
                new RelativeLayout.LayoutParams(screenWidth, keyboardHeight);
        // The background fills the whole keyboard area, anchored to the bottom-left corner. It is
        // added first so key views added later draw on top of it.
        keyboardBackgroundLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboardBackgroundLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keyboard_background.setBackgroundDrawable(drawableProvider
                .getDrawable("backgroud_keyboard"));
        keyboardLayout.addView(keyboard_background, keyboardBackgroundLayout);

        // 2.添加功能按键
        addFunctionKeys();

        // 3. 设置功能按键的背景
        setFunctionKeyBackgrounds();

        // 4. 键盘按键的布局
        layoutKeys();

        return keyboardLayout;
    }

    // ------------------- 个性化的设置开始-----------------------------------

    /** 初始化键盘参数 */
    void initKeyBoardLayoutParams() {
        // Landscape when the display is wider than it is tall; a square display counts as
        // portrait.
        isHorizontal =  getScreenHeight() < getScreenWidth();

        // Splits the leftover space evenly, giving each key half its share as margin on each side.
        // For the number keypad, (432 - 4 * 86) / 4 / 2 = 11 and (640 - 3 * 188) / 3 / 2 = 12
        // after integer division; if the keys overflow the reference size, the margin goes
        // negative.
        verticalMargin = (keyboardHeight - getKeyRows() * getKeyHeightValue()) / getKeyRows() / 2;
        horizontalMargin = (screenWidth - getKeyColumns() * getKeyWidth()) / getKeyColumns() / 2;

        MLog.traceInfo("[KeyboardLayouter.initKeyBoardLayoutParams]isHorizontal: "+isHorizontal+
                " margin_key_vertical: "+verticalMargin+" margin_key_horiaonal: "+horizontalMargin);
    }

    /** 缩放键盘的高度(和键的高度) */
    protected void scaleLayout() {
        // 计算一个缩放比例
        if (isHorizontal) {
            // In landscape the shorter side, the height, drives the scale, so the keyboard is not
            // stretched to the long width.
            scale = (float) getScreenHeight() / screenWidth;
        } else {
            scale = (float) getScreenWidth() / screenWidth;
        }
        // Must come after the scale is computed, since both branches above divide by the old 640
        // reference width. Example: a 1080-pixel portrait width gives scale 1.6875, so keyHeight
        // 86 becomes 145, keyboardHeight 729, vertical margin 11 becomes 18 and horizontal margin
        // 12 becomes 20.
        screenWidth = getScreenWidth();
        keyHeight = (int) (keyHeight * scale);
        keyboardHeight = (int) (keyboardHeight * scale);
        horizontalMargin = (int) (horizontalMargin * scale);
        verticalMargin = (int) (verticalMargin * scale);

        // 功能键的高度
        doneKeyHeight = keyHeight;
        delKeyHeight = keyHeight;
    }

    abstract int getKeyHeightValue();
    abstract int getKeyWidth();
    abstract void addFunctionKeys();

    // ---------------------------按键初始化工作---------------------------------


    abstract void layoutKeys();

    // -------------------功能键初始化------------------------------------------

    /** 创建键盘的背景 */
    private void createBackground() {
        // Builds a fresh layout holding only the background view, following the same steps as the
        // first stage of createLayout.
        keyboardLayout = new RelativeLayout(activity);
        View keyboard_background = null;
        RelativeLayout.LayoutParams keyboardBackgroundLayout;
        keyboard_background = new View(activity);
        keyboardBackgroundLayout = new RelativeLayout.LayoutParams(screenWidth, keyboardHeight);
        keyboardBackgroundLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboardBackgroundLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keyboard_background.setBackgroundDrawable(drawableProvider.getDrawable("backgroud_keyboard"));
        keyboardLayout.addView(keyboard_background, keyboardBackgroundLayout);
    }

    abstract void setFunctionKeyBackgrounds();

    /** 创建RepeatButton,即长按键中有timer的按键 */
    final RepeatImageButton createRepeatKey(Context activity, int id,
                                            String normalBackground) {
        // The context parameter shadows the activity field. The given id lets layout rules refer
        // to the button, and zero padding lets its image use the whole key.
        RepeatImageButton button = new RepeatImageButton(activity);
        button.setId(id);
        button.setBackgroundDrawable(drawableProvider
                .getDrawable(normalBackground));
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    /** 创建一个图片按键 */
    final ImageButton createImageKey(Context activity, int id,
                                     String normalBackground) {
        ImageButton button = new ImageButton(activity);
        button.setId(id);
        button.setBackgroundDrawable(drawableProvider
                .getDrawable(normalBackground));
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    /**
     * 缩放载入的图片到指定宽高,并将图片缩小一半,一般用于键盘的功能键图标的缩放
     *
     * @param button
     *            图片按键
     * @param bit
     *            将要缩放的图片
     * @param width
     *            缩放的目标图片的宽度
     * @param height
     *            缩放的目标图片的高度
     * @param factor
     *            缩小比例(当前固定按0.5缩小)
     */
    static void setScaledImage(ImageButton button, Bitmap bit,
                               float width, float height, float factor) {

        // 获得图片的宽,高
        float picWidth = bit.getWidth();
        float picHeight = bit.getHeight();

        // 计算缩放比率
        float scaleWidth = width / picWidth;
        float scaleHeight = height / picHeight;

        float scale;
        // Takes the smaller of the two ratios so the image fits inside both bounds with its aspect
        // ratio kept, then halves it. Example: a 60 by 40 bitmap for a 188 by 86 key gives ratios
        // 3.13 and 2.15, picks 2.15, halves it to 1.075 and yields a 64 by 43 bitmap.
        if (scaleWidth > scaleHeight) {
            scale = scaleHeight;
        } else {
            scale = scaleWidth;
        }
        scale *= 0.5f;

        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bit, (int) (picWidth * scale),
                (int) (picHeight * scale), true);

        button.setImageBitmap(resizeBitmap);
    }

    /** 创建一般字符按键 */
    final Button createCharKey(char c, int id, String normalBackground) {
        // The text size is read from keyTextSize at creation time, so scaleLayout must already
        // have set it.
        Button button = new Button(activity);
        button.setText(String.valueOf(c));
        button.setId(id);
        button.setTextSize(keyTextSize);
        button.setTextColor(Color.WHITE);
        button.setBackgroundDrawable(drawableProvider
                .getDrawable(normalBackground));
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    // ------------------------getter/setter------------------------------------

    /** 获取屏幕的宽度 */
    public final int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Returns the current width of the default display in pixels.
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /** 获取屏幕的高度 */
    public final int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    private void playClickSound() {
        final float FX_VOLUME = 0.3f;
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Plays the platform's standard key-press sound effect at 30 percent volume.
        am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, FX_VOLUME);
    }

    /**
     *
     * @param width
     *            目标宽度
     * @param height
     *            目标高度
     * @param content
     *            填充内容
     * @param widthPercent
     *            字体的宽度占目标宽度的比例
     */
    final int calcTextSize(int width, int height, String content,
                           float widthPercent) {
        // Finds the largest pixel font size, starting at 3, whose bounds for content stay within
        // width / widthPercent and height / widthPercent. It then converts that size to scaled
        // pixels by dividing by scaledDensity, the unit that TextView.setTextSize expects. A
        // larger widthPercent therefore gives smaller text.
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        float scalefontsize = dm.scaledDensity;
        Rect rect = new Rect();
        // rect starts empty, so the loop body always runs at least once; -rect.top is the text's
        // height above the baseline.
        int realFontSize = 3;

        Paint paint = new Paint();
        // 计算字体的实际宽度
        while (((-rect.top <= height / widthPercent) && rect.right <= width
                / widthPercent)) {
            paint.setTextSize(realFontSize);
            paint.getTextBounds(content, 0, content.length(), rect);
            realFontSize++;
        }
        // The loop stops one past the size whose bounds first exceeded the limit, so two steps
        // back is the largest size that fits.
        realFontSize -= 2;

        // Example: with scaledDensity 3 and a fitting size of 45 pixels, the result is 15; the
        // cast drops any fraction.
        return (int) (realFontSize / scalefontsize);
    }
}
