/*
 * Hosts a TravelGridFragment as the whole content and exposes the running instance through the
 * static current field. Every key press goes to the fragment, and onKeyDown always returns true,
 * so the activity's own key handling is skipped.
 */
package com.alsaria.travelnote.travel.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.travel.fragment.TravelGridFragment;

public class TravelGridActivity extends LvmmBaseActivity {

    private TravelGridFragment fragment;
    /**
     * Cleared in onDestroy only while it still points to this instance, so a newer instance's
     * reference survives when an older one is destroyed.
     */
    public static TravelGridActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
       fragment=new TravelGridFragment();
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container,fragment);
        transaction.commit();
        current=this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        fragment.onKeyDown(keyCode,event);
        return true;
    }

}
