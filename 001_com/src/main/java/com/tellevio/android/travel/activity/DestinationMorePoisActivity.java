/*
 * Shows a DestinationMorePoiFragment with the launching intent's bundle as its arguments, under a
 * top bar whose title comes from that bundle.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.DestinationMorePoiFragment;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.view.TopBarHelper;

public class DestinationMorePoisActivity extends BaseTravelActivty {
    private String type;
    private String title;
    private Bundle args;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_more_activity);

        // Kept in a field because setupActionBar reads the title from it later.
        args = getIntent().getBundleExtra("bundle");
        this.type = args.getString(BundleKeys.POI_TYPE);

        DestinationMorePoiFragment f = new DestinationMorePoiFragment();
        f.setArguments(args);

        setupActionBar();

        getSupportFragmentManager().beginTransaction().replace(R.id.body, f).commit();
    }

    private void setupActionBar() {
        getSupportActionBar().show();

        TopBarHelper tb = new TopBarHelper(this, true);
        tb.getBackButton();
        // An explicit "title" entry wins; otherwise the POI type picks a fixed label for cities,
        // view spots or entertainment spots, and any other type leaves the title null.
        if (args.getString("title") != null) {
            title = args.getString("title");
        } else {
            if ("CITY".equals(this.type)) {
                title = "更多城市";
            } else if ("VIEWSPOT".equals(this.type)) {
                title = "更多景点";
            } else if ("SCENIC_ENTERTAINMENT".equals(this.type)) {
                title = "更多娱乐点";
            }
        }
        tb.getTitleView().setText(title);
        tb.getRightButton().setVisibility(View.INVISIBLE);
    }

}
