/*
 * Callback for a click on an area, passing that area's id as a string.
 */
package com.tellevio.android.visa;

public interface VisaAreaClickListener {
    public void onAreaClick(String areaId);
}
