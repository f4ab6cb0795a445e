/*
 * Shows a password field that keeps the system soft keyboard hidden and instead opens a custom
 * keyboard popup, which sends typed characters back through the KeyBoardDelegator callbacks.
 * Touch, focus gain and a D-pad center key-up all lead to showKeyboard. That method places the
 * popup at the bottom of the root view and notifies the optional CFCASipDelegator, while focus
 * loss or Back hides it. Length, regex, key index and server random settings are stored here and
 * copied onto the keyboard, and with native support on they are pushed to its cryptor handle
 * through JNI. getValue and inputEqualsWith read their answers from that cryptor, while the
 * visible text is masked with '#'.
 */
package cfca.mobile.sip;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;
import com.lorvatix.mobile.sipkeyboard.KeyBoardDelegator;
import com.lorvatix.mobile.sipkeyboard.SipKeyBoard;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardView;
import com.lorvatix.mobile.sipkeyboard.SipSessionInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入控件SipBox
 *
 */
public class SipBox extends EditText implements KeyBoardDelegator {

    /**
     * 完整键盘(xml中KeyBoardType属性值为 0）
     */
    public static final int COMPLETE_KEYBOARD = 0;
    /**
     * 数字键盘(xml中KeyBoardType属性值为 1）
     */
    public static final int NUMBER_KEYBOARD = 1;

    /**
     * The attribute is looked up with a null namespace, so in layout XML it is written without a
     * prefix; a missing attribute gives COMPLETE_KEYBOARD.
     */
    private static final String ATTR_KEYBOARD_TYPE = "KeyBoardType";//密码键盘类型属性名
    private static final String VERSION = "3.0.0.4";//版本号

    /**
     * Stored as given, even when null or empty; only a non-empty value is forwarded to the
     * cryptor.
     */
    private String randomKey;                                //随机因子
    private CFCASipDelegator sipDelegator;                   //负责回调委托

    /**
     * The default of 6 is not copied to the keyboard at construction; only setPasswordMinLength
     * updates keyBoard.minLength, which is what getValue checks.
     */
    private int passwordMinLength = 6;                      //密码最小长度
    /**
     * Read directly by onInsertCharacters as the input cap, and turned into an EditText length
     * filter only when setPasswordMaxLength is called.
     */
    private int passwordMaxLength = 8;                      //密码最大长度
    /**
     * Mirrored onto keyBoard.outputValueType, and getValue passes that keyboard copy to
     * GetEncryptedValue.
     */
    private int outputValueType = 1;  //安全密码控件密文输出数据类型
    private String passwordRegularExpression = "[]";       //密码规则正则表达式
    /**
     * Holds COMPLETE_KEYBOARD or NUMBER_KEYBOARD; resolveKeyboardType maps any value other than
     * NUMBER_KEYBOARD to the complete layout.
     */
    private int keyBoardType = COMPLETE_KEYBOARD;           //密码键盘类型
    private static int keyboardTypeDefault = NUMBER_KEYBOARD;                          //密码键盘类型
    private SipKeyBoard keyBoard;                            //密码键盘View对象

    private Activity activity;
    /**
     * Replaced on every inserted character so that only the latest one-second mask task is
     * pending.
     */
    private Timer timer = new Timer();
    /**
     * Appended to the app's private files directory to form the MLog path, with the size capped at
     * 100 KiB.
     */
    private static final String LOG_FILE_NAME = "/cfcalog.log";
    private static final int LOG_MAX_SIZE = 100 * 1024; //100k

    /**
     * 采用代码创建安全键盘,输入键盘缺省方式为完整键盘
     *
     * @param activity
     */
    public SipBox(Activity activity) {
        // The EditText is built on the application context, while the Activity is kept for system
        // services, runOnUiThread and the keyboard popup.
        super(activity.getApplicationContext());
        this.activity = activity;
        MLog.init(activity.getFilesDir().getAbsolutePath() + LOG_FILE_NAME, LOG_MAX_SIZE);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setOnTouchListener(new TouchListener());
        setOnFocusChangeListener(new FocusChangeListener());
        // Click and long-click handling are off; touches are taken by TouchListener, which always
        // consumes them.
        setLongClickable(false);
        setClickable(false);
        this.initKeyboard();
    }


