/*
 * HttpEntity wrapper that forwards every query to the wrapped entity and copies bytes into an
 * in-memory buffer as they pass through. Bytes written go in through writeTo, and bytes read go in
 * through a TeeInputStream from getContent. getRecordedBytes returns a copy of what has been
 * captured so far. With a null wrapped entity it acts as empty: length 0, no content, nothing
 * written.
 */
package com.dratania.ofa.download;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 记录所读内容的Http Body包装
 */
public class RecordingHttpEntity implements HttpEntity {

	private HttpEntity wrapped;
	private ByteArrayOutputStream buffer;

	public RecordingHttpEntity(HttpEntity wrapped) {
		this.wrapped = wrapped;
		this.buffer = new ByteArrayOutputStream();
	}

	/**
	 * 读完实体流
	 */
	@Override
	public void consumeContent() throws IOException {
		if (wrapped != null) {
			wrapped.consumeContent();
		}
	}

	/**
	 * 获取内容流
	 */
	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		// Each call makes a new tee over the same buffer, so reading the content twice appends the
		// bytes twice.
		return wrapped == null ? null : new TeeInputStream(wrapped.getContent(), buffer);
	}

	/**
	 * 获取内容编码
	 */
	@Override
	public Header getContentEncoding() {
		return wrapped == null ? null : wrapped.getContentEncoding();
	}

	/**
	 * 获取内容长度
	 */
	@Override
	public long getContentLength() {
		return wrapped == null ? 0 : wrapped.getContentLength();
	}

	/**
	 * 获取内容类型
	 */
	@Override
	public Header getContentType() {
		return wrapped == null ? null : wrapped.getContentType();
	}

	/**
	 * 是否以块状传输
	 */
	@Override
	public boolean isChunked() {
		return wrapped == null ? false : wrapped.isChunked();
	}

	/**
	 * 是否可重复
	 */
	@Override
	public boolean isRepeatable() {
		return wrapped == null? false : wrapped.isRepeatable();
	}

	/**
	 * 是否为流
	 */
	@Override
	public boolean isStreaming() {
		return wrapped == null? false : wrapped.isStreaming();
	}

	/**
	 * 输出到流，同时记录写出的内容
	 */
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (wrapped != null) {
			// Only the single-byte write is overridden. FilterOutputStream routes its array writes
			// through write(int) one byte at a time, so every byte is both recorded and passed on.
			wrapped.writeTo(new FilterOutputStream(outstream) {
				@Override
				public void write(int b) throws IOException {
					buffer.write(b);
					out.write(b);
				}
			});
		}
	}
	
	public byte[] getRecordedBytes() {
		return buffer.toByteArray();
	}
}
