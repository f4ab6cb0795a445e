package com.lorvatix.mobile.sipkeyboard;

/**
 * Session information.
 */
final public class SipSessionInfo {
    public String sessionId;
    public String encryptRandomNum;

    public final String getEncryptRandomNum() {
        return encryptRandomNum;
    }

    final void setEncryptRandomNum(String encryptRandomNum) {
        this.encryptRandomNum = encryptRandomNum;
    }

    public final String getSessionId() {
        return sessionId;
    }

    final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
