/*
 * Builds a query string from BOCOPParameters in insertion order; only the values are URL-encoded,
 * and keys go in as given.
 */
package com.welmenix.bocop.pension.core.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Utility
{
	/**
	 * 参数拼成 k=v&k=v，值按 UTF-8 做 URL 编码
	 */
	public static String encodeUrl(BOCOPParameters parameters)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			// For example, a="x y" and b="1&2" give "a=x+y&b=1%262"; every pair except the first
			// is preceded by '&'.
			for (Map.Entry<String, String> entry : parameters.params.entrySet())
			{
				if (sb.length() > 0)
				{
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
