/*
 * The JSON string is built once in the constructor, so later changes to criteria do not alter the
 * body.
 */
package com.dratania.ofa.http.download;

import com.google.gson.Gson;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * 请求体：对象的JSON（Gson：含私有字段，省略null），UTF-8，application/json
 */
public class JsonRequestEntity extends StringEntity {

	public JsonRequestEntity(Object criteria) {
		super(new Gson().toJson(criteria), ContentType.APPLICATION_JSON);
	}
}
