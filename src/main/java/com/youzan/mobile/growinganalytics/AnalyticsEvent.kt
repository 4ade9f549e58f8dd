/*
 * Four tracked events, each pairing an id string with a type: display or crash.
 */
package com.youzan.mobile.growinganalytics

enum class AnalyticsEvent(val eventId: String, val eventType: String) {
    EnterPage("enterpage", "display"),
    LeavePage("leavepage", "display"),
    Session("session", "display"),
    Error("track_crash", "crash")
}
