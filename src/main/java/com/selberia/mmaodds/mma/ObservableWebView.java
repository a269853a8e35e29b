/*
 * A WebView that, after its own scroll handling, passes each new horizontal and vertical scroll
 * offset to one registered callback.
 */
package com.selberia.mmaodds.mma;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that hands each scroll to its OnScrollChangedCallback.
 */
public class ObservableWebView extends WebView {

	/**
	 * Holds at most one callback. Setting another replaces it, and setting null turns reporting
	 * off.
	 */
	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null) {
			mOnScrollChangedCallback.onScroll(l, t);
		}
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		mOnScrollChangedCallback = onScrollChangedCallback;
	}

	public interface OnScrollChangedCallback {
		void onScroll(int l, int t);
	}
}
