package com.welmenix.bocop.pension;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
