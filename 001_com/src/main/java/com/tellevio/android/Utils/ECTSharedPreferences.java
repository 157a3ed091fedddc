/*
 * Deprecated interface that adds no members to SharedPreferences.
 */
package com.tellevio.android.Utils;

import android.content.SharedPreferences;

@Deprecated
public interface ECTSharedPreferences extends SharedPreferences {
}
