package com.welmenix.bocop.pension.core.http;

import com.a.a.k;

/**
 * JSON解析工具类
 */
public class JsonUtils {

	public static <T> T jsonToObject(String json, Class<T> clazz) {
		k gson = new k();
		return gson.a(json, clazz);
	}

}
