/*
 * Holds a share item's title and resource id; the one-argument constructor leaves title null.
 */
package com.welmenix.bocop.pension.bean;

/**
 * ClassName: UmShareInfo <br/>
 * Function: 友盟分享的中间内容. <br/>
 */
public class UmShareInfo {

	public String title;
	public int resId;

	public UmShareInfo(String title, int resId) {
		this.title = title;
		this.resId = resId;
	}

	public UmShareInfo(int resId) {
		super();
		this.resId = resId;
	}

}
