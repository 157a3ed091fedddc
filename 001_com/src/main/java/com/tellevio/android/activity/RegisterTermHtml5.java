/*
 * Declares an activity type that adds no behaviour to its base class.
 */
package com.tellevio.android.activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;

	public class RegisterTermHtml5 extends SherlockFragmentActivity {
}
