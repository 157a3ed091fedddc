/*
 * Hosts SpecialOrderContactFragment and passes the intent's "bundle" extra to it as its arguments.
 * When the back key is pressed, it first asks the fragment to save its contacts, then continues
 * with normal back handling.
 */
package com.alsaria.ticket.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.SpecialOrderContactFragment;

public class SpecialOrderContactActivity extends LvmmBaseActivity {
    /**
     * Kept so onKeyDown can reach the fragment.
     */
    private SpecialOrderContactFragment contactFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        Bundle bundle = getIntent().getBundleExtra("bundle");

        contactFragment = new SpecialOrderContactFragment();
        contactFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, contactFragment, SpecialOrderContactActivity.class.getSimpleName())
                .commit();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Contacts are saved before super.onKeyDown, which may finish the activity. Only the back
        // key, arriving through onKeyDown, triggers the save.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(contactFragment != null)) {
            contactFragment.saveContacts();
        }
        return super.onKeyDown(keyCode, event);
    }
}
