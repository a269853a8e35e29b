/*
 * Backs an animated expandable list in which each group is an event and each child is a bout row
 * with two clickable fighter names and their odds. The event list lives in a static field shared
 * by every adapter instance: addEvents fills it only while it is empty, the view methods read it,
 * and clear empties it. The lookup methods walk the same list. getFighter and addFighter match
 * bout fighters by name with spaces removed and case ignored, while findFightersByName scans the
 * fighters attached to each of them. Row clicks go to the activity passed to the constructor,
 * which must implement View.OnClickListener.
 */
package com.selberia.mmaodds.mma;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.selberia.mmaodds.R;

import java.util.ArrayList;

public class ExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	static AnimatedExpandableListView listView;
	/**
	 * Shared by all instances and held by reference, so after addEvents it is the very list the
	 * caller passed in.
	 */
	private static ArrayList<EventInfo> groups = new ArrayList<EventInfo>();
	private static int expandedGroup = -1;

	/**
	 * Stores the event count and the total bout count in the "service_info" preferences on every
	 * call, so two events with 3 and 5 bouts store 2 and 8, and commit writes them synchronously.
	 */
	public void addEvents(ArrayList<EventInfo> eventInfo) {
		SharedPreferences settings = context.getSharedPreferences("service_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		int fights = 0;
		for (EventInfo s : eventInfo) {
			fights += s.getBouts().size();
		}
		editor.putInt("number_events", eventInfo.size());
		editor.putInt("number_fights", fights);
		editor.commit();

		Log.d("APPLICATION", "ELA Events: " + eventInfo.size() + " and fights: " + fights);

		// Only an empty list is replaced, so a later call while events are loaded updates the
		// stored counts but leaves the displayed events unchanged; call clear first to load new
		// ones.
		if (groups.size() == 0) {
			groups = eventInfo;
		}
	}

	private Activity activity;

	Context context;

	public ExpandableListAdapter(Activity activity, Context context, AnimatedExpandableListView view) {

		this.activity = activity;
		this.context = context;
		listView = view;
	}

	public void addFighter(String name, ArrayList<FighterInfo> result) {
		// A null or empty result does nothing.
		if (result != null && result.size() != 0 && result.size() > 0 && groups != null) {
			for (EventInfo ei : groups) {
				for (BoutInfo bi : ei.getBouts()) {
					// Spaces are stripped and case is ignored, so "Ann Lee" matches "annlee";
					// every matching fighter in every bout of every event receives the result, not
					// just the first.
					String s1 = bi.getFighterOne().getName().replace(" ", "");
					String s2 = name.replace(" ", "");

					if (s1.equalsIgnoreCase(s2)) {
						bi.getFighterOne().addFighters(result);
					}
					s1 = bi.getFighterTwo().getName().replace(" ", "");
					s2 = name.replace(" ", "");

					if (s1.equalsIgnoreCase(s2)) {
						bi.getFighterTwo().addFighters(result);
					}
				}
			}
		}
	}

	/**
	 * Looks in each bout fighter's attached fighters list and compares names exactly, with spaces
	 * and case significant. Returns the first match in event and bout order, fighterOne before
	 * fighterTwo, or null.
	 */
	public FighterInfo findFightersByName(FighterInfo influencedFighter) {

		for (EventInfo ei : groups) {
			for (BoutInfo bi : ei.getBouts()) {

				for (FighterInfo fi : bi.getFighterOne().getFighters()) {
					if (fi.getName().equals(influencedFighter.getName())) {
						return fi;
					}
				}

				for (FighterInfo fi : bi.getFighterTwo().getFighters()) {
					if (fi.getName().equals(influencedFighter.getName())) {
						return fi;
					}
				}
			}

		}
		return null;
	}

	@Override
	public BoutInfo getChild(int groupPosition, int childPosition) {

		return (groups.get(groupPosition).getBouts().get(childPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	/**
	 * Returns the first bout fighter whose name matches with spaces stripped and case ignored,
	 * checking fighterOne before fighterTwo, or null when nothing matches or no events are loaded.
	 */
	public FighterInfo getFighter(String name) {
		if (groups != null) {
			for (EventInfo ei : groups) {
				for (BoutInfo bi : ei.getBouts()) {

					String s1 = bi.getFighterOne().getName().replace(" ", "");
					String s2 = name.replace(" ", "");

					if (s1.equalsIgnoreCase(s2)) {
						return bi.getFighterOne();
					}
					s1 = bi.getFighterTwo().getName().replace(" ", "");
					s2 = name.replace(" ", "");

					if (s1.equalsIgnoreCase(s2)) {
						return bi.getFighterTwo();
					}
				}

			}
		}
		return null;
	}

	@Override
	public EventInfo getGroup(int groupPosition) {

		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		ViewHolderHeader holderHeader;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_header, null);
			holderHeader = new ViewHolderHeader();
			holderHeader.eventName = (TextView) convertView.findViewById(R.id.eventName);
			holderHeader.eventDate = (TextView) convertView.findViewById(R.id.eventDate);
			convertView.setTag(holderHeader);
		} else {
			holderHeader = (ViewHolderHeader) convertView.getTag();
		}

		if (groups != null) {
			holderHeader.eventName.setText(groups.get(groupPosition).getName());
			holderHeader.eventDate.setText(groups.get(groupPosition).getEventDate());

			// An empty date replaces the text just set with a placeholder.
			if (groups.get(groupPosition).getEventDate().equals("")) {
				holderHeader.eventDate.setText("No date set");
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public void setFighters(FighterInfo influencedFighter) {

		// Walks all fighters of every bout; a matching name currently triggers nothing
		for (EventInfo ei : groups) {
			for (BoutInfo bi : ei.getBouts()) {

				for (FighterInfo fi : bi.getFighterOne().getFighters()) {
					if (fi.getName().equals(influencedFighter.getName())) {
					}
				}

				for (FighterInfo fi : bi.getFighterTwo().getFighters()) {
					if (fi.getName().equals(influencedFighter.getName())) {
					}
				}

			}
		}
	}

	static class ViewHolderHeader {
		TextView eventName;
		TextView eventDate;
	}

	static class ViewHolderBout {
		TextView fightType;
		TextView fighterOne;
		TextView fighterOneOdds;
		TextView fighterTwo;
		TextView fighterTwoOdds;

	}

	/**
	 * Because groups refers to the list given to addEvents, this also empties that caller's list,
	 * and the next addEvents call can then replace the groups.
	 */
	public void clear() {
		groups.clear();
		this.notifyDataSetChanged();

	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertview, ViewGroup parent) {
		ViewHolderBout holderBout;

		if (convertview == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertview = inflater.inflate(R.layout.list_items, null);
			holderBout = new ViewHolderBout();
			holderBout.fightType = (TextView) convertview.findViewById(R.id.fightType);
			holderBout.fighterOne = (TextView) convertview.findViewById(R.id.fighterOne);
			holderBout.fighterOneOdds = (TextView) convertview.findViewById(R.id.fighterOneOdds);
			holderBout.fighterTwo = (TextView) convertview.findViewById(R.id.fighterTwo);
			holderBout.fighterTwoOdds = (TextView) convertview.findViewById(R.id.fighterTwoOdds);
			convertview.setTag(holderBout);
		} else {
			holderBout = (ViewHolderBout) convertview.getTag();
		}

		// An out-of-range position is swallowed, leaving a recycled row showing whatever it held
		// before.
		try {
			holderBout.fightType.setText(groups.get(groupPosition).getBouts().get(childPosition).getFightType());
			
			holderBout.fighterOne.setText(groups.get(groupPosition).getBouts().get(childPosition).getFighterOne().getName());
			// Clicks on the fighter views are handled by the Activity
			holderBout.fighterOne.setOnClickListener((View.OnClickListener) activity);
			// Name views get id 0 and odds views get id 1 in every row, so the id the activity's
			// listener sees tells a name from an odds value but not which bout or fighter.
			holderBout.fighterOne.setId(0);
			// Odds are wrapped in parentheses after a space, so -150 becomes " (-150)".
			holderBout.fighterOneOdds.setText(" (" + groups.get(groupPosition).getBouts().get(childPosition).getFighterOne().getOdds() + ")");
			holderBout.fighterOneOdds.setOnClickListener((View.OnClickListener) activity);
			holderBout.fighterOneOdds.setId(1);

			holderBout.fighterTwo.setText(groups.get(groupPosition).getBouts().get(childPosition).getFighterTwo().getName());
			holderBout.fighterTwo.setOnClickListener((View.OnClickListener) activity);
			holderBout.fighterTwo.setId(0);
			holderBout.fighterTwoOdds.setText(" (" + groups.get(groupPosition).getBouts().get(childPosition).getFighterTwo().getOdds() + ")");
			holderBout.fighterTwoOdds.setOnClickListener((View.OnClickListener) activity);
			holderBout.fighterTwoOdds.setId(1);

		} catch (IndexOutOfBoundsException exc) {

		}
		return convertview;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getBouts().size();
	}

}
