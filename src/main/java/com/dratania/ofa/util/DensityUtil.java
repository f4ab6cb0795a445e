package com.dratania.ofa.util;

import com.dratania.ofa.utils.DisplayUtil;

/**
 * 同DisplayUtil
 */
public class DensityUtil extends DisplayUtil {
}
