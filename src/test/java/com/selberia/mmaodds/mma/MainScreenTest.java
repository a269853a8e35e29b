/*
 * Checks the main screen after EventNameTask has loaded SiteStandIn's data. It covers events and
 * bouts listed once each with fight types carried over, and the counts stored for the daily check.
 * It also covers a first fight with no event name, an unreachable site, and expanding and
 * collapsing a group.
 */
package com.selberia.mmaodds.mma;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.selberia.mmaodds.StandInRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.SiteStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StandInRun {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads the adapter back from the list, so it is the one set by the most recent MmaActivity.
	 */
	private static ExpandableListAdapter adapter() {
		return (ExpandableListAdapter) MmaActivity.getListView().getExpandableListAdapter();
	}

	@Test
	public void listsEachEventWithItsBoutsOnceAndStoresTheCounts() throws Exception {
		// Launching twice checks that a second start lists only its own events. If events were
		// added to the first list, the group count would be 4 instead of 2 and the stored fights
		// 10 instead of 5.
		launchMain();
		MmaActivity activity = launchMain();

		ExpandableListAdapter adapter = adapter();
		assertEquals(2, adapter.getGroupCount());
		// Names are compared with their trailing space and fight types with their leading space,
		// exactly as the adapter holds them.
		assertEquals("UFC 401 ", adapter.getGroup(0).getName());
		assertEquals("UFC Fight Night 260 ", adapter.getGroup(1).getName());
		// Child 1 of a group view is the event's date.
		ViewGroup event = (ViewGroup) adapter.getGroupView(1, false, null, MmaActivity.getListView());
		assertEquals("Jan 24", ((TextView) event.getChildAt(1)).getText().toString());
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		// The second bout of UFC 401 comes without a header of its own and keeps the fight type.
		BoutInfo bout = adapter.getChild(0, 1);
		assertEquals(" Main Card", bout.getFightType());
		assertEquals("Alexander Varga", bout.getFighterOne().getName());
		assertEquals("-150", bout.getFighterOne().getOdds());
		assertEquals("Milo Trent", bout.getFighterTwo().getName());
		assertEquals("+130", bout.getFighterTwo().getOdds());
		assertEquals(" Prelims", adapter.getChild(0, 2).getFightType());
		assertEquals("Dario Lopes", adapter.getChild(1, 1).getFighterTwo().getName());
		assertEquals(View.GONE, MmaActivity.header.getChildAt(1).getVisibility());

		// The stored counts are 2 events and 5 fights, 3 plus 2 bouts, in service_info;
		// DailyCheckTest compares against the same numbers.
		SharedPreferences info = activity.getSharedPreferences("service_info", Context.MODE_PRIVATE);
		assertEquals(2, info.getInt("number_events", 0));
		assertEquals(5, info.getInt("number_fights", 0));
	}

	@Test
	public void headerlessFirstFightIsListedBeforeTheNextEvent() throws Exception {
		File data = folder.newFolder();
		// The first line has an empty event name, yet its fight still gets a group of its own,
		// listed before UFC 402.
		Files.write(new File(data, "events.txt").toPath(), Arrays.asList(
				"|Jan 3|Main Card|Ann Cole|-120|Bea Dunn|+100",
				"UFC 402|Jan 17|Main Card|Jon Kessler|-220|Ray Bishop|+180"));
		// Restarts SiteStandIn on this folder, so the run reads these two lines instead of the
		// sample data.
		sites.stop();
		sites = SiteStandIn.start(data);
		launchMain();

		assertEquals(2, adapter().getGroupCount());
		assertEquals("Bea Dunn", adapter().getChild(0, 0).getFighterTwo().getName());
		assertEquals("UFC 402 ", adapter().getGroup(1).getName());
		assertEquals("Ray Bishop", adapter().getChild(1, 0).getFighterTwo().getName());
	}

	@Test
	public void unreachableSiteHidesTheLoadingViewAndShowsTheMessage() throws Exception {
		// With SiteStandIn stopped before launch, the fetch fails. The loading view hides, the
		// message shows, and no group is listed.
		sites.stop();
		launchMain();

		assertEquals(View.GONE, MmaActivity.header.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, MmaActivity.header.getChildAt(1).getVisibility());
		assertEquals(0, adapter().getGroupCount());
	}

	@Test
	public void tapOnAnEventExpandsAndCollapsesIt() throws Exception {
		launchMain();
		AnimatedExpandableListView list = MmaActivity.getListView();
		// Idling lays out the list so its child views exist for the clicks below.
		shadowOf(Looper.getMainLooper()).idle();

		// Position 1 is the first event, because position 0 is the header. The click goes through
		// onGroupClick, which expands or collapses with animation.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(list.isGroupExpanded(0));
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertFalse(list.isGroupExpanded(0));
	}
}
