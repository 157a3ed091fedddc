/*
 * Callback for a click on an area, receiving that area's text.
 */
package com.tellevio.android;

public interface VisaAreaClickListener {

	public void onAreaClick(String text);

}
