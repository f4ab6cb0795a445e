/*
 * InputStream that copies each byte read from the source into a sink, leaving out the
 * end-of-stream value -1. The inherited array reads go through the single-byte read, so they are
 * captured too. Skip, mark, reset and close go straight to the source: skipped bytes never reach
 * the sink, and the sink stays open.
 */
package com.dratania.ofa.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读取时把读到的字节同时写入输出流的输入流
 */
public class TeeInputStream extends InputStream {
	protected volatile InputStream source;
	private OutputStream sink;

	protected TeeInputStream(InputStream source, OutputStream sink) {
		this.source = source;
		this.sink = sink;
	}

	@Override
	public int read() throws IOException {
		int cur = source.read();
		if (cur != -1) {
			sink.write(cur);
		}
		return cur;
	}

	@Override
	public void close() throws IOException {
		source.close();
	}

	@Override
	public int available() throws IOException {
		return source.available();
	}

	@Override
	public void mark(int readlimit) {
		source.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return source.markSupported();
	}

	@Override
	public void reset() throws IOException {
		source.reset();
	}

	@Override
	public long skip(long n) throws IOException {
		return source.skip(n);
	}
}
