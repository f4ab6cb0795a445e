// Stands in for the native SIP cryptor (com.lorvatix.mobile.sipcryptor, a JNI library), not available here.
package com.lorvatix.mobile.sipcryptor;

import android.app.Activity;

import java.io.Serializable;

/**
 * 加密上下文的句柄, 输入内容保存在SipCryptorJni中
 */
public class SipCryptor implements Serializable {

    public long handle;

    private SipCryptor(long handle) {
        this.handle = handle;
    }

    /** 新建一个空的加密上下文(activity不使用) */
    public static SipCryptor create(Activity activity) {
        return new SipCryptor(SipCryptorJni.newHandle());
    }
}
