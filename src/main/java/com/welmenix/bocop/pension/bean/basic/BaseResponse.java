/*
 * Empty serializable root type for beans holding data returned by the server.
 */
package com.welmenix.bocop.pension.bean.basic;

import java.io.Serializable;

/**
 * <p>
 * 所有服务端返回的内容需要继承
 * 
 * 
 */
public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
