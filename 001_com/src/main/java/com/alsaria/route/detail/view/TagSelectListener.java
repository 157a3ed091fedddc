/*
 * Callback receiving the zero-based index of a tapped chip in style 3.
 */
package com.alsaria.route.detail.view;

public interface TagSelectListener {
    void onTagSelected(int position);
}
