/*
 * Shows a DestinationMoreFragment under a top bar titled from the launching intent's bundle, which
 * is also passed to the fragment as its arguments.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.DestinationMoreFragment;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.view.TopBarHelper;

public class DestinationMoreActivity extends BaseTravelActivty {
    private String title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_more_activity);

        // The intent must carry a "bundle" extra; its title entry is read before setupActionBar,
        // which uses it.
        Bundle args = getIntent().getBundleExtra("bundle");
        title = args.getString(BundleKeys.DESTINATION_TITLE);

        DestinationMoreFragment f = new DestinationMoreFragment();
        f.setArguments(args);

        setupActionBar();

        getSupportFragmentManager().beginTransaction().replace(R.id.body, f).commit();
    }

    private void setupActionBar() {
        getSupportActionBar().show();
        TopBarHelper tb = new TopBarHelper(this, true);
        tb.getBackButton();
        tb.getTitleView().setText(title);
        tb.getRightButton().setVisibility(View.INVISIBLE);
    }

}