    /**
     * 采用xml创建安全键盘，密码键盘类型缺省为完整键盘
     *
     * @param context
     * @param attributeSet
     */
    public SipBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        //校验context是否为activity类型,若为activity类型方可应用
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            MLog.init(activity.getFilesDir().getAbsolutePath() + LOG_FILE_NAME, LOG_MAX_SIZE);
            setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setOnTouchListener(new TouchListener());
            setOnFocusChangeListener(new FocusChangeListener());
            //获取输入键盘类型属性
            this.keyBoardType = attributeSet.getAttributeIntValue(null,
                    ATTR_KEYBOARD_TYPE, COMPLETE_KEYBOARD);
            // keyBoardType has just been read from the attributes, so initKeyboard builds the
            // layout that the XML asked for.
            this.initKeyboard();
        }
        setLongClickable(false);
        setClickable(false);
    }

    /**
     * If the SipKeyBoard constructor throws, the error is only logged and keyBoard stays null, so
     * a later showKeyboard call builds a plain complete-layout keyboard without these settings.
     */
    private void initKeyboard() {
        try {
            this.keyBoard = new SipKeyBoard(this.activity, this,
                    this.resolveKeyboardType(), true);
            // 关闭按键随机排列
            this.keyBoard.pendingReset = false;
            this.keyBoard.popup.randomKeys = false;
            this.keyBoard.popup.refreshDigits();
            this.keyBoard.ready = true;
            // 开启按键音并预加载音效
            this.keyBoard.soundEnabled = true;
            // Sound effects are loaded ahead of time through the keyboard activity's AudioManager,
            // only when that activity is set.
            if (this.keyBoard.activity != null) {
                ((AudioManager) this.keyBoard.activity.getSystemService(Context.AUDIO_SERVICE))
                        .loadSoundEffects();
            }

            // The popup ignores outside touches and takes no focus, so the EditText keeps focus
            // and FocusChangeListener does not hide the keyboard just because it opened.
            this.keyBoard.setOutsideTouchable(false);
            this.keyBoard.popup.setFocusable(false);
        } catch (CodeException ce) {
            MLog.traceError("error in SipBox.intKeyboard(): CodeException:" +
                    ce.getCode() + ce.getMessage());
        }
    }

    /**
     * 获取安全性控件密文输出数据类型
     *
     * @return 密文输出类型
     */
    public int getOutputValueType() {
        return this.outputValueType;
    }

    /**
     * 设置安全密码控件密文输出数据类型
     *
     * @param type 输出类型
     */
    public void setOutputValueType(int type) {
        // The keyboard copy is updated first when a keyboard exists; the field is stored either
        // way so getOutputValueType reports the last request.
        if (this.keyBoard != null) {
            this.keyBoard.outputValueType = type;
        }
        this.outputValueType = type;
    }

    /**
     * 指定密码最小长度获取方法
     *
     * @return 密码最小长度
     */
    public int getPasswordMinLength() {
        return this.passwordMinLength;
    }

    /**
     * 指定密码可输入的最小长度设置方法
     *
     * @param passwordMinLength 最小密码长度
     */

    public void setPasswordMinLength(int passwordMinLength) {
        // Only keyBoard.minLength is used by getValue's length check, so this keyboard update is
        // what makes the new minimum take effect.
        if (this.keyBoard != null) {
            this.keyBoard.minLength = passwordMinLength;
        }
        this.passwordMinLength = passwordMinLength;
    }

    /**
     * 获取密码最大长度
     *
     * @return 密码最大长度
     */
    public int getPasswordMaxLength() {
        return this.passwordMaxLength;
    }

    /**
     * 设置密码最大长度
     * 该设置仅在安全性控件中起作用，将安全性控件中文本输出框赋予长度过滤器
     *
     * @param passwordMaxLength 密码最大输入长度
     */
    public void setPasswordMaxLength(int passwordMaxLength) {
        // setFilters replaces every filter already on the field with this single length limit; the
        // keyboard's own limit comes from onInsertCharacters reading this field.
        this.passwordMaxLength = passwordMaxLength;
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(
                passwordMaxLength);
        this.setFilters(new InputFilter[]{lengthFilter});
    }

    /**
     * 获取密码键盘类型
     *
     * @return 密码键盘类型
     */
    public int getKeyBoardType() {
        return this.keyBoardType;
    }

    /**
     * 设置用于加密的密钥索引
     * @param index 密钥索引值
     */
    public void setKeyToEncrypt(final int index) {
        // Does nothing without a keyboard or with native support off; a non-zero JNI error code
        // becomes a CodeException that is logged here and not passed to the caller.
        if (this.keyBoard != null) {
            try {
                if (this.keyBoard.nativeEnabled) {
                    JniResult jniResult = SipCryptorJni.SetPublicKeyToEncrypt(this.keyBoard.cryptor.handle, index);
                    if (jniResult.getErrorCode() != 0) {
                        throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.SetPublicKeyToEncrypt()");
                    }
                }
            } catch (CodeException ce) {
                MLog.traceError("error in SipBox.setKeyToEncrypt(): CodeException:" +
                        ce.getCode() + ce.getMessage());
            }
        }
    }

    /**
     * 设置密码键盘类型
     *
     * @param type 密码键盘类型(SipBox.COMPLETE_KEYBOARD/SipBox.NUMBER_KEYBOARD)
     */
    public void setKeyBoardType(int type) {
        // The field is set before resolveKeyboardType runs so the new value decides the layout.
        this.keyBoardType = type;
        if (this.keyBoard != null) {
            SipKeyBoard.SIPKeyboardType newType = this.resolveKeyboardType();
            try {
                // 类型变化时重新创建键盘视图
                if (this.keyBoard.keyboardType != newType) {
                    // The popup is rebuilt only when the layout actually changes: the old one is
                    // dismissed, a new view is made, and the earlier outsideTouchable setting is
                    // applied to it; the new popup stays hidden until showKeyboard runs again.
                    this.keyBoard.dismissKeyboard();
                    this.keyBoard.popup = SipKeyboardView.createKeyBoardView(this.keyBoard.activity, this.keyBoard, newType);
                    this.keyBoard.keyboardType = newType;
                    this.keyBoard.setOutsideTouchable(this.keyBoard.outsideTouchable);
                }
            } catch (CodeException ce) {
                // If createKeyBoardView throws, popup and keyboardType keep their old values
                // because both assignments come after the call.
                MLog.traceInfo("error in SipKeyboard.setKeyboardType() CodeException:" + ce.getCode() + ":"
                        + ce.getMessage());
            }
        }
    }

    /**
     * 获取密码正则表达式
     *
     * @return 密码正则表达式
     */
    public String getPasswordRegularExpression() {
        return this.passwordRegularExpression;
    }

    /**
     * 根据软键盘类型常量解析出软键盘类型枚举
     *
     * @return 软键盘类型枚举
     */
    private SipKeyBoard.SIPKeyboardType resolveKeyboardType() {
        // For example keyBoardType 1 gives the number layout, while 0 or any other number such as
        // 5 gives the complete layout.
        if (this.keyBoardType == NUMBER_KEYBOARD) {
            return SipKeyBoard.SIPKeyboardType.NUMBER_KEYBOARD;
        } else {
            return SipKeyBoard.SIPKeyboardType.COMPLETE_KEYBOARD;
        }
    }

    /**
     * 设置服务端随机数
     *
     * @param randomKey
     */
    public void setRandomKey_S(String randomKey) {
        this.randomKey = randomKey;
        // A null or empty value is stored but not sent, so the cryptor keeps whatever server
        // random it had before.
        if (this.randomKey != null && this.randomKey.length() > 0) {
            if (this.keyBoard != null) {
                try {
                    if (this.keyBoard.nativeEnabled) {
                        JniResult jniResult = SipCryptorJni.SetServerRandom(this.keyBoard.cryptor.handle, randomKey);
                        if (jniResult.getErrorCode() != 0) {
                            throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.SetServerRandom()");
                        }
                    }
                } catch (CodeException ce) {
                    MLog.traceError("error in SipBox.setRandomKey_S(): CodeException:" +
                            ce.getCode() + ce.getMessage());
                }
            }
        }
    }

    /**
     * 设置密码正则表达式
     *
     * @param passwordRegularExpression 密码正则表达式
     */
    public void setPasswordRegularExpression(String passwordRegularExpression) {
        // The keyboard's matchRegex is set only when native support is on, and a null regex is
        // stored but never passed to SetMatchReg.
        if (this.keyBoard != null) {
            try {
                if (this.keyBoard.nativeEnabled) {
                    this.keyBoard.matchRegex = passwordRegularExpression;
                    if (passwordRegularExpression != null) {
                        JniResult jniResult = SipCryptorJni.SetMatchReg(this.keyBoard.cryptor.handle,
                                passwordRegularExpression);
                        if (jniResult.getErrorCode() != 0) {
                            throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.SetMatchReg()");
                        }
                    }
                }
            } catch (CodeException ce) {
                MLog.traceError("error in SipBox.setPasswordRegularExpression(): CodeException:" +
                        ce.getCode() + ce.getMessage());
            }
        }
        // Stored even when no keyboard exists or the JNI call failed and was logged.
        this.passwordRegularExpression = passwordRegularExpression;
    }

    public static String getVersion() {
        return VERSION;
    }

    //获取密码键盘委托引用
    public CFCASipDelegator getSipDelegator() {
        return sipDelegator;
    }

    //设置密码键盘委托引用
    public void setSipDelegator(CFCASipDelegator sipDelegator) {
        this.sipDelegator = sipDelegator;
    }

    /**
     * 请求清空键盘已输入内容
     */
    public void clearText() {
        // inputLength is reset only after ClearAllCharacters succeeds, because a CodeException
        // skips that assignment; the visible text below is cleared in every case.
        if (this.keyBoard != null) {
            try {
                if (this.keyBoard.nativeEnabled) {
                    JniResult jniResult = SipCryptorJni.ClearAllCharacters(this.keyBoard.cryptor.handle);
                    if (jniResult.getErrorCode() != 0) {
                        throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.ClearAllCharacters()");
                    }
                }
                this.keyBoard.inputLength = 0;
            } catch (CodeException ce) {
                MLog.traceError("error in SipBox.clearText(): CodeException:" +
                        ce.getCode() + ce.getMessage());
            }
        }
        // The EditText text holds only '#' masks and recently typed characters, so it is deleted
        // separately from the cryptor's buffer.
        Editable etext = super.getText();
        int position = super.getText().toString().length();
        if (etext.length() > 0) {
            etext.delete(0, position);
        }
    }

    // 取消EditText自带虚拟键盘的弹出。
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The connection is still created normally, but each time one is made the system soft
        // keyboard is hidden so only the custom popup appears; with no Activity nothing is hidden.
        InputConnection input = super.onCreateInputConnection(outAttrs);
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (null != inputManager) {
                inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }
        return input;
    }

    /**
     * Built with no Looper argument, it is tied to the thread that first initializes SipBox;
     * message 1 carries a SipBox in obj and turns its cursor back on there.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the helper thread in showKeyboard 500 ms after the cursor was hidden.
                case 1: {
                    ((SipBox) msg.obj).setCursorVisible(true);
                    break;
                }
                default: {
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 弹出安全性控件密码键盘
     */
    private boolean showKeyboard() throws CodeException {
        // Returns false and does nothing when the popup is already showing; otherwise it returns
        // true even if no window token exists yet and the popup could not be shown.
        boolean result = false;
        if (this.keyBoard != null && this.keyBoard.popup.isShowing()) {
            result = false;
        } else {
            // EditText显示光标
            setCursorVisible(true);
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (null != inputManager) {
                inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
            // Only reached when initKeyboard failed; this keyboard always uses the complete
            // layout, whatever keyBoardType says, and skips initKeyboard's settings.
            if (null == this.keyBoard) {
                this.keyBoard = new SipKeyBoard(activity, this,
                        SipKeyBoard.SIPKeyboardType.COMPLETE_KEYBOARD, true);
            }
            // Without a window token the view is not attached, so the popup and the delegator
            // callback are skipped, but focus is still requested.
            if (this.getRootView().getWindowToken() != null) {
                /**
                 * 键盘弹出回调
                 */
                if (this.sipDelegator != null) {
                    // The delegator hears about the keyboard before it appears, with the popup's
                    // current height.
                    this.sipDelegator.beforeKeyboardShow(this, this.keyBoard
                            .popup.getHeight());
                }

                View rootView = this.getRootView();
                SipKeyboardView keyboardView = this.keyBoard.popup;
                if (keyboardView != null && !keyboardView.isShowing()
                        && rootView.getRootView().getWindowToken() != null) {
                    int[] location = new int[2];
                    // For a root view at screen y 72 and height 1848 on a 1920-pixel display,
                    // offsetY = 72 + 1848 - 1920 = 0; it is non-zero only when the root's bottom
                    // edge differs from the display's.
                    rootView.getRootView().getLocationOnScreen(location);
                    // 使键盘底部与根视图底部对齐
                    int offsetY = location[1] + rootView.getRootView().getHeight()
                            - this.keyBoard.activity.getWindowManager().getDefaultDisplay().getHeight();
                    // Key order is shuffled again on each show only when pendingReset is set.
                    // initKeyboard turns it off.
                    if (this.keyBoard.pendingReset) {
                        // refreshDigits only runs again here when pendingReset has been set.
                        this.keyBoard.popup.refreshDigits();
                    }
                    // The complete layout always opens unshifted, with its labels redrawn to
                    // match.
                    if (this.keyBoard.keyboardType == SipKeyBoard.SIPKeyboardType.COMPLETE_KEYBOARD) {
                        this.keyBoard.popup.shiftState = 0;
                        this.keyBoard.popup.updateKeyLabels();
                    }
                    this.keyBoard.popup.showAtLocation(rootView.getRootView(), Gravity.BOTTOM, 0, offsetY);
                }
            }
            // If this gains focus, FocusChangeListener calls showKeyboard again, which returns
            // early once the popup is showing.
            requestFocus();

            // 屏幕隐藏光标
            setCursorVisible(false);
            // A background thread cannot touch the view, so it waits 500 ms and posts message 1 to
            // messageHandler, which makes the cursor visible again; if the sleep is interrupted
            // the cursor stays hidden.
            Thread hideCursorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = SipBox.this;
                        messageHandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                }
            });
            hideCursorThread.start();
            result = true;
        }
        return result;
    }

    /**
     * 隐藏安全控件密码输入键盘
     */
    public void hideSecurityKeyBoard() {
        // Acts only while the popup is showing, and notifies the delegator with the popup height
        // before dismissing it.
        if (this.keyBoard != null && this.keyBoard.popup.isShowing()) {
            /**
             * 键盘关闭回调
             */
            if (this.sipDelegator != null) {
                this.sipDelegator.afterKeyboardHidden(this, this.keyBoard
                        .popup.getHeight());
            }
            this.keyBoard.dismissKeyboard();
        }
    }

    /**
     * 返回用户输入的密码密文及随机数密文
     * 请注意：输入的密码长度小于设定的最小长度时抛出CodeException
     *
     * @return SipResult 用户输入密码相关信息
     * @throws CodeException
     */
    public SipResult getValue() throws CodeException {
        SipSessionInfo session = null;
        SipResult result = null;
        // With no keyboard or with native support off, null is returned and nothing is thrown.
        if (this.keyBoard != null) {
            if (this.keyBoard.nativeEnabled) {
                // The check uses the keyboard's counters, not the EditText text: with minLength 6
                // and inputLength 4 it throws before any JNI call.
                if (this.keyBoard.minLength > this.keyBoard.inputLength) {
                    throw new CodeException(-1073676285, " input is shorter than minLength");
                }
                // session only carries the two strings between the JNI calls and the SipResult.
                session = new SipSessionInfo();
                // Unlike the setters, each JNI failure here is thrown to the caller with the
                // native error code.
                JniResult valueResult = SipCryptorJni.GetEncryptedValue(this.keyBoard.cryptor.handle,
                        this.keyBoard.outputValueType);
                if (valueResult.getErrorCode() != 0) {
                    throw new CodeException(valueResult.getErrorCode(), "error in SipCryptor.getEncryptedValue()");
                }
                session.encryptedValue = valueResult.getStringResult();
                JniResult randomResult = SipCryptorJni.GetEncryptedClientRandom(this.keyBoard.cryptor.handle);
                if (randomResult.getErrorCode() != 0) {
                    throw new CodeException(randomResult.getErrorCode(), "error in SipCryptor.getEncryptedClientRandom()");
                }
                session.encryptRandomNum = randomResult.getStringResult();
                // The result is built only after both the encrypted value and the encrypted client
                // random were read.
                result = new SipResult();
                result.setEncryptPassword(session.encryptedValue);
                result.setEncryptRandomNum(session.encryptRandomNum);
            }
        }
        return result;
    }


    /**
     * Lets inputEqualsWith reach the keyboard of another SipBox instance.
     */
    private SipKeyBoard getKeyboard() {
        return this.keyBoard;
    }

    /**
     * 比较两个安全键盘输入的值是否相等
     *
     * @param other SipBox
     * @return true:相等; false:不相等
     * @throws CodeException
     */
    public boolean inputEqualsWith(SipBox other) throws CodeException {
        // false is returned when either box lacks a keyboard or native support; otherwise the two
        // cryptor handles are compared by CheckInputValueMatch.
        boolean result = false;
        if (this.keyBoard != null && other != null && other.getKeyboard() != null) {
            SipKeyBoard otherKeyBoard = other.getKeyboard();
            if (this.keyBoard.nativeEnabled && otherKeyBoard.nativeEnabled) {
                SipCryptor otherCryptor = !otherKeyBoard.nativeEnabled ? null : otherKeyBoard.cryptor;
                long otherHandle = otherCryptor.handle;
                JniResult matchResult = SipCryptorJni.CheckInputValueMatch(this.keyBoard.cryptor.handle, otherHandle);
                if (matchResult.getErrorCode() != 0) {
                    throw new CodeException(matchResult.getErrorCode(), "error in SipCryptor.CheckInputValueMatch()");
                }
                result = matchResult.getBoolResult();
            }
        }
        return result;
    }

    /**
     * D-pad center switches the input type to TYPE_NULL on key-down, and onKeyUp restores the
     * password type after opening the keyboard; Back is consumed only while the popup shows, and
     * otherwise falls through to default and the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                this.setInputType(InputType.TYPE_NULL);
                this.setSelection(this.getText().length());
                break;
            case KeyEvent.KEYCODE_BACK:
                if (this.keyBoard != null && this.keyBoard.popup.isShowing()) {
                    this.hideSecurityKeyBoard();
                    return true;
                }
            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On D-pad center release the custom keyboard is opened, any CodeException is logged, and the
     * cursor is moved to the end of the text.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                try {
                    this.showKeyboard();
                } catch (CodeException ce) {
                    MLog.traceError("error in SipBox.onKeyUp(): CodeException:" +
                            ce.getCode() + ce.getMessage());
                }
                /*
                 * 设置输入类型为文本与密码模式
				 */
                this.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                this.setSelection(this.getText().length());
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A long press of the Menu key is swallowed; all other events pass on to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.isLongPress() && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Forwards the keyboard's done key to the delegator's afterClickDown, when a delegator is set.
     */
    @Override
    public void onClickDone() {
        if (this.sipDelegator != null) {
            this.sipDelegator.afterClickDown(this);
        }
    }

    /**
     * Builds a string of '#' as long as the current text and sets it on the UI thread with the
     * cursor at the end, so "ab#" becomes "###"; it does nothing when the text is empty.
     */
    final void maskText() {
        Editable editable = super.getText();
        // 生成输入字符个数的#号字符串
        if (editable.length() > 0) {
            StringBuffer tempText = new StringBuffer();
            while (tempText.length() < editable.length()) {
                tempText.append("#");
            }
            final String text = tempText.toString();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SipBox.this.setText(text);
                    SipBox.this.setSelection(text.length());
                }
            });
        }

    }

    /**
     * Refuses input once the keyboard's inputLength reaches passwordMaxLength, for example 8 of 8.
     * Otherwise it masks the text already shown, inserts the new characters in clear at the
     * cursor, and masks again after 1000 ms. Both UI tasks are queued in order, so the masking
     * runs before the insert.
     */
    @Override
    public boolean onInsertCharacters(final String sChars) {
        if (null != keyBoard && keyBoard.inputLength >= passwordMaxLength) {
            return false;
        }
        maskText();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = SipBox.this.getSelectionStart();
                SipBox.this.getText().insert(index, sChars);
            }
        });
        // Cancelling the previous Timer drops its pending mask task and ends its thread, leaving
        // one delay per keystroke.
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                maskText();
            }
        }, 1000);
        return true;
    }

    /**
     * Always removes the last visible character, whatever the cursor position, on the UI thread;
     * it returns true only when there was text to delete.
     */
    @Override
    public boolean onDeleteCharacters() {
        final Editable editable = super.getText();
        if (editable.length() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editable.delete(editable.length() - 1, editable.length());
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Reports the hide to the delegator with the popup height; keyBoard is not null-checked here.
     */
    @Override
    public void onKeyboardDismiss() {
        if (this.sipDelegator != null) {
            this.sipDelegator.afterKeyboardHidden(this, this.keyBoard.popup.getHeight());
        }
    }

    /**
     * 点击EditText的响应的Touch事件
     */
    class TouchListener implements View.OnTouchListener {
        /**
         * Alias of the outer SipBox used by the touch handler.
         */
        private SipBox box = SipBox.this;

        /**
         * On every touch the input type is set to TYPE_NULL while the keyboard opens and the event
         * reaches the EditText, then the password type is restored and the cursor is moved to the
         * end; returning true consumes the touch.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            box.setInputType(InputType.TYPE_NULL);
            try {
                box.showKeyboard();
            } catch (CodeException ce) {
                MLog.traceError("error in SipBox.TouchListener.onTouch(): CodeException:" +
                        ce.getCode() + ce.getMessage());
            }
            box.onTouchEvent(event);
            /*
             * 设置输入类型为文本与密码模式
			 */
            box.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            box.setSelection(box.getText().length());
            return true;
        }
    }

    /**
     * 点击EditText焦点变化事件
     */
    class FocusChangeListener implements View.OnFocusChangeListener {
        /**
         * Alias of the outer SipBox used by the focus handler.
         */
        private SipBox box = SipBox.this;

        /**
         * Losing focus hides the keyboard and gaining focus opens it; open failures are only
         * logged.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                box.hideSecurityKeyBoard();
            } else {
                try {
                    box.showKeyboard();
                } catch (CodeException ce) {
                    MLog.traceError("error in SipBox.FocusChangeListener.onFocusChange(): CodeException:" +
                            ce.getCode() + ce.getMessage());
                }
            }
        }
    }

}
