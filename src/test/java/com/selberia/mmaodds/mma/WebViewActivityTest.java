/*
 * Checks WebViewActivity started with a profile address and title. The toolbar shows the title and
 * the page loads the address. Back walks the page history before finishing with a slide-down exit,
 * and the browser menu item opens the current page.
 */
package com.selberia.mmaodds.mma;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.selberia.mmaodds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private static final String PROFILE = "http://www.sherdog.com/fighter/Jon-Kessler-1001";
	private static final String LINKED = "http://www.sherdog.com/events/UFC-401-2001";

	/**
	 * Builds the intent the way MmaActivity's openPage does: the address as data and the title
	 * under the extra "title".
	 */
	private static WebViewActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.setData(Uri.parse(PROFILE));
		intent.putExtra("title", "Jon Kessler");
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static WebView webView(WebViewActivity activity) {
		return (WebView) activity.findViewById(R.id.webView);
	}

	private static void back(WebViewActivity activity) {
		// Calls onKeyDown directly with a back key press, as the device would deliver it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsTheTitleAndLoadsTheAddress() {
		WebViewActivity activity = start();

		assertEquals("Jon Kessler", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
		assertEquals(PROFILE, shadowOf(webView(activity)).getLastLoadedUrl());
	}

	@Test
	public void backGoesBackInThePageHistoryThenFinishes() {
		WebViewActivity activity = start();
		// A followed link: Robolectric's WebView keeps the history that a page load records.
		shadowOf(webView(activity)).pushEntryToHistory(PROFILE);
		shadowOf(webView(activity)).pushEntryToHistory(LINKED);
		// Loading LINKED last makes it the current page. With two history entries, the first back
		// steps to PROFILE instead of finishing.
		webView(activity).loadUrl(LINKED);

		back(activity);
		assertFalse(activity.isFinishing());
		assertEquals(PROFILE, webView(activity).getUrl());
		back(activity);
		assertTrue(activity.isFinishing());
		// The second back has no history left, so the activity finishes and uses slide_out_down as
		// its exit animation.
		assertEquals(R.anim.slide_out_down, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void openInBrowserViewsThePageShownNow() {
		WebViewActivity activity = start();
		// Loading LINKED changes the current URL, so the browser gets that page, not the starting
		// address.
		webView(activity).loadUrl(LINKED);

		shadowOf(activity).clickMenuItem(R.id.action_browser);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(LINKED, browser.getDataString());
	}
}
