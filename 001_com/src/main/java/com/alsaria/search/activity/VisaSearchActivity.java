/*
 * Opens the visa search screen. It replaces the container's content with a VisaSearchFragment
 * whose arguments are the caller's "bundle" extra, or an empty Bundle, with "from" set to
 * "from_visa". Its route path matches the one VisaListActivity asks the router for when the search
 * box is tapped.
 */
package com.alsaria.search.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.search.R;
import com.alsaria.search.fragment.VisaSearchFragment;

@Target(path = "/search/VisaSearchActivity")
public class VisaSearchActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);
        showSearchFragment();
    }


    /**
     * Falls back to a new Bundle so the put in showSearchFragment never runs on null.
     */
    private Bundle buildArguments() {
        Bundle args = getIntent().getBundleExtra("bundle");
        if (args == null) {
            args = new Bundle();
        }
        return args;
    }

    private void showSearchFragment() {
        VisaSearchFragment fragment = new VisaSearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle args = buildArguments();
        //设置来源 区分签证搜索
        args.putString("from", "from_visa");

        fragment.setArguments(args);
        // The "visaSearchFragment" tag lets later code find this instance through
        // findFragmentByTag.
        transaction.replace(R.id.fragment_container, fragment, "visaSearchFragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commit();
    }
}
