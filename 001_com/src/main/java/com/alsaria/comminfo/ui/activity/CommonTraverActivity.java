/*
 * Reached through the route path in its annotation, and hosts the traveller fragment. Unlike the
 * other hosts, it sets the container layout itself and places the fragment with a fragment
 * transaction, then forwards key events to that fragment.
 */
package com.alsaria.comminfo.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.ui.fragment.CommonTraverFragment;

@Target(path = "/comminfo/CommonTraverActivity")
public class CommonTraverActivity extends LvmmBaseActivity {

    private CommonTraverFragment traverFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the transaction, because replace() targets
        // fragment_container inside it.
        setContentView(R.layout.activity_container);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        traverFragment = new CommonTraverFragment();
        traverFragment.setArguments(bundle);
        // replace() swaps out whatever sits in the container, so only this fragment is shown
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, traverFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment exists, its answer decides key handling and the parent is not
        // consulted.
        if (traverFragment != null)
            return traverFragment.onKeyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }
}
