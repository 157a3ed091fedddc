/*
 * Holds the views of one horizontal coupon row: a nested RecyclerView for the coupons and a
 * two-part counter made of a current text and a total text. Both counter texts are preset when the
 * holder is built.
 */
package com.alsaria.coupon.mine_coupon_v2.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.coupon.R;

/**
 * 水平类型 ViewHolder
 */
public class HorizontalViewHolder extends RecyclerView.ViewHolder {

    public TextView totalItemText;
    public TextView currentItemText;
    public RecyclerView couponRecyclerView;

    public HorizontalViewHolder(View itemView) {
        super(itemView);

        totalItemText = itemView.findViewById(R.id.coupon_hor_item_tv_total_item);
        // Presetting the counter here means a freshly created row shows "1" over "/1" before any
        // other value is written.
        totalItemText.setText("/1");
        currentItemText = itemView.findViewById(R.id.coupon_hor_item_tv_current_item);
        currentItemText.setText("1");

        couponRecyclerView = itemView.findViewById(R.id.rv_usable_coupons_horizontal_type);
    }
}
