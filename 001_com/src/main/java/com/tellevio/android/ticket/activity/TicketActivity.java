/*
 * Hosts one TicketFragment and gives it the intent's "bundle" extra as its arguments. On a fresh
 * start it adds the fragment. After recreation it reuses the fragment that the fragment manager
 * restored. A new intent replaces the current fragment with one built from the new bundle.
 * Activity results go on to the fragment, and page timing is reported under one page id.
 */
package com.tellevio.android.ticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ticket.fragment.TicketFragment;

/**
 * 门票首页活动页
 */
public class TicketActivity extends BaseFragMentActivity
{
    private TicketFragment ticketFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_container);
        // A non-null saved state means the fragment manager has already restored its fragments, so
        // the existing one is looked up here rather than adding a second copy.
        if(savedInstanceState != null){
            ticketFragment = (TicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        }
        if(ticketFragment == null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            addTicketFragment(transaction, intent, false);
        }
    }

    /**
     * Builds a fresh fragment from the intent's bundle and adds it in the caller's transaction;
     * isStateLoss picks the commit mode.
     */
    private void addTicketFragment(FragmentTransaction transaction, Intent intent, boolean isStateLoss)
    {
        ticketFragment = new TicketFragment();
        Bundle args = intent.getBundleExtra("bundle");
        ticketFragment.setArguments(args);
        transaction.add(R.id.fragmentLayout, ticketFragment);
        // onNewIntent can run after the activity state has been saved, and a plain commit() throws
        // at that point.
        if(isStateLoss){
            transaction.commitAllowingStateLoss();
        }else{
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Removing the old fragment in the same transaction as the add keeps exactly one
        // TicketFragment in the container.
        if(ticketFragment != null){
            ft.remove(ticketFragment);
        }
        addTicketFragment(ft, intent, true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page id, so each visible period is
        // counted once.
        AnalyticsTracker.onPageStart(this, "B006");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AnalyticsTracker.onPageEnd(this, "B006");
    }
    @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
   	super.onActivityResult(requestCode, resultCode, data);
   	// ticketFragment is set on both onCreate paths, either found after restore or newly created,
   	// so the result always reaches the hosted fragment.
   	ticketFragment.onActivityResult(requestCode, resultCode, data);
   }

}
