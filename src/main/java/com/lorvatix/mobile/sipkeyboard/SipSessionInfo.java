/*
 * Carries a session's two string results, an encrypted value and an encrypted random number.
 * Getters are public and setters package-private, while the fields themselves are public.
 */
package com.lorvatix.mobile.sipkeyboard;

/**
 * Session information.
 */
final public class SipSessionInfo {
    public String encryptedValue;
    public String encryptRandomNum;

    public final String getEncryptRandomNum() {
        return encryptRandomNum;
    }

    final void setEncryptRandomNum(String encryptRandomNum) {
        this.encryptRandomNum = encryptRandomNum;
    }

    public final String getEncryptedValue() {
        return encryptedValue;
    }

    final void setEncryptedValue(String encryptedValue) {
        this.encryptedValue = encryptedValue;
    }
}
