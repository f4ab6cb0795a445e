/*
 * Checks that the application's uncaught-exception handler writes a report file into the crash
 * folder under the files directory and then passes the same Throwable to the handler it replaced.
 * Before the crash, the test puts a recorder in place of that replaced handler through reflection.
 */
package com.welmenix.bocop.pension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratania.ofa.application.BocopApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CrashTest extends AppTestCase {

	@Test
	public void uncaughtExceptionIsRecordedAndHandedOn() throws Exception {
		BocopApplication app = (BocopApplication) RuntimeEnvironment.getApplication();
		Throwable[] handedOn = new Throwable[1];
		Field previous = BocopApplication.class.getDeclaredField("mDefaultUncaughtHandler");
		previous.setAccessible(true);
		// The recorder keeps the Throwable rather than running the real previous handler.
		previous.set(app, (Thread.UncaughtExceptionHandler) (t, e) -> handedOn[0] = e);

		RuntimeException crash = new IllegalStateException("boom in the main thread");
		// The installed default handler is called directly on the current thread with the crash.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		File[] reports = new File(app.getFilesDir(), "crash").listFiles();
		// There must be exactly one report, and its text must hold the message and, through the
		// stack trace, this test class.
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
		assertTrue(report, report.contains("boom in the main thread"));
		assertTrue(report, report.contains("CrashTest"));
		assertSame(crash, handedOn[0]);
	}
}
