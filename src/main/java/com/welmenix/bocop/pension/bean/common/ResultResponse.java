/*
 * Wraps a single result code, kept as a string, with a getter only.
 */
package com.welmenix.bocop.pension.bean.common;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * 统一的处理结果，"0" 为成功
 */
public class ResultResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private String result;

	public String getResult() {
		return result;
	}
}
