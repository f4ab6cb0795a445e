/*
 * Request parameter holding one piece of feedback text, set through the constructor and kept in a
 * public field.
 */
package com.welmenix.bocop.pension.bean;

import com.welmenix.bocop.pension.bean.basic.BaseCriteria;

/**
 * 意见反馈参数
 */
public class AdviceCriteria extends BaseCriteria {

	private static final long serialVersionUID = 1L;

	/** 反馈内容 */
	public String content;

	public AdviceCriteria(String content) {
		this.content = content;
	}
}
