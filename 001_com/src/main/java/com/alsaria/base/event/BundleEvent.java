package com.alsaria.base.event;

import android.os.Bundle;

/**
 * Posted on the event bus with the extras of a screen about to open, so that subscribers can add
 * their own before it starts.
 */
public class BundleEvent {
    private final Bundle bundle;

    public BundleEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
