/*
 * Writes each crash to its own UTF-8 text file in the app's files/crash directory. The file holds
 * the collector text when a collector is set, then the summary, a blank line and the detail. Any
 * IOException is wrapped in CrashReportException.
 */
package com.dratania.ofa.clog.core;

import android.content.Context;

import com.dratania.ofa.clog.core.impl.CrashInfoCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把崩溃报告写成文本文件：files/crash/crash-<时间>.txt
 */
public class CrashReporter {
	private final Context context;
	private CrashInfoCollector infoCollector;

	CrashReporter(Context context) {
		this.context = context;
	}

	public void setInfoCollector(CrashInfoCollector infoCollector) {
		this.infoCollector = infoCollector;
	}

	public void report(CrachInfo info) throws CrashReportException {
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		// Names use the current time in milliseconds, so two reports in the same millisecond share
		// one file and the later one overwrites it.
		File file = new File(dir, "crash-" + System.currentTimeMillis() + ".txt");
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				if (infoCollector != null) {
					writer.write(infoCollector.collect());
					writer.write("\n");
				}
				writer.write(info.getSummary());
				writer.write("\n\n");
				writer.write(info.getDetail());
			} finally {
				// Closed in finally so the file handle is released even when a write fails; close
				// also flushes the buffered text.
				writer.close();
			}
		} catch (IOException e) {
			throw new CrashReportException(e);
		}
	}
}
