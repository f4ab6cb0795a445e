/*
 * Contract for objects that carry a string marker that can be set and read back.
 */
package com.dratania.ofa.download;

/**
 * 可标识的
 */
public interface Markable {

	public void setMarker(String marker);

	public String getMarker();
}
