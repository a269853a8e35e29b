/*
 * Checks the fighter lookup from the main screen against SiteStandIn's sample data. A tap on a
 * name or on odds runs the search and lists the matches, and picking one opens the profile in
 * WebViewActivity. A second tap reuses the stored matches, and a name with no match offers the
 * manual search.
 */
package com.selberia.mmaodds.mma;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.selberia.mmaodds.R;
import com.selberia.mmaodds.StandInRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FighterLookupTest extends StandInRun {

	/**
	 * Taps a fighter's name (view 0) or odds (view 1) in the list, fighter 1 or 2 of the bout.
	 */
	private static void tap(int group, int bout, int fighter, int view) {
		AnimatedExpandableListView list = MmaActivity.getListView();
		// Expanding first makes the bout rows exist as list children. Idling the main looper lets
		// the expansion finish before the rows are looked up.
		list.expandGroupWithAnimation(group);
		shadowOf(Looper.getMainLooper()).idle();
		// Turns group and bout into a flat position, which counts the header and every row above.
		// Subtracting the first visible position gives the index among the list's on-screen
		// children.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, bout));
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		((ViewGroup) row.getChildAt(fighter)).getChildAt(view).performClick();
	}

	/**
	 * Waits for the dialog that FighterListTask's report brings, past its progress dialog.
	 */
	private static AlertDialog dialogAfter(final AlertDialog before) throws Exception {
		// ProgressDialog extends AlertDialog, so checking only for a new latest dialog would stop
		// at the progress dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String row(AlertDialog dialog, int position) {
		ListAdapter rows = dialog.getListView().getAdapter();
		// Builds the row view from the dialog's adapter directly, so the text can be read even for
		// rows that are not laid out.
		View row = rows.getView(position, null, dialog.getListView());
		return ((TextView) row.findViewById(R.id.fighter_name)).getText().toString();
	}

	@Test
	public void tapOnANameListsItsMatchesAndAPickOpensTheProfile() throws Exception {
		MmaActivity activity = launchMain();
		// Group 0, bout 0, first fighter, name view: Jon Kessler in the sample data, for whom two
		// matches come back.
		tap(0, 0, 1, 0);
		AlertDialog dialog = dialogAfter(null);

		assertEquals("Jon Kessler", shadowOf(dialog).getTitle().toString());
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		assertEquals("Jon The Hammer Kessler", row(dialog, 0));
		assertEquals("Jonathan Kessler", row(dialog, 1));

		// Picking row 0 opens its profile. The address is the Sherdog fighter path plus that
		// match's id, and the title extra carries the match's name.
		shadowOf(dialog).clickOnItem(0);
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("http://www.sherdog.com/fighter/Jon-Kessler-1001", profile.getDataString());
		assertEquals("Jon Kessler", profile.getStringExtra("title"));

		// Found once, the matches show again at once, with no new search.
		tap(0, 0, 1, 0);
		// No waitFor is needed: with matches stored, onClick shows the dialog at once and no
		// FighterListTask runs.
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		assertFalse(again instanceof ProgressDialog);
		assertEquals(2, again.getListView().getAdapter().getCount());
	}

	@Test
	public void tapOnOddsFindsANameThroughTheShortenedSearch() throws Exception {
		launchMain();
		// Taps the odds view of bout 1's first fighter, so onClick must step back to the name
		// view, Alexander Varga, for whom one match is found.
		tap(0, 1, 1, 1);
		AlertDialog dialog = dialogAfter(null);

		assertEquals("Alexander Varga", shadowOf(dialog).getTitle().toString());
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		assertEquals("Alex Storm Varga", row(dialog, 0));
	}

	@Test
	public void nameWithNoMatchOffersTheFightFindersSearch() throws Exception {
		MmaActivity activity = launchMain();
		// Group 1, bout 0, second fighter: Carl Moss, who has no match in the sample data.
		tap(1, 0, 2, 0);
		AlertDialog dialog = dialogAfter(null);

		assertEquals("No fighter was found for Carl Moss.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click is handled through the main looper, so the looper is idled before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), search.getComponent().getClassName());
		// Only the space is replaced, so Carl Moss ends the fight finder address as Carl+Moss.
		assertEquals("http://www.sherdog.com/stats/fightfinder?association=&weight=0&SearchTxt=Carl+Moss",
				search.getDataString());
	}
}
