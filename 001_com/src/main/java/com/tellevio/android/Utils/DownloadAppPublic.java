/*
 * Deprecated, empty class; it declares no fields or methods.
 */
package com.tellevio.android.Utils;

import android.annotation.SuppressLint;

@Deprecated
@SuppressLint("NewApi") public class DownloadAppPublic {
}
