/*
 * Keeps a list of LifecycleCallback listeners and forwards each resume, pause, destroy or
 * activity-result event to all of them in the order they were added.
 */
package com.alsaria.route.order.group.base.lifecycle;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {

    /**
     * Duplicates are kept, so a listener added twice is called twice, and removeListener drops
     * only its first occurrence.
     */
    private List<LifecycleCallback> listeners = new ArrayList<>();

    public void addListener(LifecycleCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(LifecycleCallback listener) {
        listeners.remove(listener);
    }

    public void dispatchResume() {
        // Adding or removing a listener from inside a callback changes the list mid-loop and makes
        // the for-each throw ConcurrentModificationException.
        for (LifecycleCallback listener : listeners) {
            listener.onResume();
        }
    }

    public void dispatchPause() {
        for (LifecycleCallback listener : listeners) {
            listener.onPause();
        }
    }

    public void dispatchDestroy() {
        for (LifecycleCallback listener : listeners) {
            listener.onDestroy();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleCallback listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the live list, so changes made through it affect later dispatches.
     */
    public List<LifecycleCallback> getListeners() {
        return listeners;
    }


}
