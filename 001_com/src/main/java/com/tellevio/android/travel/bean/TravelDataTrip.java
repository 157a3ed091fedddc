/*
 * An empty class with no fields or methods of its own.
 */
package com.tellevio.android.travel.bean;

public class TravelDataTrip {

	
}
