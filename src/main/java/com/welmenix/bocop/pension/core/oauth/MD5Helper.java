/*
 * Computes MD5 digests as lowercase hex strings. getSignature sorts the given strings,
 * concatenates them, appends keyS and hashes the result as UTF-8. getMD5buffer hashes a buffer's
 * text as UTF-8. getMD5 hashes a password's chars truncated to bytes.
 */
package com.welmenix.bocop.pension.core.oauth;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class MD5Helper
{
	public String getSignature(List<String> params, String keyS)
	{
		String signature = null;
		// Sorts the caller's list in place, so the caller sees the new order.
		Collections.sort(params);
		StringBuffer signatureSB = new StringBuffer();
		for (String key : params)
		{
			signatureSB.append(key);
		}
		signatureSB.append(keyS);
		MessageDigest messageDigest = null;
		try
		{
			messageDigest = MessageDigest.getInstance("MD5");
			StringBuffer hexValue = new StringBuffer();
			try
			{
				byte[] byteArray = messageDigest.digest(signatureSB.toString().getBytes("UTF-8"));

				for (int i = 0; i < byteArray.length; i++)
				{
					// Each byte gives two hex digits, high nibble first; byte 0x0A gives "0a", so
					// the result is always 32 characters.
					hexValue.append(Integer.toHexString((byteArray[i] & 0xF0) >>> 4));
					hexValue.append(Integer.toHexString(byteArray[i] & 0x0F));
				}

			}
			catch (UnsupportedEncodingException e)
			{

				// If UTF-8 is reported unsupported, the platform default charset is used instead.
				byte[] byteArray = messageDigest.digest(signatureSB.toString().getBytes());

				for (byte b : byteArray)
				{
					hexValue.append(Integer.toHexString((b & 0xF0) >>> 4));
					hexValue.append(Integer.toHexString(b & 0x0F));
				}
			}

			signature = hexValue.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		// Stays null if MD5 is unavailable.
		return signature;
	}

	public static String getMD5buffer(StringBuffer buffer)
	{

		String signature = null;
		MessageDigest messageDigest = null;
		try
		{
			messageDigest = MessageDigest.getInstance("MD5");
			StringBuffer hexValue = new StringBuffer();
			try
			{
				byte[] byteArray = messageDigest.digest(buffer.toString().getBytes("UTF-8"));

				for (int i = 0; i < byteArray.length; i++)
				{
					hexValue.append(Integer.toHexString((byteArray[i] & 0xF0) >>> 4));
					hexValue.append(Integer.toHexString(byteArray[i] & 0x0F));
				}

			}
			catch (UnsupportedEncodingException e)
			{
				byte[] byteArray = messageDigest.digest(buffer.toString().getBytes());

				for (byte b : byteArray)
				{
					hexValue.append(Integer.toHexString((b & 0xF0) >>> 4));
					hexValue.append(Integer.toHexString(b & 0x0F));
				}
			}

			signature = hexValue.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		return signature;
	}

	public static String getMD5(String password)
	{
		MessageDigest md5 = null;
		try
		{
			md5 = MessageDigest.getInstance("MD5");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
		char[] charArray = password.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++)
		{
			int val = ((int) md5Bytes[i]) & 0xff;
			// Values below 16 get a leading zero, so 0x05 becomes "05" and the output keeps 32
			// digits.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

}
