/*
 * Adds to the shared utils StringUtil a helper that drains an InputStream into a String. The bytes
 * are buffered in 4096-byte reads and decoded once at the end, so a multi-byte character split
 * across two reads still decodes correctly.
 */
package com.welmenix.bocop.pension.core.oauth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * utils.StringUtil 加上读取输入流
 */
public class StringUtil extends com.welmenix.bocop.pension.utils.StringUtil
{
	/**
	 * 读出输入流全部内容，charset 为 null 时按 UTF-8
	 */
	public static String inputToString(InputStream in, String charset) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1)
		{
			out.write(buf, 0, len);
		}
		in.close();
		return out.toString(charset == null ? "UTF-8" : charset);
	}
}
