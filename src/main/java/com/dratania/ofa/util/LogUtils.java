package com.dratania.ofa.util;

/**
 * 同com.dratania.ofa.log.LogUtil
 */
public class LogUtils extends com.dratania.ofa.log.LogUtil {
}
