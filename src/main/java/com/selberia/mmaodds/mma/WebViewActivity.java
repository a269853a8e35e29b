/*
 * Shows a web page in an in-app WebView, taking the URL from the launching intent's data and the
 * toolbar title from its "title" extra. A progress bar follows page loading. The back key steps
 * through the page history before closing the screen. A menu action opens the current page in an
 * external browser. Screen and navigation events are reported through MyApplication.
 */
package com.selberia.mmaodds.mma;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selberia.mmaodds.ENUMS.AnalyticsEvent;
import com.selberia.mmaodds.ENUMS.VisibleScreen;
import com.selberia.mmaodds.R;

public class WebViewActivity extends ActionBarActivity {
	private ObservableWebView mWebView;
	ProgressBar pBar;
	/**
	 * A value of -1 marks that no scroll has been seen yet; the first onScroll call resets it and
	 * oldScroll to 0.
	 */
	int scrollDelta = -1;
	int oldScroll = -1;
	int totalScroll = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);


		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
			// Reads the extras only when a toolbar exists, and getExtras() must then be non-null.
			getSupportActionBar().setTitle(getIntent().getExtras().getString("title"));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			toolbar.inflateMenu(R.menu.web_view_activity_actions);
		}

		pBar = (ProgressBar) findViewById(R.id.progressBar1);
		
		WebViewClient mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load clicked links itself instead of passing
				// them to another app.
				return false;
			}
		};
		mWebView = (ObservableWebView) findViewById(R.id.webView);
		mWebView.getSettings().setUserAgentString("user-agent-string");
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setLongClickable(true); 
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				System.out.println("long click");
				// Returning true consumes the long press, so only the context menu reacts.
				mWebView.showContextMenu();
				return true;
			}
		});


		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress)   {
				// Progress runs from 0 to 100, so the bar hides once loading completes and shows
				// the percentage until then.
				if (progress == 100) {
					pBar.setVisibility(View.GONE);
				}
				else {
					pBar.setVisibility(View.VISIBLE);
					pBar.setProgress(progress);
				}
			}
		});


		mWebView.setWebViewClient(mWebViewClient);
		// The page URL comes from the intent's data, not from an extra.
		mWebView.loadUrl(getIntent().getDataString());



		mWebView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

			@Override
			public void onScroll(int l, int t) {
				if(scrollDelta == -1) {
					scrollDelta = 0;
					oldScroll = 0;
				}
				// Example: a first call with t=120 gives delta 120 and total 120; a next call with
				// t=100 gives delta -20 and total 100.
				scrollDelta = t - oldScroll;
				oldScroll = t;
				totalScroll += scrollDelta;
				if(scrollDelta > 0) {
					
				}
				Log.d("TAG_LOG", "scroll delta:" + scrollDelta + " total totalScroll:" + totalScroll);
				if(scrollDelta >= 0)
				{
	    			
				}
			}
		});

		MyApplication.getInstance().sendScreen(VisibleScreen.Webview_Screen);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// Only key-down actions are handled here; other actions go straight to the default
		// handling.
		if ((event.getAction()!=KeyEvent.ACTION_DOWN))
			return super.onKeyDown(keyCode, event);

		switch (keyCode)  {
		case KeyEvent.KEYCODE_BACK:
			// With no history left, back closes the screen; otherwise it returns to the previous
			// page and the screen stays open.
			if (mWebView.canGoBack() == false){
				MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.NavigateUpFromWebView);
				finish();  
			}
			else {
				MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.NavigateBackInBrowser);
				mWebView.goBack();
			}
			// Consumes the back key so the default handling does not also close the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_view_activity_actions, menu);

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two handled items; other ids take the default handler's answer.
		boolean result = true;
		// Handle action bar item clicks here.
		switch (item.getItemId()) {

		case R.id.action_browser:

			openBrowser();

			break;

		case android.R.id.home:
			MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.NavigateUpFromWebView);
			finish();
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	// open the current page in the browser
	private void openBrowser() {
		MyApplication.getInstance().sendNavigationEvent(AnalyticsEvent.OpenBrowser);
		// getUrl() gives the page shown now, which can differ from the starting URL after in-page
		// navigation.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
		startActivity(browserIntent);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, so the back key and the Up button both slide the screen out
		// downward.
		overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down);
	}
}
