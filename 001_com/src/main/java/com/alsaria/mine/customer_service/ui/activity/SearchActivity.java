/*
 * Hosts SearchFragment alone. onCreate inflates the shared container layout and fills it with the
 * fragment created with the activity, passing no extras or arguments.
 */
package com.alsaria.mine.customer_service.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.fragment.SearchFragment;

public class SearchActivity extends LvmmBaseActivity {

    SearchFragment fragment = new SearchFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace() runs on every onCreate, including after recreation, so a restored fragment is
        // swapped for the new instance.
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

}
