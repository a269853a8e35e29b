/*
 * Builds the main screen, an expandable list of events whose bouts EventNameTask loads; the task
 * starts at the end of onCreate, after the list, adapter and handler exist. Tapping a fighter's
 * name or odds finds that fighter through the adapter. With no stored matches it runs
 * FighterListTask, whose result comes back through DialogHandler; otherwise it shows the stored
 * matches at once. Picking a match, or the manual search offered when none was found, opens that
 * address in WebViewActivity. The list view, header and handler are static so other classes reach
 * them without an instance, and each onCreate replaces them.
 */
package com.selberia.mmaodds.mma;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.selberia.mmaodds.ENUMS.AnalyticsEvent;
import com.selberia.mmaodds.ENUMS.VisibleScreen;
import com.selberia.mmaodds.R;
import com.selberia.mmaodds.service.Alarm;
import com.selberia.mmaodds.tasks.EventNameTask;
import com.selberia.mmaodds.tasks.FighterListTask;

import java.util.ArrayList;

/**
 * The main screen: the upcoming events with their bouts and odds. A tap on a fighter looks them
 * up and lists the matches; picking one opens the fighter's profile.
 */
public class MmaActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Child 0 is the loading view, child 1 the message that no odds could be loaded.
	 */
	public static ViewGroup header;
	/**
	 * Receives FighterListTask's result: MESSAGE 3 when fighters were found, 2 when none were.
	 */
	public static Handler DialogHandler;
	/**
	 * Replaced on every onCreate, so getListView returns the list of whichever activity was
	 * created last.
	 */
	private static AnimatedExpandableListView listView;
	private ExpandableListAdapter adapter;

	public static AnimatedExpandableListView getListView() {
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mma);

		listView = (AnimatedExpandableListView) findViewById(R.id.listView);
		// Inflated without attaching and then added as a list header, so it scrolls above the
		// groups and takes flat position 0.
		header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header, listView, false);
		listView.addHeaderView(header);
		adapter = new ExpandableListAdapter(this, this, listView);
		// The event list is shared by all adapters, and after a first start it is EventNameTask's
		// own list: empty it, and give the task a new list to fill on its thread, so this start
		// shows its own events once and the shown list changes only on the main thread.
		adapter.clear();
		EventNameTask.eventList = new ArrayList<EventInfo>();
		listView.setAdapter(adapter);
		// Handles the tap itself so groups open and close with AnimatedExpandableListView's
		// animation. Returning true stops the list's own instant expand or collapse.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (listView.isGroupExpanded(groupPosition)) {
					MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.CollapsListGroup);
					listView.collapseGroupWithAnimation(groupPosition);
				} else {
					MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.ExpandListGroup);
					listView.expandGroupWithAnimation(groupPosition);
				}
				return true;
			}
		});

		// Created on the main thread, so this Handler runs handleMessage on the main looper, where
		// dialogs may be shown.
		DialogHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String name = msg.getData().getString("FIGHTER_NAME");
				// Any MESSAGE other than 3 is treated as "no fighter found", including a missing
				// key, which getInt reads as 0.
				if (msg.getData().getInt("MESSAGE") == 3) {
					showFighters(name);
				} else {
					showNoFighter(name);
				}
			}
		};

		// The daily check defaults to on: with no stored setting the alarm is set here.
		// PreferencesActivity sets or clears it later.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PreferencesActivity.DAILY_CHECK, true)) {
			Alarm.setAlarm(this);
		}
		MyApplication.getInstance().sendScreen(VisibleScreen.Upcoming_Screen);
		new EventNameTask().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mma_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.OpenSettings);
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A tap on a fighter's name (id 0) or odds (id 1). The odds view stands right after its
	 * fighter's name view.
	 */
	@Override
	public void onClick(View v) {
		// The name's text is the key the adapter finds the fighter by, so a tap on odds must first
		// reach the name view.
		View nameView = v;
		// Example: a fighter's row holds the name at index 0 and the odds at index 1. A tap on the
		// odds gives indexOfChild 1, so child 0, the name, is read.
		if (v.getId() == 1) {
			ViewGroup row = (ViewGroup) v.getParent();
			nameView = row.getChildAt(row.indexOfChild(v) - 1);
		}
		FighterInfo fighter = adapter.getFighter(((TextView) nameView).getText().toString());
		// Once matches are stored on the FighterInfo, later taps skip the search and show them
		// directly.
		if (fighter.getFighters().isEmpty()) {
			new FighterListTask(this, adapter).execute(fighter);
		} else {
			showFighters(fighter.getName());
		}
	}

	private void showFighters(String name) {
		// Looks the fighter up again by name, so the dialog lists the matches stored on the
		// adapter's FighterInfo. The list is final because the click listener reads it later.
		final ArrayList<FighterInfo> fighters = adapter.getFighter(name).getFighters();
		new AlertDialog.Builder(this).setTitle(name)
				.setAdapter(new DialogAdapter(this, fighters), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.OpenFighterInfo);
						// which is the picked row's index in fighters, the same list DialogAdapter
						// shows. That match's Sherdog id completes the profile address, and its
						// name becomes the page title.
						openPage("http://www.sherdog.com/fighter/" + fighters.get(which).getSherdogID(),
								fighters.get(which).getName());
					}
				}).show();
	}

	private void showNoFighter(final String name) {
		new AlertDialog.Builder(this).setMessage(getString(R.string.no_fighter_found, name))
				.setPositiveButton(R.string.search_manually, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.OpenManualFighterSearch);
						// Only spaces are replaced, with plus signs, and other characters go in
						// unchanged; Carl Moss becomes Carl+Moss.
						openPage(FighterListTask.new_url + name.replace(" ", "+"), name);
					}
				}).show();
	}

	/**
	 * The address travels as the intent's data and the title under the extra key "title", which
	 * WebViewActivity shows in its toolbar.
	 */
	private void openPage(String address, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.setData(Uri.parse(address));
		intent.putExtra("title", title);
		startActivity(intent);
	}
}
