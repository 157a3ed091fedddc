package com.alsaria.travelnote.fuck.activity.base;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * Base of the travel note screens: the app's base activity, with its action bar.
 */
public class BaseTravelActivty extends LvmmBaseActivity {
}
