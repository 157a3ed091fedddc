/*
 * Deprecated class with no members; it defines no status values.
 */
package com.tellevio.android.Utils;

@Deprecated
public class HotelOrderStatus {
}
