/*
 * Single-method callback for a click, called with no view or event argument.
 */
package com.alsaria.android.foundation.uikit.view;

public interface ClickCallback {

    void onClick();

}
