/*
 * One page of announcements together with totalSize. totalSize is an int, so it reads 0 when the
 * response did not fill it.
 */
package com.welmenix.bocop.pension.bean.message;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

import java.util.List;

/**
 * 公告列表
 */
public class MessageListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<MessageInfo> list;
	/** 总条数 */
	private int totalSize;

	public List<MessageInfo> getList() {
		return list;
	}

	public int getTotalSize() {
		return totalSize;
	}
}
