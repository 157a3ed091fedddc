/*
 * Receiver of page lifecycle events and activity results, as forwarded by LifecycleDispatcher.
 */
package com.alsaria.route.order.group.base.lifecycle;

import android.content.Intent;

public interface LifecycleCallback {
    void onResume();

    void onDestroy();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
