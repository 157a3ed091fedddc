/*
 * Shows BonusChongzhiSuccessFragment and passes it the Bundle stored under the intent extra
 * ChongMoney as its arguments. The fragment is kept in a field so that key presses can be routed
 * to it.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.fragment.BonusChongzhiSuccessFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class BonusChongzhiSuccessActivity extends LvmmBaseActivity {
    /**
     * Assigned in onCreate; onKeyDown checks it for null before delegating.
     */
    BonusChongzhiSuccessFragment fragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        
        fragment = new BonusChongzhiSuccessFragment();
    	Bundle bundle = getIntent().getBundleExtra("ChongMoney");
    	
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment exists, every key event goes to it and is reported as consumed,
        // whatever the fragment does with it. As a result the superclass's default back handling
        // is skipped.
        if(fragment != null) {
            fragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
