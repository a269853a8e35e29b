/*
 * Schedules and cancels a daily, inexact, repeating alarm that starts MMAOddsService. Both actions
 * build the alarm's PendingIntent through getIntent, so the cancel matches the alarm that was set.
 */
package com.selberia.mmaodds.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

public class Alarm {



	public static void setAlarm(Context context){

		int SETHOUR = 15;



		Random rn = new Random();
		int range = 2;  
		// nextInt(2) returns 0 or 1, so the target hour is 15 or 16.
		int randomNum =  rn.nextInt(range);
		SETHOUR += randomNum;
		Calendar calendar = Calendar.getInstance();

		if (calendar.get(Calendar.HOUR_OF_DAY) >= SETHOUR) // the hour has already passed today
			calendar.add(Calendar.DATE, 1); // move to the next day

		// Only the hour is changed and the minutes stay as they are now. Example: at 17:40 with a
		// target of 16, the first alarm is tomorrow at 16:40.
		calendar.set(Calendar.HOUR_OF_DAY, SETHOUR);

		// get the AlarmManager and schedule it
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, so a firing can wait until the device is awake.
		mgr.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getIntent(context,0)); // repeat the alarm daily

		Log.e("APPLICATION", "Alarm has been set to start at " + calendar.getTime());



	}
	public static PendingIntent getIntent(Context context, int flags) {

		Intent intent = new Intent(context, MMAOddsService.class);
		// The fixed request code 101 and the same service intent give matching PendingIntents
		// across calls.
		return PendingIntent.getService(context, 101,
				intent, flags);
	}

	public static void clearAlarms(Context context) {

		Log.e("APPLICATION","Alarm has been cancelled");
		PendingIntent pi = getIntent(context, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		pi.cancel();


	}
}
