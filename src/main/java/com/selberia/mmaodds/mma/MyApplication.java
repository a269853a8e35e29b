/*
 * Keeps the single Application instance in a static field set in onCreate. It writes each screen
 * and navigation report as an info log line under the tag ANALYTICS.
 */
package com.selberia.mmaodds.mma;

import android.app.Application;
import android.util.Log;

import com.selberia.mmaodds.ENUMS.AnalyticsEvent;
import com.selberia.mmaodds.ENUMS.VisibleScreen;

/**
 * The application. No analytics service can be had here, so this is a stand-in for its reports:
 * each screen and navigation event is only logged with android.util.Log.
 */
public class MyApplication extends Application {

	private static final String TAG = "ANALYTICS";
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Null until the application's onCreate has run. Android creates the Application before any
	 * activity, so activities can call this.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public void sendScreen(VisibleScreen screen) {
		Log.i(TAG, "screen " + screen);
	}

	public void sendNavigationEvent(AnalyticsEvent event) {
		Log.i(TAG, "event " + event);
	}
}
