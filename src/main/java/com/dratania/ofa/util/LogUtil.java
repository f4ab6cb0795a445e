package com.dratania.ofa.util;

/**
 * 同com.dratania.ofa.log.LogUtil
 */
public class LogUtil extends com.dratania.ofa.log.LogUtil {
}
