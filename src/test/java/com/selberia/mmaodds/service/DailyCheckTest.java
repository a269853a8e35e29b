/*
 * Checks the daily odds check. MMAOddsService fetches the events, stores their counts in
 * service_info, and posts a notification only when events or fights grew. Launching MmaActivity
 * schedules the check, and the settings switch cancels and restores it.
 */
package com.selberia.mmaodds.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.selberia.mmaodds.R;
import com.selberia.mmaodds.StandInRun;
import com.selberia.mmaodds.mma.MmaActivity;
import com.selberia.mmaodds.mma.PreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest extends StandInRun {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file where the main screen and the service store the event and fight
	 * counts.
	 */
	private final SharedPreferences info = context.getSharedPreferences("service_info", Context.MODE_PRIVATE);
	private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Runs the daily check once, the stored counts set before, and returns its notifications.
	 */
	private List<Notification> check(int events, int fights) throws Exception {
		// commit writes at once, so the service reads these counts. cancelAll clears the
		// notification from the loop's previous round.
		info.edit().putInt("number_events", events).putInt("number_fights", fights).commit();
		manager.cancelAll();
		// startCommand(0, 1) passes no flags and start id 1. The test then waits until the service
		// stops itself, which marks its check as done.
		final ServiceController<MMAOddsService> service =
				Robolectric.buildService(MMAOddsService.class).create().startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		// Whatever was stored before, the service leaves the sample data's 2 events and 5 fights.
		assertEquals(2, info.getInt("number_events", 0));
		assertEquals(5, info.getInt("number_fights", 0));
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void notifiesNewOddsOnlyWhenEventsOrFightsGrew() throws Exception {
		// {1, 5} has fewer events and {2, 4} fewer fights than the data's 2 and 5, so each posts
		// one notification. {2, 5} equals the data and posts none.
		for (int[] stored : new int[][] { { 1, 5 }, { 2, 4 } }) {
			List<Notification> posted = check(stored[0], stored[1]);
			assertEquals(1, posted.size());
			assertEquals("New odds", shadowOf(posted.get(0)).getContentTitle().toString());
			// The notification's tap intent opens MmaActivity.
			Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
			assertEquals(MmaActivity.class.getName(), opens.getComponent().getClassName());
		}
		assertEquals(0, check(2, 5).size());
	}

	@Test
	public void startScheduleAndSettingsSwitchCancelsAndReschedules() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		MmaActivity main = launchMain();
		// launchMain sets the alarm because the daily check defaults to on, and the alarm's
		// pending intent runs MMAOddsService.
		Intent runs = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MMAOddsService.class.getName(), runs.getComponent().getClassName());

		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent opened = shadowOf(main).getNextStartedActivity();
		// The intent started by the settings menu item is used to build PreferencesActivity, as
		// Android would.
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, opened).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = settings.getListView();

		// Position 0 is the daily check switch. The first click turns it off, clearing the alarm
		// and storing false; the second turns it on and schedules the alarm again.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(alarms.peekNextScheduledAlarm());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("daily_check", true));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNotNull(alarms.peekNextScheduledAlarm());
	}
}
