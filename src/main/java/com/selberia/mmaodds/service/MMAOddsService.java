package com.selberia.mmaodds.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selberia.mmaodds.R;
import com.selberia.mmaodds.mma.BoutInfo;
import com.selberia.mmaodds.mma.EventInfo;
import com.selberia.mmaodds.mma.FighterInfo;
import com.selberia.mmaodds.mma.MmaActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Run by the alarm's PendingIntent. It fetches the odds page, splits it into events and bouts, and
 * notifies when the counts have grown since the last run.
 */
public class MMAOddsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("APPLICATION", "Service IS RUNNING!");
		// The fetch and parse run on the AsyncTask's background thread. The result comes back in
		// onPostExecute on the main thread.
		ServiceEventNameTask mEvent = new ServiceEventNameTask();
        mEvent.execute();
		// START_NOT_STICKY: the service is not restarted if its process is killed
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	private void sendNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("New odds")
				.setContentText("There are new odds for one or more events or fights");

		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, MmaActivity.class);

		// FLAG_UPDATE_CURRENT reuses the existing PendingIntent and refreshes its extras.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// A fixed id makes each new notification replace the previous one instead of stacking.
		int mNotificationId = 1;
		// Gets an instance of the NotificationManager service
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotifyMgr.notify(mNotificationId, mBuilder.build());
	}


	public class ServiceEventNameTask extends AsyncTask<ArrayList<EventInfo>, Void, ArrayList<EventInfo>> {

		ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
		String url_adress = "http://www.sportbet.com/lines/fighting_ufc";

		HttpURLConnection httpclient;

		/**
		 * "empty" marks "not fetched yet". Any other value makes doInBackground return eventList
		 * without fetching. Each onStartCommand builds a new task, so every run fetches once.
		 */
		String toParse = "empty";
		
		// Log tag
		private String TAG = "MMAODDS";



		@Override
		protected void onPreExecute() {

		}

		// EVENT: EVENT INFORMATION FIGHTS -> BOUT CLASS
		// BOUT CLASS: FIGHTER NAMES -> FIGHTER CLASS


		@Override
		protected ArrayList<EventInfo> doInBackground(ArrayList<EventInfo>... parms) {
			// eventId stays 0 and is passed unchanged to every EventInfo.
			int eventId = 0;

			// ADD NEW FIGHTS TO LIST UNTIL OTHER FIGHTS ENCOUNTERED
			List<BoutInfo> eventBouts = new ArrayList<BoutInfo>();

			String eventNameTemp = "";
			String eventName = "temp";
			String eventDate = "";
			String boutDate = "";
			String fightType = "";

			FighterInfo one = new FighterInfo();
			FighterInfo two = new FighterInfo();

			if(toParse.equals("empty")) {
				//just connect and parse
				try {
					toParse = get(url_adress);
					} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// we already have the odds, work with those!
				return eventList;
			}

			// A failed or empty fetch returns null, and onPostExecute then only stops the
			// service.
			if(toParse == null || toParse.length() == 0 || toParse.equals("empty")) {
				return null;
			}

			// Each pass consumes text from the front. The loop ends only when neither an event
			// header nor a fighter cell remains.
			while(true) {


				// STILL IN THE SAME EVENT: STORE THE LAST PARSED FIGHT
				// AND START NEW FIGHTERS
				if (eventNameTemp.equalsIgnoreCase(eventName)) {
					if (one.hasOdds() && two.hasOdds()) {
						eventBouts.add(new BoutInfo(one, two, fightType, boutDate));
					}

					one = new FighterInfo();
					two = new FighterInfo();
				}
				// THE NEXT FIGHTER ROW COMES BEFORE THE NEXT EVENT HEADER
				boolean sameEvent = false;
				// sameEvent means the next fighter cell comes before the next event header, or no
				// header is left. The header steps are then skipped, and the row joins the current event.
				if(!sameEvent && toParse.contains("<td valign=\"top\" style=\"white-space:nowrap\">"))
				{
					if(!toParse.contains("<tr class=\"TopRow\">") || toParse.indexOf("<tr class=\"TopRow\">") > toParse.indexOf("<td valign=\"top\" style=\"white-space:nowrap\">"))
					{
						toParse = toParse.substring(toParse.indexOf("<td valign=\"top\" style=\"white-space:nowrap\">"));
						sameEvent = true;
					}
				}
				// ----------------------------------------------
				if(!sameEvent) {
					if (toParse.contains("<tr class=\"TopRow\">")) {
						toParse = toParse.substring(toParse.indexOf("<tr class=\"TopRow\">"));
					} else if (!toParse.contains("<td valign=\"top\" style=\"white-space:nowrap\">")) {

						// for the last event
						if (eventBouts.size() > 0) {
							// The last event is flushed here, since no later header will trigger
							// it.
							eventList.add(new EventInfo(eventName, eventId, eventBouts, eventDate));

						}

						break;
					}
				}
				// PARSE EVENT NAME ----------------------------------------------
				if(!sameEvent) {
					try {
						// The name runs from the end of the header tag to the first hyphen. Header
						// text "Event A - Main" gives "Event A " with the trailing space kept, and
						// parsing resumes after the hyphen.
						eventNameTemp = toParse.substring("<tr class=\"TopRow\"><td colspan=\"6\">".length(), toParse.indexOf("-"));
						toParse = toParse.substring(toParse.indexOf("-") + "-".length());
					} catch (Exception e) {
						Log.e(TAG, "index out of bounds for eventName");
					}
				}
				// HIT NEW EVENT AND HAS BOUTS
				if(!sameEvent) {
					// "temp" means no event has been seen yet, so the first header just becomes
					// the current event.
					if (eventName.equalsIgnoreCase("temp")) {
						eventName = eventNameTemp;
						//------------------------------------------------
					} else if (!eventName.equalsIgnoreCase(eventNameTemp)) {
						if (eventBouts.size() > 0) {
							eventList.add(new EventInfo(eventName, eventId, eventBouts, eventDate));
						}
						eventBouts = new ArrayList<BoutInfo>(); // reinstatiate new list of bouts
						// as to not over write previous lists
						eventName = eventNameTemp;
					}
					// FIGHT NAME ----------------------------------------------
				}
				if(!sameEvent) {
					try {
						if (toParse.indexOf("</td>") > toParse.indexOf("-")) {
							fightType = toParse.substring(0, toParse.indexOf("-")).trim();
						} else {
							fightType = toParse.substring(0, toParse.indexOf("</td>")).trim();
						}
						Log.d(TAG,""+fightType);
					} catch (Exception e) {
						Log.e(TAG, "index out of bounds for eventName");
					}
					// DATE OF EVENT ----------------------------------------------
				}
				if(!sameEvent) {
					try {
						toParse = toParse.substring(toParse.indexOf("<td valign=\"top\">") + "<td valign=\"top\">".length());
						eventDate = toParse.substring(0, toParse.indexOf("<br />")).trim();

					} catch (Exception e) {
						Log.e(TAG, "index out of bounds for eventName");
					}
				}
				// ------------------------------------------------------
				// ------------------------------------------------------
				// ------------------------------------------------------
				// STORE NEW FIGHTER
				try {
					// Fighter one is the text before the first <br />. Fighter two runs from there
					// to the closing </td>.
					toParse = toParse.substring(toParse.indexOf("<td valign=\"top\" style=\"white-space:nowrap\">") + "<td valign=\"top\" style=\"white-space:nowrap\">".length());
					one.setName(toParse.substring(0, toParse.indexOf("<br />")));
					toParse = toParse.substring(toParse.indexOf("<br />") + "<br />".length());
					two.setName(toParse.substring(0, toParse.indexOf("</td>")));
				} catch (Exception e) {
					Log.e(TAG, "index out of bounds for FighterName");
				}
				// STORE ODDS FOR NEW FIGHT
				try {
					// The odds cell has the same layout as the names cell: fighter one before <br
					// />, fighter two up to </td>.
					toParse = toParse.substring(toParse.indexOf("<td align=\"left\" class=\"item\" valign=\"top\">") + "<td align=\"left\" class=\"item\" valign=\"top\">".length());
					one.setOdds(toParse.substring(0, toParse.indexOf("<br />")));
					toParse = toParse.substring(toParse.indexOf("<br />") + "<br />".length());
					two.setOdds(toParse.substring(0, toParse.indexOf("</td>")));
				} catch (Exception e) {
					Log.e(TAG, "index out of bounds for Fighterodds");
				}
			}


			return eventList;
		}

		private char[] buffer;
		private int getReadCounter;

		private String get(String queryString) throws IOException {
			URL url = new URL(queryString);
			HttpURLConnection httpclient = (HttpURLConnection) url.openConnection();
			String contents = "";
			try {
				InputStream inputStream = httpclient.getInputStream();
				InputStreamReader inR = new InputStreamReader(inputStream);
				// Reads one char at a time with the platform default charset until read() returns
				// -1.
				int data = inR.read();
				while (data != -1) {
					char current = (char) data;
					data = inR.read();
					contents = contents + current;
				}
			} finally {
				if (httpclient != null) {
					httpclient.disconnect();
				}
			}

			return contents;
		}

		@Override
		protected void onPostExecute(ArrayList<EventInfo> result) {
			if (result != null) {
				int number_fights=0;
				for(EventInfo e : result){
					number_fights+=e.getBouts().size();
				}
				int number_events = result.size();
				// The non-short-circuit | evaluates both sides, but the result matches ||.
				if(number_fights==0 | number_events == 0){
					stopSelf();
				}

				else{
                    SharedPreferences settings = getSharedPreferences("service_info",MODE_PRIVATE);
                    SharedPreferences.Editor spEdit = settings.edit();
                    // IF WE GET THE SAME AMOUNT OF EVENTS BUT MORE FIGHTS,
                    // OR MORE EVENTS, NOTIFY
                    // OTHERWISE DISMISS
                    Boolean changed = (number_events==settings.getInt("number_events",0) && number_fights>settings.getInt("number_fights",0)) || number_events>settings.getInt("number_events",0);

					if(changed){
						sendNotification();
						Log.d("APPLICATION","MOS CHANGE Events: " + number_events + " and fights: " + number_fights);
					} else {
                    Log.d("APPLICATION","MOS NOCHANGE Events: " + number_events + " and fights: " + number_fights);
                    }
					spEdit.putInt("number_events", number_events);
					spEdit.putInt("number_fights", number_fights);
					spEdit.commit();
					// Stop the service because it finished running.
					stopSelf();
				}
			} else {
				stopSelf();
			}

			super.onPostExecute(result);
		}

	}
	
	
	
	
	

}
