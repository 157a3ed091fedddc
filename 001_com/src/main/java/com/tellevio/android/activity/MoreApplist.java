/*
 * Puts a new MoreApplistFragment into the layout's container with a transition, under an action
 * bar that shows neither home icon nor title.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.MoreApplistFragment;

public class MoreApplist extends BaseFragMentActivity {

	MoreApplistFragment appListFragment;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903062);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_style));
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        // A fresh fragment is made on every onCreate, and replace swaps out whatever the container
        // already held.
        appListFragment = new MoreApplistFragment();
        FragmentManager fragmentmanager = getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        fragmenttransaction.replace(2131099722, appListFragment);
        fragmenttransaction.setTransition(4097);
        fragmenttransaction.commit();
    }
}
