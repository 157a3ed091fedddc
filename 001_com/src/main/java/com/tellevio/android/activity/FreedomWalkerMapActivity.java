/*
 * Empty subclass; it takes all lifecycle, navigation and cache handling from BaseFragMentActivity.
 */
package com.tellevio.android.activity;

public class FreedomWalkerMapActivity extends BaseFragMentActivity {

}
