/*
 * Wraps one Bundle given at construction and returns that same reference from getBundle.
 */
package com.tellevio.android.event;

import android.os.Bundle;

public class HomeSearchEventType {
    private Bundle bundle;

    public HomeSearchEventType(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return this.bundle;
    }
}
