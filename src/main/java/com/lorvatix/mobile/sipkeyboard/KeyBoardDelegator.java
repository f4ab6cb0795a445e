package com.lorvatix.mobile.sipkeyboard;

/**
 * 软键盘事件委托
 */
public interface KeyBoardDelegator {

    /** 点击完成键 */
    void onClickDone();

    /** 输入字符,返回false时拒绝该字符 */
    boolean onInsertCharacters(String chars);

    /** 删除一个字符,返回false表示没有可删除的字符 */
    boolean onDeleteCharacters();

    /** 键盘关闭 */
    void onKeyboardDismiss();
}
