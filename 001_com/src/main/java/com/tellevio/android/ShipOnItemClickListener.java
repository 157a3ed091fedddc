/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.tellevio.android;

public interface ShipOnItemClickListener {
}
