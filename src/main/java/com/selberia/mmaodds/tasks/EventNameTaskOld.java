/*
 * Fetches and shows the same odds as EventNameTask, but parses the page as a raw string, cutting
 * consumed markup off the front of toParse with indexOf and substring. Each loop pass either reads
 * a header row (event name, fight type, date) and then a fight, or, when the next fight cell comes
 * before the next header, just a fight. Fighters read in one pass become a bout at the start of
 * the next. An event is closed into eventList when the header name changes or when no markup is
 * left.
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

import org.xmlpull.v1.XmlPullParserException;

public class EventNameTaskOld extends AsyncTask<ArrayList<EventInfo>, Void, ArrayList<EventInfo>> {	
	String url_adress = "http://www.sportbet.com/lines/fighting_ufc";

	private static int getReadCounter = 0;
	private char[] buffer;
	private String TAG = "MMAODDS";

	
	public EventNameTaskOld() throws XmlPullParserException {
		
		

	}

	@Override
	protected void onPreExecute() {
	}
	
	public static ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
	String toParse = "empty";
	@Override
	protected ArrayList<EventInfo> doInBackground(
			ArrayList<EventInfo>... params) {
		if(toParse.equals("empty")){
		try {
			toParse = get(url_adress);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// get throwing leaves toParse at "empty"; null makes onPostExecute show the empty-result
		// view.
		if (toParse == null || toParse.length() == 0 || toParse.equals("empty"))
            return null;
		// A run starts from an empty list, so events of an earlier run aren't returned again.
		eventList = new ArrayList<EventInfo>();
       
		int eventId = 0;
		// eventName holds the open event and is "temp" until the first header; eventNameTemp holds
		// the header name just read.
		String eventName="temp";
		String eventNameTemp="";
		String fightType = "";
		String eventDate = "";
		List<BoutInfo> bouts = new ArrayList<BoutInfo>();
		FighterInfo fighter1 = new FighterInfo();
		FighterInfo fighter2 = new FighterInfo();
		if(toParse.contains("<tr class=\"TopRow\">"))
			toParse = toParse.substring(toParse.indexOf("<tr class=\"TopRow\">"));
		Boolean sameEvent = false;
		while (true) {
			// Fighters from the previous pass are stored only if the open event equals the last
			// header read; on the first pass "temp" and "" differ, so nothing is stored.
			if(eventNameTemp.equalsIgnoreCase(eventName)){
			if(fighter1.hasOdds() && fighter2.hasOdds())
				bouts.add(new BoutInfo(fighter1, fighter2, fightType,"put date here"));
			fighter1 = new FighterInfo();
			fighter2 = new FighterInfo();
			}
			sameEvent=false;
			// If the next fight cell comes before the next header row, or no header row is left,
			// this pass reads another fight of the same event and skips all header handling.
			if ((toParse.contains("<td valign=\"top\" style=\"white-space:nowrap\">"))&&(!toParse.contains("<tr class=\"TopRow\">")||toParse.indexOf("<tr class=\"TopRow\">")>toParse.indexOf("<td valign=\"top\" style=\"white-space:nowrap\">"))) {
				toParse = toParse.substring(toParse.indexOf("<td valign=\"top\" style=\"white-space:nowrap\">"));
				sameEvent=true;
			} 
			// Otherwise move to the next header row. The else branch is reached only when neither
			// marker is left: the open event is flushed with the current eventId, and the break is
			// the loop's only exit.
			if (sameEvent==false&&(toParse.contains("<tr class=\"TopRow\">"))) 
				toParse = toParse
						.substring(toParse
								.indexOf("<tr class=\"TopRow\">"));
			else if (sameEvent==false&&(!toParse.contains("<td valign=\"top\" style=\"white-space:nowrap\">"))) {
				if(bouts.size()>0)
					eventList.add(new EventInfo(eventName, eventId, bouts,eventDate));
				break;
				
				
			}
			
          
			
			if(sameEvent==false &&((toParse.indexOf("</td>")==-1)||(toParse.indexOf("</td>")>toParse.indexOf("<tr class=\"TopRow\">"))))
			{
			try{
				// A header cell that closes before the next hyphen has no "name - type" form and
				// becomes "Future events"; with no hyphen left at all, the else branch throws, the
				// catch logs, and eventNameTemp keeps its old value.
				if(toParse.indexOf("</td>")<toParse.indexOf("-"))
				{
					eventNameTemp = "Future events";
					toParse = toParse.substring(toParse.indexOf("</td>")+"</td>".length());
				}
				else{
				
				
				
				// The name starts after the fixed header prefix and ends at the first hyphen, so
				// "Event 12 - Main Card</td>" yields "Event 12 " and leaves " Main Card</td>..."
				// in toParse.
				eventNameTemp = toParse.substring("<tr class=\"TopRow\"><td colspan=\"6\">".length(),toParse.indexOf("-"));
				toParse =  toParse.substring(toParse.indexOf("-")+"-".length());
				}
			}
			catch(Exception e){
				Log.e(TAG, "index out of bounds for eventName");
			}
			}
			// A new header name closes the open event with eventId++; since the date is read only
			// after this, the flushed event gets the date from the previous header pass.
			if(sameEvent==false){
			if(eventName.equalsIgnoreCase("temp") )
				eventName = eventNameTemp;
			else if(!eventName.equalsIgnoreCase(eventNameTemp)){
				if(bouts.size()>0)
					eventList.add(new EventInfo(eventName, eventId++, bouts,eventDate));
				bouts = new ArrayList<BoutInfo>();
				eventName = eventNameTemp;
			}
			}
			if(sameEvent==false){
			try{
				// The type ends at the next hyphen if it comes before </td>, otherwise at </td>,
				// so " Main Card</td>" followed by a later hyphen gives "Main Card"; with no
				// hyphen left the first branch throws and fightType keeps its old value.
				if(eventNameTemp.equals("Future events"))
					fightType="Unscheduled fight";
				else if (toParse.indexOf("</td>")>toParse.indexOf("-"))
					fightType = toParse.substring(0,toParse.indexOf("-")).trim();
				else
					fightType = toParse.substring(0,toParse.indexOf("</td>")).trim();
				Log.d(TAG, "" + fightType);
				
			}catch(Exception e){
				Log.e(TAG, "index out of bounds for eventName");
			}
			}
			if(sameEvent==false)
			try{
				// Read only on header passes, so later fights of the same event keep this date.
				toParse = toParse.substring(toParse.indexOf("<td valign=\"top\">")+"<td valign=\"top\">".length());
				eventDate = toParse.substring(0, toParse.indexOf("<br />")).trim();
				
			}catch(Exception e){
				Log.e(TAG, "index out of bounds for eventName");
			}
			// Runs on every pass: fighter1 is the name cell up to <br /> and fighter2 the rest up
			// to </td>, both untrimmed; the odds cell below uses the same layout.
			try{
				
				toParse = toParse.substring(toParse.indexOf("<td valign=\"top\" >")+"<td valign=\"top\" >".length());
				fighter1.setName(toParse.substring(0, toParse.indexOf("<br />")));
				toParse = toParse.substring(toParse.indexOf("<br />")+"<br />".length());
				fighter2.setName(toParse.substring(0, toParse.indexOf("</td>")));
				
			}catch(Exception e){
				Log.e(TAG, "index out of bounds for FighterName");
			}
			try{
				toParse = toParse.substring(toParse.indexOf("<td align=\"left\" class=\"item\" valign=\"top\">")+"<td align=\"left\" class=\"item\" valign=\"top\">".length());
				fighter1.setOdds(toParse.substring(0,toParse.indexOf("<br />")));
				toParse = toParse.substring(toParse.indexOf("<br />")+"<br />".length());
				fighter2.setOdds(toParse.substring(0, toParse.indexOf("</td>")));
				if(toParse.contains("<td align=\"left\" class=\"item\" valign=\"top\" >\n"))
					toParse = toParse.substring(toParse.indexOf("<td align=\"left\" class=\"item\" valign=\"top\" >\n"));
			}catch(Exception e){
				Log.e(TAG, "index out of bounds for Fighterodds");
			}
			}	
		}
		return eventList;

	}

	/*
	 * Establishes an HttpUrlConnection to the odds page and retrieves
	 * its content as a InputStream, which it returns as
	 * a string.
	 */
	private String get(String queryString) throws IOException {
	URL url = new URL(url_adress);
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
                     
            // Reading the response code sends the request; an error status makes getInputStream
            // throw to doInBackground.
            conn.getResponseCode();
            is = conn.getInputStream();
            // Convert the InputStream into a string
            contentAsString = readIt(is);
        
             // Makes sure that the InputStream is closed after the app is
        // finished using it.
        } finally {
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
	    // Lines are joined with no separator, so toParse never contains a newline.
	    while ((line = reader.readLine()) != null) {
	      result.append(line);
	    }
	    return result.toString();
	}
	
	/**
	 * Hides header child 0, shows child 1 when no events came back, otherwise adds them, then
	 * refreshes the adapter.
	 */
	@Override
	protected void onPostExecute(ArrayList<EventInfo> result) {
		try{
			MmaActivity.header.getChildAt(0).setVisibility(View.GONE);
		}catch (Exception e){
		}
		if((result == null)||(result.size()==0)){
			MmaActivity.header.getChildAt(1).setVisibility(View.VISIBLE);
		}
		else{
			ExpandableListAdapter adapter = (ExpandableListAdapter) MmaActivity
					.getListView().getExpandableListAdapter();
			adapter.addEvents(result);
			
		}
		ExpandableListAdapter adapter = (ExpandableListAdapter) MmaActivity
				.getListView().getExpandableListAdapter();
		adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
