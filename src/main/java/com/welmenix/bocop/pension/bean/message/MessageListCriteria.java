/*
 * Paging parameters for the announcement and advert lists. Both ints start at 0 until the caller
 * sets them, and the setters only assign.
 */
package com.welmenix.bocop.pension.bean.message;

import com.welmenix.bocop.pension.bean.basic.BaseCriteria;

/**
 * 公告/广告列表参数
 */
public class MessageListCriteria extends BaseCriteria {

	private static final long serialVersionUID = 1L;

	/** 页号 */
	public int pageno;
	/** 每页条数 */
	public int pagesize;

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}
