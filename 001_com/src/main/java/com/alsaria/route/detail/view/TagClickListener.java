/*
 * Callback fired when a TagLabelLayout row as a whole is tapped.
 */
package com.alsaria.route.detail.view;

public interface TagClickListener {
    void onTagClicked();
}
