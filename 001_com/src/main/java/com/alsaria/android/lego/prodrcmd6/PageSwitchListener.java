/*
 * Asks the pager that holds the card pages to show page index into.
 */
package com.alsaria.android.lego.prodrcmd6;

public interface PageSwitchListener {
    void switchPage(int into);
}
