/*
 * An empty public utility class that declares no fields, constructors or methods.
 */
package com.tellevio.android.mine.utils;

public class DateUtil {

}
