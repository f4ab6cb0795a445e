/*
 * Holds fixed strings for the soft keyboard: a version string, captions for the clear, done,
 * upper-case, lower-case, letter and symbol keys, and a name prefix.
 */
package com.lorvatix.mobile.sipkeyboard;

/**
 * 软键盘常量
 * 
 */
final class SipConstants {
    static private String version = "3.0.0.1";

    private static String captionClear = "\u6e05\u7a7a";// "清空";
    private static String captionDone = "\u5b8c\u6210"; // "完成";
    private static String captionUpper = "\u5927\u5199";// "大写";
    private static String captionLower = "\u5c0f\u5199";// "小写";
    private static String captionAbc = "abc";
    private static String captionSymbols = "#+=";

    private static String sipPrefix = "cfca_sip";
}
