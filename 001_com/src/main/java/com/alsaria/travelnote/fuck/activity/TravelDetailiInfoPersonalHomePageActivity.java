/*
 * Shows the personal home page by hosting a single fragment. The activity inflates its own layout,
 * then builds a TravelDetailiInfoPersonalHomePageFragment with this activity and places it in the
 * body container.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoPersonalHomePageFragment;

/**
 * 个人主页页面
 */
@Target(path = "/travelnote/TravelDetailiInfoPersonalHomePageActivity")
public class TravelDetailiInfoPersonalHomePageActivity extends BaseTravelActivty {

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.microtravel_detail_personhomepage_activity);

        TravelDetailiInfoPersonalHomePageFragment travelDetailiInfoPersonalHomePageFragment=new TravelDetailiInfoPersonalHomePageFragment(this);
        // Whatever the caller put in the intent's "bundle" extra becomes the fragment's arguments.
        // If that extra is missing, the arguments are null.
        travelDetailiInfoPersonalHomePageFragment.setArguments(getIntent().getBundleExtra("bundle"));

        getSupportFragmentManager().beginTransaction().replace(R.id.body, travelDetailiInfoPersonalHomePageFragment).commit();

    }
}
