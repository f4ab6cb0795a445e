// Stands in for the native SIP cryptor (com.lorvatix.mobile.sipcryptor, a JNI library), not available here.
package com.lorvatix.mobile.sipcryptor;

/**
 * 加密库调用结果: 错误码为0表示成功
 */
public class JniResult {

    private final int errorCode;
    private final String stringResult;
    private final boolean boolResult;

    JniResult(int errorCode, String stringResult, boolean boolResult) {
        this.errorCode = errorCode;
        this.stringResult = stringResult;
        this.boolResult = boolResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStringResult() {
        return stringResult;
    }

    public boolean getBoolResult() {
        return boolResult;
    }
}
