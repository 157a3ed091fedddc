/*
 * Hosts DateSelectFragment and passes the intent's "bundle" extra to it as its arguments. It also
 * stores that bundle's "date" string in the global AppState.pageTitle, or null when the string is
 * empty.
 */
package com.alsaria.ticket.activity;

import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.DateSelectFragment;

@Target(path = "/ticket/DateSelectActivity")
public class DateSelectActivity extends LvmmBaseActivity {

    private Bundle args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        // Must run before the fragment is created, because it fills args.
        readArguments();

        DateSelectFragment fragment = new DateSelectFragment();
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    private void readArguments() {
		args = getIntent().getBundleExtra("bundle");

		if (args == null) {
			// onCreate still adds the fragment after this, with null arguments.
			finish();
		} else {
            if (!StringUtils.isEmpty(args.getString("date"))) {
                AppState.pageTitle = args.getString("date");
            } else {
                // Resetting to null stops a title left by an earlier page from carrying over.
                AppState.pageTitle = null;
            }
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
