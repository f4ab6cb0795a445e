// Stands in for the SIP keyboard's native logging library (com.lorvatix.mobile.log), not available here.
package com.lorvatix.mobile.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志: 错误信息追加到init指定的文件, 文件达到上限后不再写入
 */
public class MLog {

    private static String logFilePath;
    private static int maxBytes;

    public static synchronized void init(String logFilePath, int maxBytes) {
        MLog.logFilePath = logFilePath;
        MLog.maxBytes = maxBytes;
    }

    /** 不写入文件: 键盘在此记录按键文字(即密码字符) */
    public static void traceInfo(String message) {
    }

    public static synchronized void traceError(String message) {
        if (logFilePath == null || new File(logFilePath).length() >= maxBytes) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFilePath, true)) {
            writer.write(message + "\n");
        } catch (IOException e) {
            // 日志写不了就放弃
        }
    }
}
