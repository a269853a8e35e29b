/*
 * Shows the settings from the preferences resource and listens for changes to the daily check
 * switch. Turning it on schedules the check through Alarm, and turning it off clears the alarms.
 */
package com.selberia.mmaodds.mma;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.selberia.mmaodds.ENUMS.AnalyticsEvent;
import com.selberia.mmaodds.ENUMS.VisibleScreen;
import com.selberia.mmaodds.R;
import com.selberia.mmaodds.service.Alarm;

/**
 * The settings: one switch for the daily check for new odds, kept in the default shared
 * preferences. Turning it on schedules the check, turning it off cancels it.
 */
public class PreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	/**
	 * Key shared with MmaActivity, which reads it from the default shared preferences to decide
	 * whether to set the alarm on start.
	 */
	static final String DAILY_CHECK = "daily_check";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		findPreference(DAILY_CHECK).setOnPreferenceChangeListener(this);
		MyApplication.getInstance().sendScreen(VisibleScreen.Preferences_Screen);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The switch delivers a Boolean. Returning true lets the preference store the new value,
		// so the saved setting matches the alarms.
		if ((Boolean) newValue) {
			Alarm.setAlarm(this);
			MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.ServiceON);
		} else {
			Alarm.clearAlarms(this);
			MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.ServiceOFF);
		}
		return true;
	}
}
