/*
 * Request parameter naming one announcement or advert by id, set through the constructor.
 */
package com.welmenix.bocop.pension.bean.message;

import com.welmenix.bocop.pension.bean.basic.BaseCriteria;

/**
 * 公告/广告详情参数
 */
public class MessageDetailCriteria extends BaseCriteria {

	private static final long serialVersionUID = 1L;

	public String id;

	public MessageDetailCriteria(String id) {
		this.id = id;
	}
}
