/*
 * Hosts the hotel keyword search page in a single container, passing all intent extras to the
 * fragment and giving it a first look at back presses.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.hotel.R;
import com.alsaria.hotel.fragment.HotelKeywordSearchFragment;

@Target(path= "/hotel/HotelKeywordSearchActivity")
public class HotelKeywordSearchActivity extends LvmmBaseActivity{

    HotelKeywordSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        searchFragment = new HotelKeywordSearchFragment();
        Intent intent = getIntent();
        // The whole extras set becomes the arguments, not a nested "bundle" extra.
        Bundle bundle = intent.getExtras();
        searchFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, searchFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) goes to the fragment. The activity's default
        // key handling still runs afterwards, whatever the fragment does.
        if( (keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && searchFragment != null)
            searchFragment.onKeyDown(keyCode, event);

        return super.onKeyDown(keyCode, event);
    }
}
