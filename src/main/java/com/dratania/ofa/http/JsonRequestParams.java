/*
 * Turns an object into a URL query string. ReflectionMapper.toMap supplies the name-value map
 * once, at construction, and getParamString encodes that map each time it is called.
 */
package com.dratania.ofa.http;

import com.dratania.ofa.download.ReflectionMapper;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET请求参数：对象的public非null字段作为查询参数
 */
public class JsonRequestParams {
	private final Map<String, Object> params;

	public JsonRequestParams(Object object) {
		this.params = ReflectionMapper.toMap(object);
	}

	/**
	 * URL编码（UTF-8）后的查询串
	 */
	public String getParamString() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Values become text through String.valueOf, and format form-encodes them, so the
			// value a b becomes a+b; pairs are joined with &.
			pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		return URLEncodedUtils.format(pairs, "UTF-8");
	}
}
