/*
 * Base for the Robolectric tests. Before each test it starts SiteStandIn on the sample data in
 * stubs/data, and after each it stops it. waitFor and launchMain let tests wait for work the app
 * does on other threads.
 */
package com.selberia.mmaodds;

import android.os.Looper;
import android.view.View;

import com.selberia.mmaodds.mma.MmaActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.Callable;

import standin.SiteStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the sites' stand-in, started on the sample data in
 * stubs/data.
 */
public abstract class StandInRun {

	protected SiteStandIn sites;

	@Before
	public void startSites() throws Exception {
		// A test may replace this with a SiteStandIn started on its own data; stopSites stops
		// whichever one is current.
		sites = SiteStandIn.start(new File("stubs/data"));
	}

	@After
	public void stopSites() {
		sites.stop();
	}

	/**
	 * Runs the main thread's queue until done holds: the app's tasks fetch on their own threads.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Gives up after 20 seconds with an AssertionError. Each round sleeps 20 ms and then runs
		// the main looper's queued work, where results posted from background threads land.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Starts the main screen as Android would and waits until EventNameTask has filled it.
	 */
	public static MmaActivity launchMain() throws Exception {
		MmaActivity activity = Robolectric.buildActivity(MmaActivity.class).setup().get();
		// Loading is over once header child 0, the loading view, is no longer visible, whether
		// events loaded or the fetch failed.
		waitFor(() -> MmaActivity.header.getChildAt(0).getVisibility() != View.VISIBLE);
		return activity;
	}
}
