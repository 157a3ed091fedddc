/*
 * Empty class: it declares no fields or methods of its own.
 */
package com.tellevio.android.Utils;

public class HttpBitmapUtil {
}
