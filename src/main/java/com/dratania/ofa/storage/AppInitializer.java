/*
 * Static SharedPreferences helper keyed by file name. init stores the application context, and
 * each call opens the named file in private mode and reads or writes one key. Writes use commit,
 * so they finish synchronously on the calling thread. init must run before any other call, or
 * prefs hits a null context.
 */
package com.dratania.ofa.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences存取，第一个参数为文件名；需先调用init
 */
public class AppInitializer {

	private static Context sContext;

	public static void init(Context context) {
		// Stores the application context, so this static field keeps no Activity alive.
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences prefs(String file) {
		return sContext.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * 没有该值时返回""
	 */
	public static String getString(String file, String key) {
		return prefs(file).getString(key, "");
	}

	public static boolean getBoolean(String file, String key) {
		return prefs(file).getBoolean(key, false);
	}

	public static void put(String file, String key, String value) {
		prefs(file).edit().putString(key, value).commit();
	}

	public static void put(String file, String key, boolean value) {
		prefs(file).edit().putBoolean(key, value).commit();
	}

	public static void putAll(String file, Map<String, ?> values) {
		SharedPreferences.Editor editor = prefs(file).edit();
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			Object value = entry.getValue();
			// Booleans keep their type. Anything else is stored as its toString text, so Integer 5
			// becomes "5", and a null value is passed to putString as null. All entries land in
			// one commit.
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else {
				editor.putString(entry.getKey(), value == null ? null : value.toString());
			}
		}
		editor.commit();
	}

	public static void remove(String file, String key) {
		prefs(file).edit().remove(key).commit();
	}
}
