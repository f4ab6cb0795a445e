package com.welmenix.bocop.pension.core.oauth.bean;

/**
 * 获取随机数参数（无字段）
 */
public class RandomCriteria {
}
