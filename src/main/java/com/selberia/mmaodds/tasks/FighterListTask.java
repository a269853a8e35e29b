package com.selberia.mmaodds.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;

import com.selberia.mmaodds.mma.ExpandableListAdapter;
import com.selberia.mmaodds.mma.FighterInfo;
import com.selberia.mmaodds.mma.MmaActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches the fighter finder page for a name, turns each result row into a FighterInfo, adds them
 * to the adapter and reports to the activity through its handler.
 */
public class FighterListTask extends
		AsyncTask<FighterInfo, Integer, ArrayList<FighterInfo>> {

	public static final String new_url = "http://www.sherdog.com/stats/fightfinder?association=&weight=0&SearchTxt=";

	private static int getReadCounter = 0;
	private char[] buffer;
	private ProgressDialog dialog;
	private ExpandableListAdapter mAdapter;
	private String name;
	private Bundle bundle;

	/*
	 * Keeping the mAdapter in order to add the found fighters to it
	 */
	public FighterListTask(Context context, ExpandableListAdapter adapter) {
		mAdapter = adapter;
		bundle = new Bundle();
		dialog = new ProgressDialog(context);
		dialog.setMessage("Getting info...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancelling the dialog cancels the task, and cancel(true) also interrupts the worker
		// thread.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				FighterListTask.this.cancel(true);

			}
		});

	}

	@Override
	protected void onPreExecute() {
		dialog.show();
		super.onPreExecute();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected ArrayList<FighterInfo> doInBackground(FighterInfo... params) {
		String toParse = null;
		ArrayList<FighterInfo> fighterList = new ArrayList<FighterInfo>();
		// Exactly one fighter is expected. Its name is kept for the message sent in onPostExecute.
		FighterInfo fighter = params[0];
		name = fighter.getName();
		try {

			/* Trying to find fighter by searching for surname and name */
			toParse = get(new_url
					+ URLEncoder.encode(fighter.getName(), "UTF-8").replace("-", "+"));
			// A row starting with this lazy image tag means the page has at least one result, and
			// the first query is kept.
			if (toParse.indexOf("<td><img class=\"lazy") != -1) {

			}

			/*
			 * In case search failed this code will split the name into the
			 * first words and the surname and search again with a shortened
			 * first name
			 */
			else {
				/* Stopping if the dialog window was cancelled */
				if (isCancelled())
					return null;
				String Name = fighter.getName();
				String f1 = "";
				int i = 0;
				// f1 joins all words but the last with '_', and f2 is the last word. "Ann Bea
				// Cole" gives f1 "Ann_Bea" and f2 "Cole". A one-word name leaves f1 empty.
				String[] array = Name.split(" ");
				for (i = 0; i < array.length - 1; i++) {
					f1 = f1 + array[i];
					if (array.length > 2 && (i < array.length - 2))
						f1 = f1 + "_";
				}
				String f2 = URLEncoder.encode(array[array.length - 1], "UTF-8");

				/*
				 * If the search didn't succeed we will try to search for the
				 * name
				 */
				/* cutting the name to 2 first letters */
				if (f1.length() > 3) {
					toParse = get(new_url + URLEncoder.encode(f1.substring(0, 2), "UTF-8") + "+" + f2);
				}
				if (toParse.indexOf("<td><img class=\"lazy") == -1) {
					/* Stopping if the dialog window was cancelled */
					if (isCancelled())
						return null;
					if (f1.length() > 0) {
						// substring(0, 0) is always empty, so this query is "+" followed by the
						// surname, for example "+Cole".
						toParse = get(new_url + f1.substring(0, 0) + "+" + f2);
					}
					/* In case the name is a single word */
					else {
						toParse = get(new_url + f2);
					}
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		/*
		 * Parsing the results of the query/queries. Putting IDs of all matching
		 * fighters
		 */
		if (toParse == null)
			fighterList = new ArrayList<FighterInfo>();
		else {
			/* all queries failed */
			if (toParse.contains("Sorry, your search came up with zero records.")) {
				fighterList = new ArrayList<FighterInfo>();
			} else {
				// Parsing is limited to the span from the first result row up to the right-column
				// marker.
				if (toParse.contains("<td><img class=\"lazy")
						&& toParse.contains("<!-- RIGHT COLUMN -->"))
					toParse = toParse.substring(
							toParse.indexOf("<td><img class=\"lazy"),
							toParse.indexOf("<!-- RIGHT COLUMN -->"));
				try {
					// Each pass consumes one row: image URL, fighter link, then four cells for
					// nickname, height, weight and association. Html.fromHtml strips the tags from
					// each cell.
					while (toParse.indexOf("<td><img class=\"lazy") != -1) {
						FighterInfo fight = new FighterInfo();
						toParse = toParse
								.substring(toParse
										.indexOf("<td><img class=\"lazy"));
						String FighterImage = toParse.substring(
								toParse.indexOf("<td><img class=\"lazy\" src=\"")
										+ "<td><img class=\"lazy\" src=\""
												.length(),
								toParse.indexOf("\" data-original"));
						fight.setImage(FighterImage);
						toParse = toParse
								.substring(toParse.indexOf("<td><a href="));
						String FighterName = toParse.substring(toParse
								.indexOf("\">") + "\">".length(), toParse
								.indexOf("</a></td>"));
						fight.setName(FighterName);
						// The ID runs from "/fighter/" to the closing quote: `<a
						// href="/fighter/Ann-Cole-123">Ann Cole</a>` gives "Ann-Cole-123", with
						// name "Ann Cole".
						String sherdogId = toParse.substring(toParse
								.indexOf("/fighter/") + "/fighter/".length(),
								toParse.indexOf("\">"));
						fight.setSherdogID(sherdogId);
						toParse = toParse.substring(toParse
								.indexOf("</a></td>") + "</a></td>".length());
						String Nick = toParse.substring(
								toParse.indexOf("<td>"),
								toParse.indexOf("</td>") + "</td>".length());
						Nick = Html.fromHtml(Nick).toString();
						fight.setNickName(Nick);
						toParse = toParse.substring(toParse.indexOf("</td>")
								+ "</td>".length());
						String Height = toParse.substring(
								toParse.indexOf("<td>"),
								toParse.indexOf("</td>") + "</td>".length());
						Height = Html.fromHtml(Height).toString();
						// Line breaks that fromHtml produces inside the cell become spaces.
						Height = Height.replace("\n", " ");
						fight.setHeight(Height);
						toParse = toParse.substring(toParse.indexOf("</td>")
								+ "</td>".length());
						String Weight = toParse.substring(
								toParse.indexOf("<td>"),
								toParse.indexOf("</td>") + "</td>".length());
						Weight = Html.fromHtml(Weight).toString();
						Weight = Weight.replace("\n", " ");
						fight.setWeight(Weight);
						toParse = toParse.substring(toParse.indexOf("</td>")
								+ "</td>".length());
						String Association = toParse.substring(
								toParse.indexOf("<td>"),
								toParse.indexOf("</td>") + "</td>".length());
						Association = Html.fromHtml(Association).toString();
						fight.setAssociation(Association);
						toParse = toParse.substring(toParse.indexOf("</td>")
								+ "</td>".length());
						fighterList.add(fight);
						// If fewer than ten characters remain this throws, and the fighters read so
						// far are kept below.
						toParse = toParse.substring(10);
					}
				} catch (IndexOutOfBoundsException e) {
					// A row that doesn't match drops only itself and the rows after it.
				} catch (Exception e) {
				}
			}
		}

		return fighterList;

	}

	/*
	 * Given a URL, establishes an HttpUrlConnection and retrieves the web page
	 * content as a InputStream, which it returns as a string.
	 */
	private String get(String newUrl) throws IOException {

		URL url = new URL(newUrl);
		InputStream is = null;
		HttpURLConnection conn = null;
		String contentAsString;

		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("GET");

			conn.setDoInput(true);

			conn.connect();

			conn.getResponseCode();
			is = conn.getInputStream();
			// Convert the InputStream into a string
			contentAsString = readIt(is);

		} finally {
			// Makes sure that the InputStream is closed after the app is
			// finished using it.
			if (is != null) {
				is.close();
			}

		}
		return contentAsString;
	}

	public String readIt(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder result = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}

	@Override
	protected void onPostExecute(ArrayList<FighterInfo> result) {
		if (!isCancelled()) {
			dismiss();
			if (result == null || (result.size() == 0)) {
				// MESSAGE 2 goes out for a null or empty result and 3 after the fighters were
				// added. The searched name is sent either way.
				bundle.putInt("MESSAGE", 2);
				bundle.putString("FIGHTER_NAME", name);
			} else {
				mAdapter.addFighter(name, result);
				bundle.putInt("MESSAGE", 3);
				bundle.putString("FIGHTER_NAME", name);
			}
			 Message msg = new Message();
			 msg.setData(bundle);
			 MmaActivity.DialogHandler.sendMessage(msg);

			super.onPostExecute(result);

		}

	}

}
