/*
 * Declares no fields of its own, so it carries only what BaseResponse provides.
 */
package com.welmenix.bocop.pension.bean.message;

import com.welmenix.bocop.pension.bean.basic.BaseResponse;

/**
 * 广告详情（无调用方读取其内容）
 */
public class AdvertDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
