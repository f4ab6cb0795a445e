package cfca.mobile.sip;

/**
 * SipBox键盘事件回调委托
 */
public interface CFCASipDelegator {

    /** 键盘弹出前回调 */
    void beforeKeyboardShow(SipBox box, int keyboardHeight);

    /** 键盘关闭后回调 */
    void afterKeyboardHidden(SipBox box, int keyboardHeight);

    /** 点击完成键后回调 */
    void afterClickDown(SipBox box);
}
