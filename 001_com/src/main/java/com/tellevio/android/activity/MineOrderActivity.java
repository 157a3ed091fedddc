/*
 * Hosts a MineOrderFragment in the generic layout under an action bar that shows neither home icon
 * nor title; the fragment is handed to SsoActivity's two-argument onCreate, and Back closes the
 * screen.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.MineOrderFragment;

public class MineOrderActivity extends SsoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content view and action bar are configured before the superclass onCreate runs, and
        // that call receives the new fragment.
        setContentView(R.layout.activity_generic);
        orderFragment = new MineOrderFragment();
        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_style));
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setDisplayShowTitleEnabled(false);
        super.onCreate(savedInstanceState, orderFragment);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag;
        // Back closes this screen directly.
        if(KeyEvent.KEYCODE_BACK == i)
        {
            finish();
            flag = true;
        } else
        {
            // Keys other than Back get the superclass handling, and its result is returned.
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    public void requestFailure(Throwable throwable, String s)
    {
    }

    private MineOrderFragment orderFragment;
}
