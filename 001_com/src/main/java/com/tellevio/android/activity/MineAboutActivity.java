/*
 * Sets the generic layout and an action bar with a custom background and neither home icon nor
 * title, then hands a new MineCouponFragment to the superclass's two-argument onCreate.
 */
package com.tellevio.android.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.fragment.MineCouponFragment;

public class MineAboutActivity extends SsoActivity {
    private MineCouponFragment couponFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.generic_layout);
        couponFragment = new MineCouponFragment();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbarbg));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // Called last, so the layout and action bar settings above are already in place when the
        // superclass receives the fragment.
        super.onCreate(savedInstanceState, couponFragment);
    }

    public void requestFailure(Throwable error, String msg) {
    }
}
