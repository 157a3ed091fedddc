/*
 * Lists the cruise order's coupons, each row showing its name and saving, then a last row for
 * using none, and returns the tap to the caller with result code 104. Rows and coupons share an
 * index. A tap below the coupon count therefore picks that coupon's code, saving and total, and
 * the last row sends only the two flags.
 */
package com.alsaria.ship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ship.bean.ShipOrderFillCountPriceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons usable on a cruise order ("couponItems", from its price), and not using one; the
 * choice goes back to the order form (result 104): the coupon's code, what it saves and the total
 * then, or no code.
 */
public class ShipCouponActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TopBarHelper(this, true).getTitleView().setText("优惠券");
        @SuppressWarnings("unchecked")
        List<ShipOrderFillCountPriceModel.CouponItem> coupons =
                (List<ShipOrderFillCountPriceModel.CouponItem>) getIntent().getSerializableExtra("couponItems");
        // A missing extra becomes an empty list, so the screen still shows the single no-coupon
        // row and the size check in the click handler still holds.
        final List<ShipOrderFillCountPriceModel.CouponItem> items = coupons == null ? new ArrayList<>() : coupons;
        List<String> rows = new ArrayList<>();
        for (ShipOrderFillCountPriceModel.CouponItem coupon : items) {
            rows.add(coupon.couponName + "  -¥" + coupon.saveMoney);
        }
        // Appended after all coupons, so its position equals items.size(), which the click handler
        // relies on.
        rows.add("不使用优惠券");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("isEditCoupon", false);
            result.putExtra("operateCoupon", true);
            // A position equal to items.size() is the no-coupon row, and then no code, saving or
            // total is put. E.g. with 2 coupons, position 2 sends only isEditCoupon and
            // operateCoupon.
            if (position < items.size()) {
                result.putExtra("sendCouponCode", items.get(position).couponCode);
                result.putExtra("saveMoney", items.get(position).saveMoney);
                result.putExtra("totalMoney", items.get(position).totalMoney);
            }
            // The same code 104 goes back for a coupon and for no coupon; only the presence of
            // sendCouponCode differs.
            setResult(104, result);
            finish();
        });
        setContentView(list);
    }
}
