/*
 * Downloads the odds page on a background thread, parses it with Jsoup and groups its fight rows
 * into EventInfo objects that onPostExecute adds to the activity's list adapter. doInBackground
 * gets the HTML through get and convertInputStream, then visits every tbody element in document
 * order, reading nothing until a tbody whose text starts with "SPORTS SCHEDULES" has been passed.
 * Each later fight row gives two fighters with odds. Bouts collect in a list until the name from
 * eventName changes, and then the list becomes one EventInfo appended to the static eventList.
 */
package com.selberia.mmaodds.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.selberia.mmaodds.mma.BoutInfo;
import com.selberia.mmaodds.mma.EventInfo;
import com.selberia.mmaodds.mma.ExpandableListAdapter;
import com.selberia.mmaodds.mma.FighterInfo;
import com.selberia.mmaodds.mma.MmaActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class EventNameTask extends AsyncTask<ArrayList<EventInfo>, Void, ArrayList<EventInfo>> {	

	String url_adress = "http://www.sportbet.com/lines/fighting_ufc";

	private static int getReadCounter = 0;
	/**
	 * Static, so every instance shares it; doInBackground appends to it and returns this same
	 * list.
	 */
	public static ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
	private char[] buffer;
	private String TAG = "MMAODDS";
	String toParse = "empty";

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ArrayList<EventInfo> doInBackground(
			ArrayList<EventInfo>... params) {
		if (toParse.equals("empty")) {
			try {
				toParse = get(url_adress);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed download leaves toParse at "empty", because get threw before the
			// assignment; returning null makes onPostExecute show the empty-result view.
			if (toParse == null || toParse.length() == 0
					|| toParse.equals("empty"))
				return null;

			Document doc = Jsoup.parse(toParse);
			Elements children = doc.getAllElements();

			int eventId = 0;
			String eventNameTemp;
			String fightType = "";
			String eventDate = "";
			List<BoutInfo> bouts = new ArrayList<BoutInfo>();
			eventNameTemp = "temp";
			// Stays false until the "SPORTS SCHEDULES" tbody is passed, so rows above it are
			// skipped.
			boolean firstFight = false;

			FighterInfo fighter1 = new FighterInfo();
			FighterInfo fighter2 = new FighterInfo();
			for (Element e : children) {
				Tag key = e.tag();
				if (key.getName().equalsIgnoreCase("tbody")) {
					if (!firstFight & e.text().startsWith("SPORTS SCHEDULES")) {
						firstFight = true;
					} else {
						// Rows with exactly three child nodes hold their cells in child 0; other
						// fight rows hold them in child 1, while child 0 carries the "name - type"
						// text read by eventName and the fight type.
						boolean fightRow = e.text().startsWith("UFC")
								|| (e.childNodeSize() == 3
										&& e.text().length() > 5);
						if (fightRow & firstFight
								& !e.text().startsWith("SPORTS SCHEDULES")) {

							try {
								if (e.childNodeSize() == 3) {
									// Cell 0 gives the date; the two text nodes of cell 2 and of
									// cell 4 give the names and odds of fighter1 and fighter2 in
									// that order.
									eventDate = e.child(0).child(0)
											.textNodes().get(0).toString();
									fighter1.setName(e.child(0)
											.child(2).textNodes().get(0)
											.toString());
									fighter1.setOdds(e.child(0)
											.child(4).textNodes().get(0)
											.toString());
									fighter2.setName(e.child(0)
											.child(2).textNodes().get(1)
											.toString());
									fighter2.setOdds(e.child(0)
											.child(4).textNodes().get(1)
											.toString());
								} else {
									eventDate = e.child(1).child(0)
											.textNodes().get(0).toString();
									fighter1.setName(e.child(1)
											.child(2).textNodes().get(0)
											.toString());
									fighter1.setOdds(e.child(1)
											.child(4).textNodes().get(0)
											.toString());
									fighter2.setName(e.child(1)
											.child(2).textNodes().get(1)
											.toString());
									fighter2.setOdds(e.child(1)
											.child(4).textNodes().get(1)
											.toString());
								}
							} catch (IndexOutOfBoundsException error) {
								// A missing node stops the reads midway; a fighter left without
								// odds fails the hasOdds check below, so the row adds no bout.
								Log.d("TAGS", "ERROR");
							}

							// The first fight row names the open event; a later row without three
							// children and with another name closes it, so three-child rows join
							// whichever event is open.
							if (eventNameTemp.equals("temp")) {
								eventNameTemp = eventName(e);
							} else if (!eventNameTemp.equals(eventName(e))
									& (e.childNodeSize() != 3)) {
								if (bouts.size() > 0) {
									// eventId++ gives 0 to the first closed event, and each event
									// takes the date of its first bout.
									eventList.add(new EventInfo(eventNameTemp,
											eventId++, bouts, bouts.get(0)
													.getDate()));
								}
								bouts = new ArrayList<BoutInfo>();
								eventNameTemp = eventName(e);
							}

							if (fighter1.hasOdds() && fighter2.hasOdds()) {
								try {
									// The type is the heading after its first hyphen, so "Event 12
									// - Main Card" gives " Main Card"; three-child rows reuse the
									// previous type, and a heading with no hyphen makes parts[1]
									// throw, giving "Unscheduled fight".
									if (e.childNodeSize() != 3) {
										String[] parts = e.child(0).text()
												.split("-");
										fightType = parts[1];
									}

								} catch (IndexOutOfBoundsException error) {
									fightType = "Unscheduled fight";
								}

								bouts.add(new BoutInfo(fighter1, fighter2,
										fightType, eventDate));

							}

							fighter1 = new FighterInfo();
							fighter2 = new FighterInfo();

						}

					}
					Log.d("TAGS", "" + key.getName() + " " + e.text());
				}

			}
			// The last event meets no name change, so it is added here with eventId not
			// incremented.
			if (bouts.size() > 0) {
				eventList.add(new EventInfo(eventNameTemp, eventId, bouts, bouts.get(0)
						.getDate()));
			}



		}
		return eventList;

	}

	/*
	 * Establishes an HttpUrlConnection to the odds page and retrieves its
	 * content as a InputStream, which it returns as a string.
	 */
	private String get(String queryString) throws IOException {
		URL url = new URL(url_adress);
		InputStream is = null;
		HttpURLConnection conn = null;
		String contentAsString;

		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000); // milliseconds
			conn.setConnectTimeout(15000); // milliseconds
			conn.setRequestMethod("GET");

			conn.setDoInput(true);

			conn.connect();

			// Reading the response code sends the request; for an error status getInputStream
			// throws IOException, which doInBackground catches.
			conn.getResponseCode();
			is = conn.getInputStream(); // Convert the InputStream into a
			// string
			contentAsString = convertInputStream(is);

		} finally {
			// Makes sure that the InputStream is closed after the app is
			// finished using it.
			if (is != null) {
				is.close();
			}

		}
		return contentAsString;
	}

	public String convertInputStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder result = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}

	@Override
	protected void onPostExecute(ArrayList<EventInfo> result) {
		try {
			// Any exception while hiding header child 0 is ignored so the list still updates.
			MmaActivity.header.getChildAt(0).setVisibility(View.GONE);
		} catch (Exception e) {

		}
		if ((result == null) || (result.size() == 0)) {
			MmaActivity.header.getChildAt(1).setVisibility(View.VISIBLE);
		} else {
			ExpandableListAdapter adapter = (ExpandableListAdapter) MmaActivity
					.getListView().getExpandableListAdapter();
			adapter.addEvents(result);

		}
		ExpandableListAdapter adapter = (ExpandableListAdapter) MmaActivity
				.getListView().getExpandableListAdapter();
		adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}

	/**
	 * "Event 12 - Main Card" gives "Event 12 " with the trailing space; with no hyphen the whole
	 * text comes back.
	 */
	private String eventName(Element e) {
		String[] parts = e.child(0).text().split("-");
		return parts[0];
	}
}
