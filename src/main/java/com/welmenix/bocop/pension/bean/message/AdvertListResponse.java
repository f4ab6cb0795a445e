/*
 * Advert list response. getList returns the stored list itself, so a change a caller makes to it
 * is seen by every other holder.
 */
package com.welmenix.bocop.pension.bean.message;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

import java.util.List;

/**
 * 广告列表
 */
public class AdvertListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;

	private List<AdvertInfo> list;

	public List<AdvertInfo> getList() {
		return list;
	}
}
