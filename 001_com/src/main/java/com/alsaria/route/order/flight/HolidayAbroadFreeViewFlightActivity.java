/*
 * Shows flight combinations read-only by hosting one combination fragment in the container view.
 * The adult count, child count and serialized combination list come from the intent extras. With
 * no extras, only the toolbar and the empty layout are shown.
 */
package com.alsaria.route.order.flight;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.route.R;
import com.alsaria.route.bean.RecommendCombModel;
import com.alsaria.route.order.flight.recommend.RecommendFlightFragment;

import java.util.ArrayList;

/**
 * 只读展示航班组合
 */
public class HolidayAbroadFreeViewFlightActivity extends LvmmBaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.holiday_abroad_free_view_flight);
        LvmmToolBarView toolBarView = (LvmmToolBarView) findViewById(R.id.toolBar);
        toolBarView.setTitle("");

        RecommendFlightFragment recommendFlightFragment = new RecommendFlightFragment();

        Bundle extras = getIntent().getExtras();

        // The layout and toolbar are already set, so returning here leaves the container empty and
        // the fragment never attached.
        if (extras == null) {
            return;
        }
        int adultNum = extras.getInt("adultNum");
        int childNum = extras.getInt("childNum");
        // A missing key gives null, which is passed to the fragment as it is. The cast isn't
        // checked against the element type.
        ArrayList<RecommendCombModel> combs = (ArrayList<RecommendCombModel>) extras.getSerializable("comboTrafficVos");

        recommendFlightFragment.setAdultRate(adultNum);
        recommendFlightFragment.setChildRate(childNum);
        recommendFlightFragment.setCombs(combs);
        recommendFlightFragment.setReadOnly(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, recommendFlightFragment);
        // Because the replace is on the back stack, a Back press first reverses it before the
        // activity closes.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


}
