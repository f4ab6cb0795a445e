/*
 * Error body with a code and a message, parsed by Gson or built in code. The message is read back
 * with the code appended in brackets, unless it already contains a bracket.
 */
package com.welmenix.bocop.pension.core.http;

import java.io.Serializable;

public class ResponseError implements Serializable {

	private static final long serialVersionUID = -7696653925745147418L;
	private String msgcde ;
	private String rtnmsg ;
	
	public ResponseError() {
		super();
	}

	/**
	 * 真实返回异常字符串
	 * @param msgcde
	 * @param rtnmsg
	 */
	public ResponseError(String msgcde, String rtnmsg) {
		super();
		this.msgcde = msgcde;
		this.rtnmsg =  rtnmsg + "  " + "[  "+msgcde+"  ]";
	}

	public String getMsgcde() {
		return msgcde;
	}
	public void setMsgcde(String msgcde) {
		this.msgcde = msgcde;
	}
	/**
	 * 真实返回异常字符串
	 * @return
	 */
	public String getRtnmsg() {
		if (rtnmsg == null) rtnmsg = "";
		// Example: msgcde E1 and rtnmsg Fail become "Fail  [  E1  ]", which is stored, so a second
		// call finds the bracket and adds nothing.
		rtnmsg = rtnmsg.contains("[") || rtnmsg.contains("]") ? rtnmsg : rtnmsg + "  " + "[  "+msgcde+"  ]";
		return rtnmsg;
	}
	public void setRtnmsg(String rtnmsg) {
		this.rtnmsg = rtnmsg;
	}
	@Override
	public String toString() {
		// Shows the field as stored, which may lack the suffix if getRtnmsg has not run.
		return "ResponseError [msgcde=" + msgcde + ", rtnmsg=" + rtnmsg + "]";
	}

}
