/*
 * No-op implementation of every LifecycleCallback method, so subclasses override only the events
 * they need.
 */
package com.alsaria.route.order.group.base.lifecycle;

import android.content.Intent;

public abstract class LifecycleAdapter implements LifecycleCallback {
    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
