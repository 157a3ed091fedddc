package com.tellevio.android.Utils;

/**
 * The name that part of the older app calls {@link AnalyticsTracker} by; it has all of its members.
 */
public final class M extends AnalyticsTracker {

    private M() {
    }
}
