/*
 * Fills the ship's section of the cruise detail into a given container view. It hides the section
 * when there is nothing to show, and otherwise sets the name, the line of facility counts and a
 * pager of recommended facilities. A tap on a facility and a tap on the container both open
 * ShipCompanyActivity with the ship product id. The pager's selected page is passed on to the
 * adapter to highlight.
 */
package com.alsaria.ship.detail.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.company.ShipCompanyActivity;
import com.alsaria.ship.detail.adapter.ShipIntroduceAdapter;

import java.util.List;

/**
 * The ship's part of the cruise detail: its name, how many restaurants, shops and entertainments
 * it has, and its recommended facilities in a pager; a facility or the section opens the ship's
 * company page.
 */
public class ShipIntroduceHelper {

    private final Activity activity;
    private final View container;

    public ShipIntroduceHelper(Activity activity, View container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * The section stays hidden when the ship has no facilities at all (every count 0) and none
     * recommended.
     */
    public void showFacilities(String shipName, final String shipProductId,
                               RopShipProductResponse.FacilityNumBean totalNum,
                               List<RopShipProductResponse.RecommendFacility> facilities) {
        // A null totalNum counts as no facilities. E.g. counts 0/0/0 with an empty list hide the
        // section, while 0/0/0 with one recommended facility still show it.
        boolean noCounts = totalNum == null
                || totalNum.restaurantNum + totalNum.shoppingNum + totalNum.entertainmentNum == 0;
        if (noCounts && (facilities == null || facilities.isEmpty())) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);

        TextView nameView = container.findViewById(R.id.tv_ship_introduce_name);
        nameView.setText(shipName);
        TextView countView = container.findViewById(R.id.tv_ship_introduce_count);
        // Without totalNum the count line is blank, because recommended facilities alone keep the
        // section visible.
        countView.setText(totalNum == null ? "" : "餐饮" + totalNum.restaurantNum + " 购物" + totalNum.shoppingNum
                + " 娱乐" + totalNum.entertainmentNum);

        final ShipIntroduceAdapter adapter = new ShipIntroduceAdapter(activity, facilities);
        adapter.setOnFacilityClickListener(new ShipIntroduceAdapter.OnFacilityClickListener() {
            @Override
            public void onFacilityClick(RopShipProductResponse.RecommendFacility facility) {
                openCompany(shipProductId);
            }
        });
        ViewPager pager = container.findViewById(R.id.vp_ship_introduce);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the adapter's highlighted item in step with the visible page.
                adapter.highlightItem(position);
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompany(shipProductId);
            }
        });
    }

    private void openCompany(String shipProductId) {
        Intent intent = new Intent(activity, ShipCompanyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("shipProductId", shipProductId);
        // The id travels inside a Bundle under the "bundle" extra, not as a direct extra.
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
}
