/*
 * Wraps one MessageDetail in the info field, which is read through getInfo.
 */
package com.welmenix.bocop.pension.bean.message;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * 公告详情
 */
public class MessageDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private MessageDetail info;

	public MessageDetail getInfo() {
		return info;
	}
}
