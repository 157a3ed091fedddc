/*
 * Declares an Activity subclass that so far adds nothing to Activity.
 */
package com.tellevio.android.hotel.activity;

import android.app.Activity;

public class BaseMapActivity  extends Activity {
}
