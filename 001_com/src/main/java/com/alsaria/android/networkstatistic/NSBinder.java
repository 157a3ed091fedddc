package com.alsaria.android.networkstatistic;

import android.os.Binder;

/**
 * The binder the statistics service hands to whoever binds it; it keeps the service it belongs to.
 */
final class NSBinder extends Binder {
    final NSService service;

    NSBinder(NSService service) {
        this.service = service;
    }
}
