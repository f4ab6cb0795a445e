/*
 * init has an empty body, so calling it has no effect.
 */
package com.dratania.ofa.core.init;

public class Initializer {

	/**
	 * 框架附加初始化，目前无事可做
	 */
	public static void init() {
	}
}
