/*
 * Converts JSON text to an object of the given class, with a new Gson on each call.
 */
package com.welmenix.bocop.pension.core.http;

import com.google.gson.Gson;

/**
 * JSON解析工具类
 */
public class JsonUtils {

	public static <T> T jsonToObject(String json, Class<T> clazz) {
		Gson gson = new Gson();
		return gson.fromJson(json, clazz);
	}

}
