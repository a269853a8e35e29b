/*
 * Starts SiteStandIn on the sample data and MmaActivity under Robolectric through StandInRun, then
 * prints the main screen. It prints each event's name and date, then each bout's fight type and
 * both fighters with their odds. When no event loaded, it prints the header's message instead.
 */
package com.selberia.mmaodds;

import android.view.ViewGroup;
import android.widget.TextView;

import com.selberia.mmaodds.mma.ExpandableListAdapter;
import com.selberia.mmaodds.mma.MmaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the sites' stand-in on the sample data, then MmaActivity under Robolectric as
 * Android would, and prints what the main screen lists. Run with -Dtest=AppLauncher (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends StandInRun {

	@Test
	public void start() throws Exception {
		launchMain();
		ExpandableListAdapter adapter = (ExpandableListAdapter) MmaActivity.getListView().getExpandableListAdapter();
		System.out.println("\n== MMA Odds: upcoming events");
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Builds each group and child view from the adapter instead of reading the screen, so
			// collapsed events are printed too.
			ViewGroup event = (ViewGroup) adapter.getGroupView(g, true, null, MmaActivity.getListView());
			System.out.println(text(event, 0) + " | " + text(event, 1));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				ViewGroup bout = (ViewGroup) adapter.getChildView(g, c, false, null, MmaActivity.getListView());
				// A bout row holds the fight type at child 0 and the two fighters at children 1
				// and 2, each a name view followed by an odds view.
				ViewGroup one = (ViewGroup) bout.getChildAt(1);
				ViewGroup two = (ViewGroup) bout.getChildAt(2);
				System.out.println("    " + text(bout, 0).trim() + ": " + text(one, 0) + text(one, 1) + " vs "
						+ text(two, 0) + text(two, 1));
			}
		}
		if (adapter.getGroupCount() == 0) {
			System.out.println(text(MmaActivity.header, 1));
		}
	}

	private static String text(ViewGroup group, int child) {
		return ((TextView) group.getChildAt(child)).getText().toString();
	}
}
