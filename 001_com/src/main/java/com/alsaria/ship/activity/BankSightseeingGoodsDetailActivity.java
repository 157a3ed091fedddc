/*
 * Shows a shore excursion's details in a scrollable text list. onCreate reads the excursion branch
 * and the sailing day from the intent and adds one line for the product description and one per
 * goods item. A final line shows the day. The line helper creates and styles each TextView, so
 * every row shares the same color and padding.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ship.bean.ShipOrderFillModel;

/**
 * A shore excursion offered on a cruise's order form ("bankSightseeingGoodsDetail"): its
 * description and its goods with their price on the sailing day ("mOrderSpecDate").
 */
public class BankSightseeingGoodsDetailActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TopBarHelper(this, true).getTitleView().setText("岸上观光");
        // Missing extra gives null, and the branch section is then skipped, leaving only the date
        // line.
        ShipOrderFillModel.RopSightSeeingProductBranchList branch =
                (ShipOrderFillModel.RopSightSeeingProductBranchList) getIntent().getSerializableExtra("bankSightseeingGoodsDetail");
        String day = getIntent().getStringExtra("mOrderSpecDate");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        if (branch != null) {
            line(content, branch.getProductDetail());
            if (branch.getGoodsList() != null) {
                for (ShipOrderFillModel.GoodsList goods : branch.getGoodsList()) {
                    String price = "";
                    if (goods.getGoodsSingleTimePriceList() != null && !goods.getGoodsSingleTimePriceList().isEmpty()) {
                        // Only the first price of the goods is shown; goods with no price list
                        // show the name alone.
                        price = "  ¥" + goods.getGoodsSingleTimePriceList().get(0).getPriceYuan();
                    }
                    line(content, goods.getGoodsName() + price);
                }
            }
        }
        // Without a day an empty line is still added, so the layout keeps the same number of rows.
        line(content, day == null ? "" : "出游日期：" + day);
        // Wrapped in a ScrollView so a long goods list can scroll past the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    private void line(LinearLayout content, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(0xff333333);
        // Padding values are raw pixels, so the spacing varies with screen density.
        view.setPadding(24, 12, 24, 12);
        content.addView(view);
    }
}
