/*
 * Announcement list entry. The string fields come from the list response, plus an int status kept
 * only on the device. status defaults to 0, so an entry counts as unread until setStatus(1) marks
 * it read.
 */
package com.welmenix.bocop.pension.bean.message;

/**
 * 公告列表项；status 只在本地使用（0 未读，1 已读）
 */
public class MessageInfo {

	private String id;
	private String name;
	private String imageUrl;
	private String publishedDate;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
