/*
 * Holds a Context passed at construction and does nothing else with it.
 */
package com.alsaria.search.holdview.newcomplement;

import android.content.Context;

public class CptDestinationHolder {

    private Context context;

    public CptDestinationHolder(Context context) {
        this.context = context;
    }


}
