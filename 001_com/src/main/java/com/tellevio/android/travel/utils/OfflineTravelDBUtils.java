/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.tellevio.android.travel.utils;

public class OfflineTravelDBUtils {
}
