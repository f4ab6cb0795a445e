/*
 * Lays out a three-column, four-row numeric keypad: 1 2 3 on top, then 4 5 6, 7 8 9, and a bottom
 * row of delete, 0 and a done key labelled 完成. Key sizes start in reference units and are scaled
 * along with the base-class sizes, after which the label font sizes are fitted to the scaled keys.
 * Keys are placed only by RelativeLayout rules that name sibling ids. The digit buttons and both
 * function keys are handed to drawableProvider.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.log.MLog;

import java.util.ArrayList;
import java.util.List;

public final class NumberKeyboardLayouter extends KeyboardLayouter {

    // 行数,列数
    private static final int KEY_ROW_COUNT = 4;
    private static final int KEY_COLUMN_COUNT = 3;

    // 键的宽度
    private int keyWidth;

    private List<Button> numberButtons = new ArrayList<Button>();

    /**
     * Three 188-unit keys use 564 of the 640 reference width and four 86-unit rows use 344 of the
     * 432 height; the rest becomes margins.
     */
    NumberKeyboardLayouter(Activity activity) {
        super(activity);
        keyWidth = 188;
        keyHeight = 86;
    }

    @Override
    final int getKeyRows() {
        return KEY_ROW_COUNT;
    }

    @Override
    public final int getKeyColumns() {
        return KEY_COLUMN_COUNT;
    }

    @Override
    public final int getKeyHeightValue() {
        return keyHeight;
    }

    @Override
    public final int getKeyWidth() {
        return keyWidth;
    }

    @Override
    final void initKeyBoardLayoutParams() {
        super.initKeyBoardLayoutParams();
        // 功能键的宽度
        doneKeyWidth = keyWidth;
        delKeyWidth = doneKeyWidth;
    }

    @Override
    protected final void scaleLayout() {
        // super runs first so keyHeight is already scaled when the widths and text sizes below are
        // derived from it.
        super.scaleLayout();

        keyWidth = (int) (keyWidth * scale);
        // 功能键的宽度
        delKeyWidth = keyWidth;
        doneKeyWidth = keyWidth;

        doneKeyHeight = keyHeight;
        delKeyHeight = keyHeight;

        // The digit label is fitted within 1/3.4 of the key's width and height, and the done label
        // within 1/2.3 of the done key's.
        keyTextSize = calcTextSize(keyWidth, keyHeight, "9", 3.4f);
        doneTextSize = calcTextSize(doneKeyWidth, doneKeyHeight,
                "完成", 2.3f);
    }

    @Override
    final void addFunctionKeys() {
        // 创建删除按钮
        RepeatImageButton deleteButton = createRepeatKey(activity,
                KeyboardConstants.deleteKeyId, "background_num_del");
        Bitmap bmp = SipKeyboardView.loadPicture("image_num_del");
        // The icon is scaled against the scaled delete-key size, so this relies on scaleLayout
        // having run.
        setScaledImage(deleteButton, bmp, delKeyWidth, delKeyHeight, 0.5f);
        // The keys are kept in drawableProvider, where setFunctionKeyBackgrounds and
        // layoutNumberKeys read them back.
        drawableProvider.setDeleteKey(deleteButton);

        // 创建完成按钮
        Button button = new Button(activity);
        button.setTextSize(doneTextSize);
        button.setText("完成");
        button.setId(KeyboardConstants.doneKeyId);
        button.setTextColor(Color.WHITE);
        // The done key uses the same background as delete, and setFunctionKeyBackgrounds gives
        // both keys the same normal and pressed images.
        button.setBackgroundDrawable(drawableProvider
                .getDrawable("background_num_del"));
        button.setPadding(0, 0, 0, 0);
        drawableProvider.doneButton = button;
    }

    @Override
    final void setFunctionKeyBackgrounds() {
        drawableProvider.setTouchImages(drawableProvider.doneButton,
                "background_num_del",
                "background_num_del_pressed");
        drawableProvider.setTouchImages(drawableProvider.deleteKey,
                "background_num_del",
                "background_num_del_pressed");
    }

    private RelativeLayout.LayoutParams createKeyLayoutParams() {
        // Each view needs its own params object, so a new one is made per key. Margins on all four
        // sides leave twice the margin between neighbouring keys.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin,
                verticalMargin);
        return params;
    }

    private Button createNumberKey(char c, int id) {
        // Besides creating the button, this registers its pressed image and appends it to
        // digitButtons, so the call order fixes the order of that list.
        Button button = super.createCharKey(c, id, "backgroud_key_num");
        drawableProvider.setTouchImages(button,
                "backgroud_key_num",
                "backgroud_key_num_pressed");
        drawableProvider.digitButtons.add(button);
        return button;
    }

    private void layoutNumberKeys() {
        RelativeLayout.LayoutParams params;

        // delete button
        params = createKeyLayoutParams();
        // Delete anchors the bottom-left corner, and the other keys hang off it through RIGHT_OF
        // and ABOVE rules.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        keyboardLayout.addView(drawableProvider.deleteKey, params);

        // 0 digit
        Button zeroKey = createNumberKey(KeyboardConstants.digitChars[9],
                KeyboardConstants.firstDigitKeyId);
        params = createKeyLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Refers to the delete key by the id that createRepeatKey gave it.
        params.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.deleteKeyId);
        numberButtons.add(zeroKey);
        keyboardLayout.addView(zeroKey, params);

        // 完成按钮
        params = createKeyLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.firstDigitKeyId);
        keyboardLayout.addView(drawableProvider.doneButton, params);

        // 1-9按钮
        for (int i = 1; i < 10; i++) {
            int id = KeyboardConstants.firstDigitKeyId + i;
            Button button = createNumberKey(KeyboardConstants.digitChars[i
                    - 1], id);
            params = createKeyLayoutParams();
            // Digits 1 to 6 sit above the key three higher (1 above 4, 4 above 7), and 7, 8 and 9
            // sit above the 0 key. Example: i = 5 gets id 996, sits above 999 (key 8) and right of
            // 995 (key 4).
            int ruleTarget = i + 3 > 9 /* 如果是7，8，9 */? 0 /* 0为数字0键 */
                    : i/* 依次是4(1)，5(2)，6(3) */+ 3;
            ruleTarget += KeyboardConstants.firstDigitKeyId;
            // RelativeLayout resolves these ids among all its children at layout time, so key 1
            // can refer to key 4 before key 4 is added.
            params.addRule(RelativeLayout.ABOVE, ruleTarget);
            // Digits 1, 4 and 7 start a row at the left edge; the others are placed to the right
            // of the previous digit's key.
            if (i % 3 == 1) /* 如果是1,4,7 */{
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                        RelativeLayout.TRUE);
            } else/* 如果是 2,3,5,6,8,9 */{
                params.addRule(RelativeLayout.RIGHT_OF, id - 1);
            }
            numberButtons.add(button);
            keyboardLayout.addView(button, params);
        }
        // "0" goes last, in the order refreshDigits labels the keys (1..9, 0)
        drawableProvider.digitButtons.add(drawableProvider.digitButtons.remove(0));
    }

    @Override
    final void layoutKeys() {
        MLog.traceInfo(" NumberKeyBoardFactory.layoutKeys()  called!");
        layoutNumberKeys();
    }
}
