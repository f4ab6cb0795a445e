/*
 * Ties a keyboard popup to a native SipCryptor. The constructor creates the cryptor and then a
 * SipKeyboardView popup that is handed this object. Typed characters are not kept in fields; each
 * one is forwarded through SipCryptorJni with the cryptor's handle, and only inputLength counts
 * them. The KeyBoardDelegator can refuse inserts and deletes and is told when done is pressed.
 * Every SipCryptorJni call here turns a non-zero error code into a CodeException. Results come
 * back only through getEncryptedResult and the match checks, and native work is skipped wherever
 * nativeEnabled is false.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.io.Serializable;

public class SipKeyBoard {
    private static String version = "3.0.0.1";

    private static String cancel_label = "\u6e05\u7a7a";
    private static String done_label = "\u5b8c\u6210";
    private static String capslocked_label = "\u5927\u5199";
    private static String capslock_label = "\u5c0f\u5199";
    private static String abc_label = "abc";
    private static String symbol_label = "#+=";
    private static String cfcaSipName = "cfca_sip";

    public SipKeyboardView popup;
    private static int numbers = 0;
    private static int initialState;
    public boolean soundEnabled;
    public boolean ready;
    public String matchRegex;
    /**
     * Count of accepted characters: raised by insertCharacter, lowered by deleteCharacter, reset
     * by clear, and compared with minLength before encrypting.
     */
    public int inputLength;
    /**
     * When true, showKeyboard refreshes the digit keys before showing the popup.
     */
    public boolean pendingReset;
    public boolean nativeEnabled;
    public boolean outsideTouchable;
    /**
     * Passed to GetEncryptedValue to pick the output format; starts at 1.
     */
    public int outputValueType;
    /**
     * getEncryptedResult throws when fewer characters than this were entered; starts at 4.
     */
    public int minLength;
    public KeyBoardDelegator delegator;
    public SIPKeyboardType keyboardType;
    public Activity activity;

    public SipCryptor cryptor;

    static {
        initialState = 1;
    }

    SipKeyBoard() {
    }

    public SipKeyBoard(Activity activity, KeyBoardDelegator delegator,
                       SIPKeyboardType keyboardType, boolean outsideTouchable)
            throws CodeException {
        // Every field is reset before the argument check, so a failed check throws before any
        // cryptor or popup is created.
        popup = null;

        soundEnabled = false;

        ready = false;
        matchRegex = null;
        inputLength = 0;
        pendingReset = false;

        nativeEnabled = true;
        this.outsideTouchable = outsideTouchable;

        outputValueType = 1;
        minLength = 4;
        this.delegator = null;
        this.keyboardType = null;
        this.activity = null;
        cryptor = null;

        // The same code and message are used when activity is null. keyboardType is not checked.
        if (delegator == null || activity == null) {
            throw new CodeException(-2147024809,
                    "keyBoardDelegator is null");
        }
        this.delegator = delegator;
        this.keyboardType = keyboardType;
        this.activity = activity;

        // nativeEnabled is forced to true, so this constructor always creates a cryptor.
        nativeEnabled = true;
        if (nativeEnabled) {
            cryptor = SipCryptor.create(activity);
        }

        // The popup is created last, once delegator, type and cryptor are already set on the
        // object it receives.
        popup = SipKeyboardView.createKeyBoardView(activity, this,
                this.keyboardType);
    }

    public final void notifyDone() {
        if (delegator != null) {
            delegator.onClickDone();
        }
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final void enableSoundEffects(boolean soundEffectsEnabled) {
        soundEnabled = soundEffectsEnabled;
        // Only enabling preloads the system sound effects; disabling just clears the flag.
        if (soundEffectsEnabled && activity != null) {
            AudioManager audioManager = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.loadSoundEffects();
        }
    }

    private Serializable getCryptorState() {
        if (!nativeEnabled) {
            return null;
        }
        return cryptor;
    }

    public final void setServerRandom(String random) throws CodeException {
        if (nativeEnabled) {
            // Passes the string to the native cryptor; a non-zero code is rethrown with that same
            // code.
            JniResult result = SipCryptorJni.SetServerRandom(cryptor.handle,
                    random);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode(),
                        "error in SipCryptor.SetServerRandom()");
            }

        }
    }

    public final void setMatchRegex(String regex) throws CodeException {
        if (nativeEnabled) {
            // The regex is stored before the native call, so it stays set even if that call fails.
            // A null regex clears the stored value without a native call, which makes
            // checkCharactersMatch return true.
            matchRegex = regex;
            if (regex != null) {
                JniResult result = SipCryptorJni.SetMatchReg(cryptor.handle,
                        regex);
                if (result.getErrorCode() != 0) {
                    throw new CodeException(result.getErrorCode(),
                            "error in SipCryptor.SetMatchReg()");
                }

            }
        }
    }

    private String getMatchRegex() {
        return matchRegex;
    }

    public final void clear() throws CodeException {
        if (nativeEnabled) {
            JniResult result = SipCryptorJni.ClearAllCharacters(cryptor.handle);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode(),
                        "error in SipCryptor.ClearAllCharacters()");
            }
        }

        // Reached only after the native clear succeeds or when native is disabled; if the native
        // call fails, the count is left unchanged.
        inputLength = 0;
    }

    /**
     * Only a Button with non-null text is counted, and the delegator can refuse the character by
     * returning false. In that case nothing reaches the native side. Without a delegator nothing
     * can refuse it.
     */
    public final void insertCharacter(View view) throws CodeException {
        if (view instanceof Button && ((Button) view).getText() != null
                && (delegator == null || delegator.onInsertCharacters(((Button) view).getText().toString()))) {
            if (nativeEnabled) {
                JniResult result = SipCryptorJni.InsertCharacter(
                        cryptor.handle, ((Button) view).getText().toString());
                if (result.getErrorCode() != 0) {
                    throw new CodeException(result.getErrorCode(),
                            "error in SipCryptor.InsertCharacter()");
                }
            }

            // Counted only after the native insert succeeds, so a failing insert throws before the
            // count changes.
            inputLength++;
        }
    }

    public final void deleteCharacter() throws CodeException {
        // delegator is used without a null check; the public constructor refuses a null one. When
        // the delegator agrees, inputLength drops by one after the native delete succeeds.
        if (delegator.onDeleteCharacters()) {
            if (nativeEnabled) {
                JniResult result = SipCryptorJni.DeleteCharacter(cryptor.handle);
                if (result.getErrorCode() != 0) {
                    throw new CodeException(result.getErrorCode(),
                            "error in SipCryptor.DeleteCharacter()");
                }

            }
            inputLength--;
        }
    }

    public final void setKeyToEncrypt(int index) throws CodeException {
        if (nativeEnabled) {
            JniResult result = SipCryptorJni.SetPublicKeyToEncrypt(
                    cryptor.handle, index);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode(),
                        "error in SipCryptor.SetPublicKeyToEncrypt()");
            }

        }
    }

    public final SipSessionInfo getEncryptedResult() throws CodeException {
        SipSessionInfo sessionInfo = null;

        // Returns null when native is disabled. Otherwise minLength 4 with inputLength 3 throws
        // before any native call. With four or more characters, the encrypted value and then the
        // encrypted client random are fetched, and if either call fails no SipSessionInfo is
        // returned.
        if (nativeEnabled) {
            if (minLength > inputLength) {
                throw new CodeException(-1073676285,
                        " input is shorter than minLength");
            }

            sessionInfo = new SipSessionInfo();
            JniResult result = SipCryptorJni.GetEncryptedValue(cryptor.handle,
                    outputValueType);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode(),
                        "error in SipCryptor.getEncryptedValue()");
            }

            sessionInfo.encryptedValue = result.getStringResult();

            result = SipCryptorJni.GetEncryptedClientRandom(cryptor.handle);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode(),
                        "error in SipCryptor.getEncryptedClientRandom()");
            }

            sessionInfo.encryptRandomNum = result.getStringResult();
        }
        return sessionInfo;
    }

    private boolean checkCharactersMatch() throws CodeException {
        // Starts as true, so with no regex set or native disabled the input counts as matching.
        boolean match = true;
        if (matchRegex != null && nativeEnabled) {
            JniResult result = SipCryptorJni.CheckCharactersMatchReg(
                    cryptor.handle, matchRegex);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode(),
                        "error in SipCryptor.CheckCharactersMatchReg()");
            }

            match = result.getBoolResult();
        }
        return match;
    }

    /**
     * Compares the native input of both keyboards through their cryptor handles. Returns false
     * without any native call when either keyboard has native disabled.
     */
    public final boolean checkInputValueMatch(SipKeyBoard otherKeyboard)
            throws CodeException {
        boolean inputMatch = false;
        if (!nativeEnabled || !otherKeyboard.nativeEnabled) {
            return inputMatch;
        } else {
            JniResult result = SipCryptorJni.CheckInputValueMatch(
                    cryptor.handle, (otherKeyboard.nativeEnabled ? otherKeyboard.cryptor
                            : null).handle);
            if (result.getErrorCode() != 0) {
                throw new CodeException(result.getErrorCode(),
                        "error in SipCryptor.CheckInputValueMatch()");
            }

            inputMatch = result.getBoolResult();
        }
        return inputMatch;
    }

    public final void setOutsideTouchable(boolean enabled) {
        outsideTouchable = enabled;
        // The background is set together with the outside-touch flag and removed when outside
        // touch is disabled.
        popup.setBackgroundDrawable(enabled ? new BitmapDrawable() : null);
        popup.setOutsideTouchable(enabled);
    }

    public final void setFocusable(boolean focusable) {
        popup.setFocusable(focusable);
    }

    private boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public final int getInputLength() {
        return inputLength;
    }

    private void setCryptorState(Serializable cryptor) {
        if (nativeEnabled) {
            this.cryptor = (SipCryptor) cryptor;
        }
    }

    public final KeyBoardDelegator getDelegator() {
        return delegator;
    }

    private void setDelegator(KeyBoardDelegator delegator) {
        this.delegator = delegator;
    }

    private SIPKeyboardType getKeyboardType() {
        return keyboardType;
    }

    public final void setKeyboardType(SIPKeyboardType newType) {
        try {
            // The same type does nothing. Otherwise the old popup is dismissed and a new one is
            // built for newType. keyboardType changes only after creation succeeds, and the stored
            // outsideTouchable is then applied to the new popup. A CodeException is logged and not
            // rethrown, which leaves the old popup in place but dismissed.
            if (keyboardType != newType) {
                dismissKeyboard();

                popup = SipKeyboardView.createKeyBoardView(
                        activity, this, newType);
                keyboardType = newType;

                setOutsideTouchable(outsideTouchable);
            }
            return;
        } catch (CodeException exception) {
            MLog.traceInfo("error in SipKeyboard.setKeyboardType() CodeException:"
                    + exception.getCode() + ":" + exception.getMessage());
        }
    }

    private int getScreenHeight() {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public final boolean isShowing() {
        return popup.isShowing();
    }

    public final void dismissKeyboard() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public final void showKeyboard(View parentView) {
        if (popup == null || popup.isShowing()) {
            return;
        }

        // Nothing is shown until the root view has a window token.
        if (parentView.getRootView().getWindowToken() != null) {
            int pos[] = new int[2];
            parentView.getRootView().getLocationOnScreen(pos);
            int winTop = pos[1];

            int winHeight = parentView.getRootView().getHeight();

            // Difference between the root window's bottom edge and the display height. For
            // example, window top 0, window height 1100 and display 1280 give -180, while a window
            // reaching the display bottom gives 0.
            int offsetY = winTop + winHeight - activity.getWindowManager().getDefaultDisplay().getHeight();

            if (pendingReset) {
                popup.refreshDigits();
            }
            // For the complete layout, every show resets shiftState to 0 and refreshes the key
            // labels.
            if (keyboardType == SIPKeyboardType.COMPLETE_KEYBOARD) {
                popup.shiftState = 0;
                popup.updateKeyLabels();
            }
            popup.showAtLocation(parentView.getRootView(), Gravity.BOTTOM, 0,
                    offsetY);
        }
    }

    public final int getHeight() {
        return popup.getHeight();
    }

    private boolean isResetPending() {
        return pendingReset;
    }

    /**
     * Clears pendingReset here and randomKeys on the popup, then always refreshes the digits.
     */
    public final void clearPending(boolean clearPending) {
        pendingReset = false;
        popup.randomKeys = false;
        popup.refreshDigits();
    }

    private int getOutputValueType() {
        return outputValueType;
    }

    public final void setOutputValueType(int newType) {
        outputValueType = newType;
    }

    private int getMinLength() {
        return minLength;
    }

    public final void setMinLength(int newMinLength) {
        minLength = newMinLength;
    }

    private boolean isNativeEnabled() {
        return nativeEnabled;
    }

    /**
     * Selects which layout SipKeyboardView.createKeyBoardView builds; COMPLETE_KEYBOARD also makes
     * showKeyboard reset the shift state.
     */
    public static enum SIPKeyboardType {
        /** The complete type keyboard */
        COMPLETE_KEYBOARD,

        /** The number keyboard */
        NUMBER_KEYBOARD;

        private static SIPKeyboardType[] valuesCopy() {
            return values().clone();
        }

        private static SIPKeyboardType valueOfName(String name) {

            return Enum.valueOf(SIPKeyboardType.class, name);
        }
    }
}
