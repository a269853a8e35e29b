/*
 * Lists three screen constants as a plain enum with no behaviour.
 */
package com.selberia.mmaodds.ENUMS;

public enum VisibleScreen {
	Upcoming_Screen,
	Webview_Screen,
	Preferences_Screen
}
