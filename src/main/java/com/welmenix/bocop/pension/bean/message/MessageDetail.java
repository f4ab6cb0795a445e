/*
 * Full announcement record with plain getters and setters for the id, the name, the HTML content,
 * the image URL and the publish date, all strings. It shares id, name, imageUrl and publishedDate
 * with MessageInfo, but adds content and has no local read status.
 */
package com.welmenix.bocop.pension.bean.message;

/**
 * 公告详情内容，content 为 HTML
 */
public class MessageDetail {

	private String id;
	private String name;
	private String content;
	private String imageUrl;
	private String publishedDate;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
}
