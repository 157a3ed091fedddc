/*
 * Listener told by one flag whether a view changed.
 */
package com.tellevio.android;

public interface OnViewChangeListener {
    void onViewChanged(boolean change);
}
