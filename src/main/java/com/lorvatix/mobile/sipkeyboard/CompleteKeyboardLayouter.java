/*
 * Builds a full keyboard inside one RelativeLayout: a digit row, three letter rows with shift and
 * delete, and a symbol-mode/space/done row, plus a four-row symbol pad in the same parent. Every
 * key is placed by RelativeLayout rules that point at view ids. The first key of a row is anchored
 * to the parent or to the row above, and each later key sits RIGHT_OF the id one lower, so the ids
 * within a row must be consecutive. initKeyBoardLayoutParams sets base function-key sizes, and
 * scaleLayout multiplies the sizes by scale and derives the margins that layoutKeys reads.
 * addFunctionKeys creates the function buttons and their ids. layoutKeys then places every key,
 * sorts the keys into drawableProvider's button lists and finishes with applyModeVisibility.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.log.MLog;

public final class CompleteKeyboardLayouter extends KeyboardLayouter {

    /**
     * Width of a digit or letter key. It starts at 54, is scaled in place, and feeds both
     * leftMargin and the key text size.
     */
    private int keyWidth;
    /**
     * Keys per full row (10). scaleLayout uses it to centre the rows horizontally, and
     * getKeyColumns reports it.
     */
    private int keyColumns;

    /**
     * Size of the pop view. It is scaled in scaleLayout and read only when layoutKeys first builds
     * the pop view.
     */
    private int popWidth;
    private int popHeight;
    private int shiftWidth;
    private int shiftHeight;
    private int symbolWidth;
    private int symbolHeight;
    private int spaceWidth;
    private int spaceHeight;

    /**
     * Left inset of each row's first key. It stays 0 until scaleLayout centres the ten-key rows.
     * It is also the left margin of the bottom-left function keys and the right margin of the
     * delete key.
     */
    private int leftMargin;
    /**
     * Top margin of the digit row. It stays 0 until scaleLayout centres the five rows vertically.
     */
    private int topMargin;
    /**
     * Rows of the letter layout: the digit row, three letter rows and the space row. Used for
     * vertical centring and reported by getKeyRows.
     */
    private int rowCount;
    /**
     * Rows of the symbol pad: two symbol rows, the punctuation row and the bottom row. Used when
     * computing rowGap and keyRowTop.
     */
    private int visibleRows;

    /**
     * Size of each symbol-pad key, kept apart from keyWidth and keyHeight so the pad can use
     * taller keys.
     */
    private int regularWidth;
    private int regularHeight;
    private int symbolDoneWidth;
    private int symbolDelWidth;
    private int symbolKeyWidth;
    private int symbolDoneHeight;
    private int symbolDelHeight;
    private int symbolKeyHeight;
    /**
     * Horizontal margin between symbol-pad keys. initKeyBoardLayoutParams copies it from
     * horizontalMargin, and scaleLayout then scales it.
     */
    private int sideMargin;
    /**
     * Vertical spacing used by the symbol pad, derived in initKeyBoardLayoutParams from the height
     * left over after its four rows.
     */
    private int rowGap;
    /**
     * Top margin of the first symbol row, computed in scaleLayout.
     */
    private int keyRowTop;

    /**
     * Base sizes are unscaled; scaleLayout multiplies them later. Before scaling, popWidth is
     * 108 and popHeight is 108 * 3 / 2 = 162. keyHeight comes from the superclass and must
     * already be set, because several heights here copy it.
     */
    CompleteKeyboardLayouter(Activity activity) {
        super(activity);
        keyWidth = 54;
        keyColumns = 10;
        popWidth = keyWidth * 2;
        popHeight = (popWidth * 3) / 2;
        shiftHeight = keyHeight;
        symbolHeight = keyHeight;
        spaceWidth = 374;
        spaceHeight = keyHeight;
        leftMargin = 0;
        topMargin = 0;
        rowCount = 5;
        visibleRows = 4;
        // regularWidth starts equal to keyWidth, and scaleLayout scales each of them on its own
        // line.
        regularWidth = keyWidth;
        // Symbol-pad keys are 10 units taller than letter keys before scaling; for example,
        // keyHeight 60 gives 70.
        regularHeight = keyHeight + 10;
        symbolDoneHeight = regularHeight;
        symbolDelHeight = regularHeight;
        symbolKeyHeight = regularHeight;
    }

    @Override
    final void layoutKeys() {
        MLog.traceInfo(" CompleteKeyBoardFactory.layoutKeys()  called!");

        // 数字键第一行
        for (int n = 0; n < 10; ++n) {
            // The ids are firstDigitKeyId + n, so the RIGHT_OF keyId - 1 rule below points at the
            // previous digit key.
            int keyId = KeyboardConstants.firstDigitKeyId + n;
            Button button = createKeyButton(KeyboardConstants.digitChars[n],
                    keyId);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    keyWidth, keyHeight);

            // Every digit key sits against the parent top with topMargin. The first key then has
            // its margins replaced so it takes leftMargin and pins to the left edge, which fixes
            // where the whole row starts.
            layoutParam.setMargins(horizontalMargin, topMargin,
                    horizontalMargin, verticalMargin);

            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            if (n == 0) {
                layoutParam.setMargins(leftMargin, topMargin, horizontalMargin,
                        verticalMargin);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
            }

            // Digit keys placed here are collected in digitButtons, separate from the letter and
            // symbol lists.
            drawableProvider.digitButtons.add(button);
            keyboardLayout.addView(button, layoutParam);
        }

        // 字符键第一行
        layoutLetterRow1();

        // 字符键第二行
        layoutLetterRow2();

        // 字符键第三行
        layoutShiftRow();

        // 符号切换按钮
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                symbolWidth, symbolHeight);
        // symbolModeButton, spaceButton and doneButton must already exist from addFunctionKeys.
        // The ids set there are what the RIGHT_OF rules below point at.
        layoutParam.setMargins(leftMargin, verticalMargin, horizontalMargin,
                verticalMargin);
        // Bottom-left anchor of the space row; space and done chain to its right by id.
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keyboardLayout.addView(drawableProvider.symbolModeButton, layoutParam);

        // 空格按钮
        layoutParam = new RelativeLayout.LayoutParams(spaceWidth, spaceHeight);
        layoutParam.setMargins(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.symbolModeKeyId);
        keyboardLayout.addView(drawableProvider.spaceButton, layoutParam);

        // 完成按钮
        layoutParam = new RelativeLayout.LayoutParams(doneKeyWidth,
                doneKeyHeight);
        layoutParam.setMargins(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.spaceKeyId);
        keyboardLayout.addView(drawableProvider.doneButton, layoutParam);

        // 标点符号第一行
        layoutSymbolRow1();

        // 标点符号第二行
        layoutSymbolRow2();

        // 标点符号第三行
        layoutPunctuationRow();

        // 模式切换按钮、符号键、完成按钮
        layoutBottomRow();

        // 按键弹出提示视图
        // The pop view is created only once and then reused. Its size comes from popWidth and
        // popHeight as they stand at this point.
        if (drawableProvider.popView == null) {
            drawableProvider.popView = new TextImageView(drawableProvider.activity);
            drawableProvider.popView.drawWidth = popWidth;
            drawableProvider.popView.drawHeight = popHeight;
        }

        // Called last, once every key has been added to the layout and registered in its list.
        this.drawableProvider.applyModeVisibility();
    }

    /**
     * 初始化布局参数
     */
    @Override
    final void initKeyBoardLayoutParams() {
        // super runs first, and the values below read horizontalMargin, verticalMargin and
        // keyboardHeight as super leaves them.
        super.initKeyBoardLayoutParams();
        // Base, unscaled widths. Shift copies delete (86), symbol-mode copies done (118), and the
        // three symbol-pad function keys also take 118.
        doneKeyWidth = 118;
        delKeyWidth = 86;
        shiftWidth = delKeyWidth;
        symbolWidth = doneKeyWidth;
        sideMargin = horizontalMargin;
        symbolKeyWidth = symbolWidth;
        symbolDoneWidth = symbolKeyWidth;
        symbolDelWidth = symbolKeyWidth;
        // Integer division. For example, keyboardHeight 400, verticalMargin 5 and regularHeight 70
        // give (400 - 5 - 280) / 7 = 115 / 7 = 16.
        rowGap = (keyboardHeight - verticalMargin - regularHeight * visibleRows) / 7;
    }

    /**
     * 按比例设置各个布局的参数，包括边距
     */
    @Override
    protected final void scaleLayout() {
        // super.scaleLayout runs first; keyHeight and the inherited margins are used below as it
        // leaves them.
        super.scaleLayout();

        // Each *= stores its result back into an int field. Fields that copy another field, such
        // as shiftWidth and symbolWidth, are reassigned from their source after it is scaled
        // rather than multiplied themselves, so they always equal the scaled source.
        popWidth *= scale;
        popHeight *= scale;
        keyWidth *= scale;
        doneKeyWidth *= scale;
        delKeyWidth *= scale;
        shiftWidth = delKeyWidth;
        symbolWidth = doneKeyWidth;
        spaceWidth *= scale;
        shiftHeight = keyHeight;
        symbolHeight = keyHeight;
        spaceHeight = keyHeight;
        // Once regularHeight is scaled, the symbol-pad function key heights copy it, so the whole
        // symbol bottom row shares one height.
        regularWidth *= scale;
        symbolKeyWidth *= scale;
        symbolDoneWidth = symbolKeyWidth;
        symbolDelWidth = symbolKeyWidth;
        regularHeight *= scale;
        symbolKeyHeight = regularHeight;
        symbolDoneHeight = regularHeight;
        symbolDelHeight = regularHeight;
        sideMargin *= scale;
        rowGap *= scale;
        // 总长-几个字符--字符间的边距
        leftMargin = (screenWidth - (keyWidth * keyColumns) - (keyColumns * horizontalMargin * 2)) / 2
                + horizontalMargin;
        // leftMargin above splits the width left over by ten keys, each with horizontalMargin on
        // both sides. For example, screenWidth 720, keyWidth 54 and horizontalMargin 3 give (720 -
        // 540 - 60) / 2 + 3 = 63. topMargin centres five rows of keyHeight plus two
        // verticalMargins: keyboardHeight 400, keyHeight 60 and verticalMargin 5 give (400 - 350)
        // / 2 + 5 = 30. Each adds one margin back because the first key uses this value in place
        // of its normal margin.
        topMargin = (keyboardHeight - (rowCount * (keyHeight + verticalMargin * 2))) / 2
                + verticalMargin;
        // 标点符号第一行的上边距
        keyRowTop = keyboardHeight - verticalMargin - regularHeight * visibleRows
                - rowGap * 7 + rowGap;
        // keyRowTop above is the height left after verticalMargin and four symbol rows, minus six
        // rowGaps; with 400, 5, 70 and rowGap 16 that is 115 - 96 = 19. Text sizes are computed
        // from the scaled key sizes, so they follow scale, and addFunctionKeys later reads
        // doneTextSize.
        keyTextSize = calcTextSize(keyWidth, keyHeight, "W", 1.8F);
        doneTextSize = calcTextSize(doneKeyWidth, doneKeyHeight, "\u5b8c\u6210",
                1.5F);

        MLog.traceInfo("[CompleteKeyboardLayouter.scaleLayoutParams]margin_key_left: "
                + leftMargin + " margin_key_top: " + topMargin);
    }

    /**
     * First symbol row: ten regularWidth keys pinned to the parent top at keyRowTop and chained
     * right from leftMargin, each registered in numericModeButtons.
     */
    private void layoutSymbolRow1() {
        for (int n = 0; n < 10; ++n) {
            int keyId = KeyboardConstants.symbolRow1FirstKeyId + n;
            Button button = createKeyButton(KeyboardConstants.symbolRow1Chars[n],
                    keyId);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    regularWidth, regularHeight);

            // These margins are set for every key and then replaced for the first key, which alone
            // takes leftMargin and the left anchor.
            layoutParam.setMargins(sideMargin, keyRowTop, sideMargin, rowGap);

            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            if (n == 0) {
                layoutParam.setMargins(leftMargin, keyRowTop, sideMargin,
                        rowGap);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
            }

            drawableProvider.numericModeButtons.add(button);
            keyboardLayout.addView(button, layoutParam);

        }
    }

    /**
     * Nine keys indented by half a key (regularWidth 54 adds 27), so they sit staggered under row
     * one. Only the first key is placed BELOW row one, and the rest follow its bottom edge through
     * ALIGN_BOTTOM, so moving the first key moves the whole row.
     */
    private void layoutSymbolRow2() {
        for (int n = 0; n < 9; ++n) {
            int keyId = KeyboardConstants.symbolRow2FirstKeyId + n;
            Button button = createKeyButton(KeyboardConstants.symbolRow2Chars[n],
                    keyId);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    regularWidth, regularHeight);

            if (n == 0) {
                layoutParam.setMargins(leftMargin + regularWidth / 2, rowGap,
                        sideMargin, rowGap);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParam.addRule(RelativeLayout.BELOW, KeyboardConstants.symbolRow1FirstKeyId);
            } else {

                // A bottom margin of 0 makes each key's bottom line up exactly with the first
                // key's bottom under ALIGN_BOTTOM.
                layoutParam.setMargins(sideMargin, rowGap, sideMargin, 0);
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, KeyboardConstants.symbolRow2FirstKeyId);
            }

            drawableProvider.numericModeButtons.add(button);
            keyboardLayout.addView(button, layoutParam);

        }

    }

    /**
     * Seven punctuation keys placed below symbol row two and indented the same way, followed by
     * the symbol-pad delete key at the end of the row.
     */
    private void layoutPunctuationRow() {
        for (int n = 0; n < 7; ++n) {
            int keyId = KeyboardConstants.punctuationRowFirstKeyId + n;
            Button button = createKeyButton(KeyboardConstants.punctuationChars[n],
                    keyId);

            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    regularWidth, regularHeight);

            if (n == 0) {
                layoutParam.setMargins(leftMargin + regularWidth / 2, rowGap,
                        sideMargin, rowGap);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParam.addRule(RelativeLayout.BELOW, KeyboardConstants.symbolRow2FirstKeyId);
            } else {

                layoutParam.setMargins(sideMargin, rowGap, sideMargin, 0);
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, KeyboardConstants.punctuationRowFirstKeyId);
            }

            drawableProvider.numericModeButtons.add(button);
            keyboardLayout.addView(button, layoutParam);
        }

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                symbolDelWidth, symbolDelHeight);
        layoutParam.setMargins(sideMargin, rowGap, sideMargin, 0);
        // The delete key chains right of the view with id 1052 and shares the row's bottom edge
        // through the first punctuation key's id.
        layoutParam.addRule(RelativeLayout.RIGHT_OF, 1052);
        layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, KeyboardConstants.punctuationRowFirstKeyId);
        keyboardLayout.addView(drawableProvider.symbolDeleteKey, layoutParam);
    }

    /**
     * Symbol-mode bottom row: the "abc" button (id 120) sits bottom-left, symbols 1053–1058 chain
     * right of it, and symbolDoneButton goes right of 1058.
     */
    private void layoutBottomRow() {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                symbolKeyWidth, symbolKeyHeight);
        // letterModeButton comes from addFunctionKeys. It takes leftMargin so this row starts at
        // the same inset as the rows above.
        layoutParam.setMargins(leftMargin, rowGap, sideMargin, verticalMargin);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboardLayout.addView(drawableProvider.letterModeButton, layoutParam);

        // Each of the six keys is bottom-aligned to the parent on its own, with verticalMargin
        // below, instead of following a row anchor like the other symbol rows.
        for (int i = 0; i < 6; ++i) {
            int keyId = KeyboardConstants.symbolRow3FirstKeyId + i;
            Button button = createKeyButton(KeyboardConstants.symbolRow3Chars[i],
                    keyId);
            RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
                    regularWidth, regularHeight);
            layoutParam1
                    .setMargins(sideMargin, rowGap, sideMargin, verticalMargin);

            if (i == 0) {
                layoutParam1.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.letterModeKeyId);
            } else {
                layoutParam1.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
            }

            layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            drawableProvider.numericModeButtons.add(button);
            keyboardLayout.addView(button, layoutParam1);
        }
        layoutParam = new RelativeLayout.LayoutParams(symbolDoneWidth,
                symbolDoneHeight);
        layoutParam.setMargins(sideMargin, rowGap, sideMargin, verticalMargin);
        layoutParam.addRule(RelativeLayout.RIGHT_OF, 1058);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyboardLayout.addView(drawableProvider.symbolDoneButton, layoutParam);
    }

    /**
     * Places the symbol-mode, space and done buttons with the same rules as the bottom section of
     * layoutKeys.
     */
    private void layoutSpecialKeys() {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                symbolWidth, symbolHeight);
        layoutParam.setMargins(leftMargin, verticalMargin, horizontalMargin,
                verticalMargin);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keyboardLayout.addView(drawableProvider.symbolModeButton, layoutParam);

        layoutParam = new RelativeLayout.LayoutParams(spaceWidth, spaceHeight);
        layoutParam.setMargins(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.symbolModeKeyId);
        keyboardLayout.addView(drawableProvider.spaceButton, layoutParam);

        layoutParam = new RelativeLayout.LayoutParams(doneKeyWidth,
                doneKeyHeight);
        layoutParam.setMargins(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParam.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.spaceKeyId);
        keyboardLayout.addView(drawableProvider.doneButton, layoutParam);
    }

    /**
     * Third letter row: shift at the left below letter row two, seven letters bottom-aligned with
     * shift, and the delete key at the right end.
     */
    private void layoutShiftRow() {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                shiftWidth, shiftHeight);
        layoutParam.setMargins(leftMargin, verticalMargin, horizontalMargin,
                verticalMargin);
        // Shift is the row anchor. It alone is placed BELOW row two, and the letters and delete
        // follow it through ALIGN_BOTTOM on shiftKeyId.
        layoutParam.addRule(RelativeLayout.BELOW, KeyboardConstants.letterRow2FirstKeyId);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keyboardLayout.addView(drawableProvider.shiftButton, layoutParam);

        for (int n = 0; n < 7; ++n) {
            int keyId = KeyboardConstants.letterRow3FirstKeyId + n;
            Button button = createKeyButton(KeyboardConstants.letterRow3Chars[n],
                    keyId);
            layoutParam = new RelativeLayout.LayoutParams(keyWidth, keyHeight);
            layoutParam.setMargins(horizontalMargin, verticalMargin,
                    horizontalMargin, 0);
            layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, KeyboardConstants.shiftKeyId);
            if (n == 0) {
                layoutParam.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.shiftKeyId);
            } else {
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
            }
            keyboardLayout.addView(button, layoutParam);
            drawableProvider.letterButtons.add(button);
        }

        layoutParam = new RelativeLayout.LayoutParams(delKeyWidth, delKeyHeight);
        layoutParam.addRule(RelativeLayout.RIGHT_OF, KeyboardConstants.letterRow3LastKeyId);
        // The right margin is leftMargin, the same inset as the rows' left edge. delKeyHeight
        // comes from the superclass.
        layoutParam.setMargins(horizontalMargin, verticalMargin, leftMargin, 0);
        layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, KeyboardConstants.shiftKeyId);

        keyboardLayout.addView(drawableProvider.deleteKey, layoutParam);
    }

    /**
     * 添加第二行字符键
     */
    private void layoutLetterRow2() {
        // Nine keys offset by half a key width (keyWidth 54 adds 27 to leftMargin). The first key
        // is placed BELOW letter row one, and the rest are bottom-aligned to it.
        for (int n = 0; n < 9; ++n) {
            int keyId = KeyboardConstants.letterRow2FirstKeyId + n;
            Button button = createKeyButton(KeyboardConstants.letterRow2Chars[n],
                    keyId);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    keyWidth, keyHeight);

            if (n == 0) {
                layoutParam.setMargins(leftMargin + keyWidth / 2,
                        verticalMargin, horizontalMargin, verticalMargin);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParam.addRule(RelativeLayout.BELOW, KeyboardConstants.letterRow1FirstKeyId);
            } else {
                layoutParam.setMargins(horizontalMargin, verticalMargin,
                        horizontalMargin, 0);
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, KeyboardConstants.letterRow2FirstKeyId);
            }

            keyboardLayout.addView(button, layoutParam);
            drawableProvider.letterButtons.add(button);
        }

    }

    private void layoutLetterRow1() {
        // Only the first key's rules (below the first digit key, at leftMargin) set the row's
        // position; the other keys chain right of it and bottom-align to it.
        for (int n = 0; n < 10; ++n) {
            int keyId = KeyboardConstants.letterRow1FirstKeyId + n;
            Button button = createKeyButton(KeyboardConstants.letterRow1Chars[n],
                    keyId);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    keyWidth, keyHeight);

            if (n == 0) {
                layoutParam.setMargins(leftMargin, verticalMargin,
                        horizontalMargin, verticalMargin);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParam.addRule(RelativeLayout.BELOW, KeyboardConstants.firstDigitKeyId);
            } else {
                layoutParam.setMargins(horizontalMargin, verticalMargin,
                        horizontalMargin, 0);
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
                layoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, KeyboardConstants.letterRow1FirstKeyId);
            }
            keyboardLayout.addView(button, layoutParam);
            drawableProvider.letterButtons.add(button);
        }
    }

    /**
     * Lays out the digit row like the loop at the top of layoutKeys, but registers the keys in
     * numericModeButtons instead of digitButtons.
     */
    private void layoutFirstRow() {
        for (int n = 0; n < 10; ++n) {
            int keyId = KeyboardConstants.firstDigitKeyId + n;
            Button button = createKeyButton(KeyboardConstants.digitChars[n],
                    keyId);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    keyWidth, keyHeight);

            layoutParam.setMargins(horizontalMargin, topMargin,
                    horizontalMargin, verticalMargin);

            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            if (n == 0) {
                layoutParam.setMargins(leftMargin, topMargin, horizontalMargin,
                        verticalMargin);
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParam.addRule(RelativeLayout.RIGHT_OF, keyId - 1);
            }

            drawableProvider.numericModeButtons.add(button);
            keyboardLayout.addView(button, layoutParam);
        }

    }

    @Override
    final void addFunctionKeys() {
        // Creates each function key and stores it on drawableProvider for layoutKeys and
        // setFunctionKeyBackgrounds. The ids set here are the targets of the RIGHT_OF, BELOW and
        // ALIGN_BOTTOM rules in the layout methods. Image and text sizes read delKeyWidth,
        // spaceWidth, doneTextSize and similar fields as they stand, so scaling must already have
        // run.
        RepeatImageButton delete = createRepeatKey(activity, KeyboardConstants.deleteKeyId,
                "backgroud_key_del");
        setScaledImage(delete, SipKeyboardView.loadPicture("image_key_del"),
                delKeyWidth, delKeyHeight, 0.5F);
        drawableProvider.setDeleteKey(delete);

        Button done = new Button(activity);
        done.setTextSize(doneTextSize);
        done.setText("\u5b8c\u6210");
        done.setId(KeyboardConstants.doneKeyId);
        done.setTextColor(Color.WHITE);
        done.setBackgroundDrawable(drawableProvider
                .getDrawable("backgroud_key_done"));
        done.setPadding(0, 0, 0, 0);
        drawableProvider.doneButton = done;

        // The shift key uses the same background name as the delete key.
        ImageButton shift = createImageKey(activity, KeyboardConstants.shiftKeyId, "backgroud_key_del");
        setScaledImage(shift, SipKeyboardView.loadPicture("image_shift_fa"),
                shiftWidth, shiftHeight, 0.5F);
        drawableProvider.shiftButton = shift;

        ImageButton space = createImageKey(activity, KeyboardConstants.spaceKeyId,
                "background_key_space");
        setScaledImage(space, SipKeyboardView.loadPicture("image_space"),
                spaceWidth, spaceHeight, 0.5F);
        drawableProvider.spaceButton = space;

        Button symbolMode = new Button(activity);
        symbolMode.setTextSize(doneTextSize);
        symbolMode.setText("#+=");
        symbolMode.setId(KeyboardConstants.symbolModeKeyId);
        symbolMode.setTextColor(Color.WHITE);
        symbolMode.setBackgroundDrawable(drawableProvider
                .getDrawable("backgroud_key_done"));
        symbolMode.setPadding(0, 0, 0, 0);
        drawableProvider.symbolModeButton = symbolMode;

        Button letterMode = new Button(activity);
        letterMode.setTextSize(doneTextSize);
        letterMode.setText("abc");
        letterMode.setId(KeyboardConstants.letterModeKeyId);
        letterMode.setTextColor(Color.WHITE);
        letterMode.setBackgroundDrawable(drawableProvider
                .getDrawable("background_symbol_abc"));
        letterMode.setPadding(0, 0, 0, 0);
        drawableProvider.letterModeButton = letterMode;

        // symbolDeleteKey gets drawableProvider.deleteListener directly as its repeat listener,
        // while deleteKey is passed to setDeleteKey.
        RepeatImageButton symbolDelete = createRepeatKey(activity, KeyboardConstants.symbolDeleteKeyId,
                "background_symbol_abc");
        setScaledImage(symbolDelete, SipKeyboardView.loadPicture("image_symbol_del"),
                symbolDelWidth, symbolDelHeight, 0.5F);
        drawableProvider.symbolDeleteKey = symbolDelete;
        drawableProvider.symbolDeleteKey.repeatListener = drawableProvider.deleteListener;

        Button symbolDone = new Button(activity);
        symbolDone.setTextSize(doneTextSize);
        symbolDone.setText("\u5b8c\u6210");
        symbolDone.setId(KeyboardConstants.symbolDoneKeyId);
        symbolDone.setTextColor(Color.WHITE);
        symbolDone.setBackgroundDrawable(drawableProvider
                .getDrawable("background_symbol_abc"));
        symbolDone.setPadding(0, 0, 0, 0);
        drawableProvider.symbolDoneButton = symbolDone;
    }

    @Override
    final void setFunctionKeyBackgrounds() {
        // Pairs each function key with a normal and a pressed image name. Shift reuses the delete
        // pair, symbol-mode reuses the done pair, and the three symbol-pad function keys share one
        // pair. Every key must already exist from addFunctionKeys.
        drawableProvider.setTouchImages(drawableProvider.deleteKey,
                "backgroud_key_del", "backgroud_key_del_pressed");

        drawableProvider.setTouchImages(drawableProvider.shiftButton,
                "backgroud_key_del", "backgroud_key_del_pressed");

        drawableProvider.setTouchImages(drawableProvider.doneButton,
                "backgroud_key_done", "backgroud_key_done_pressed");

        drawableProvider.setTouchImages(drawableProvider.symbolModeButton,
                "backgroud_key_done", "backgroud_key_done_pressed");

        drawableProvider.setTouchImages(drawableProvider.letterModeButton,
                "background_symbol_abc", "background_symbol_abc_pressed");

        drawableProvider.setTouchImages(drawableProvider.symbolDoneButton,
                "background_symbol_abc", "background_symbol_abc_pressed");

        drawableProvider.setTouchImages(drawableProvider.symbolDeleteKey,
                "background_symbol_abc", "background_symbol_abc_pressed");
    }

    private Button createKeyButton(char c, int keyId) {
        Button button;
        // Ids from symbolRow1FirstKeyId through lastKeyId get the symbol-pad background, and every
        // other id (digits and letters) gets the letter background. This depends on symbol ids
        // being numbered in that range.
        if (keyId >= KeyboardConstants.symbolRow1FirstKeyId
                && keyId <= KeyboardConstants.lastKeyId) {
            button = createCharKey(c, keyId, "background_symbol_input");
        } else {
            button = createCharKey(c, keyId, "backgroud_key_letter");
        }

        // Keys get popTouchListener only when plainMode is off.
        if (!drawableProvider.plainMode) {
            button.setOnTouchListener(drawableProvider.popTouchListener);
        }

        return button;
    }

    @Override
    public final int getKeyWidth() {
        return keyWidth;
    }

    @Override
    public final int getKeyColumns() {
        return keyColumns;
    }

    @Override
    public final int getKeyHeightValue() {
        return keyHeight;
    }

    /**
     * rowCount counts the five rows of the letter layout, not the four symbol-pad rows.
     */
    @Override
    public final int getKeyRows() {
        return rowCount;
    }
}
