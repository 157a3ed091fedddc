/*
 * Shows an EditUserInfoFragment in the template layout. The fragment's arguments are taken from
 * the intent's "bundle" extra.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.EditUserInfoFragment;

public class EditUserInfoActivity extends BaseFragMentActivity {

    private EditUserInfoFragment userInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templatepage);
        userInfoFragment = new EditUserInfoFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        userInfoFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out whatever is in templateContainer, so after the commit the container
        // holds only this fragment.
        ft.replace(R.id.templateContainer, userInfoFragment);
        ft.commit();
    }
}
