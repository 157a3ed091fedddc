/*
 * Reports the selected card index pos out of size cards.
 */
package com.alsaria.android.lego.prodrcmd6;

public interface PositionListener {
    void onPositionChanged(int pos, int size);
}
