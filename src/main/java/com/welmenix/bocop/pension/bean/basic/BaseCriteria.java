/*
 * Empty serializable root type that request parameter beans extend, adding their fields in
 * subclasses.
 */
package com.welmenix.bocop.pension.bean.basic;

import java.io.Serializable;

/**
 * <p>
 * 所有bean的基类，用于服务端请求参数，如果需要post的内容，都需要继承
 * BaseCriteria
 * 
 * 
 */
public class BaseCriteria implements Serializable {
	private static final long serialVersionUID = 1L;
}
