/*
 * Turns an object's public instance fields, inherited ones included, into a map from field name to
 * value, leaving out null values; a null object gives an empty map.
 */
package com.dratania.ofa.download;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射字段转换
 */
public class ReflectionMapper {
	//转换 key -> value
	public static Map<String, Object> toMap(Object object) {
		Map<String, Object> retVal = new HashMap<String, Object>();
		if (object != null) {
			for (Field field : object.getClass().getFields()) {
				try {
					// Static fields are skipped so that class-level values don't enter the map.
					if (!Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						Object value = field.get(object);
						if (value != null) {
							retVal.put(field.getName(), value);
						}
					}
				} catch (Exception e) { }
			}
		}
		return retVal;
	}
}
