// Stands in for the SIP keyboard's native logging library (com.lorvatix.mobile.log), not available here.
package com.lorvatix.mobile.log;

/**
 * 带错误码的异常
 */
public class CodeException extends Exception {

    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
