/*
 * Lists named event kinds as plain enum constants, with no fields or behaviour of their own.
 */
package com.selberia.mmaodds.ENUMS;

public enum AnalyticsEvent {
    OpenFighterInfo,
    OpenBrowser,
    NavigateUpFromWebView,
    ExpandListGroup,
    CollapsListGroup,
    NavigateBackInBrowser,
    NoInternet,
    OpenManualFighterSearch,
    OpenSettings,
    ServiceON,
    ServiceOFF,
    AdsON,
    AdsOFF
}
