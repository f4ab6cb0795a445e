package com.welmenix.bocop.pension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welmenix.bocop.pension.activity.SplashActivity;

import org.junit.Test;

/**
 * The start: launches the app as Android would (Robolectric stands in for the device), with the bank
 * server's stand-in running, follows the screens it opens and prints the one it reaches with its texts:
 * the first launch reaches the intro pages, a later one the cover page.
 * Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() {
		for (int launch = 1; launch <= 2; launch++)
			System.out.println("Launch " + launch + " reaches " + launchApp());
	}

	private static String launchApp() {
		Activity screen = launch(SplashActivity.class);
		while (true) {
			Activity current = screen;
			Intent[] next = new Intent[1];
			long end = System.currentTimeMillis() + 3000;
			waitUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null
					|| System.currentTimeMillis() > end);
			if (next[0] == null)
				break;
			screen = launch(next[0]);
		}
		return screen.getClass().getSimpleName() + ":\n  " + String.join("\n  ", texts(screen.getWindow().getDecorView()));
	}
}
