/*
 * Ordered request parameters that Utility.encodeUrl reads straight from the map; adding a key
 * again replaces its value but keeps its first position.
 */
package com.welmenix.bocop.pension.core.oauth;

import java.util.LinkedHashMap;

/**
 * 请求参数，按加入顺序保存
 */
public class BOCOPParameters
{
	final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void add(String key, String value)
	{
		params.put(key, value);
	}
}
