/*
 * Feeds coupons to the horizontally scrolling row that the multi-type coupon list shows in its
 * header, with one fixed item layout per coupon. The adapter keeps its own list. The constructor
 * fills it with a copy, and replaceCoupons later swaps the contents and redraws. Each bind looks
 * up the coupon by position and hands it to the holder for display and click wiring.
 */
package com.alsaria.coupon.mine_coupon_v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.coupon.R;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.mine_coupon_v2.viewholder.InnerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MineCouponV2InnerAdapter extends RecyclerView.Adapter {

    /**
     * Never null, because it is created in the constructor and afterwards only cleared or appended
     * to; replaceCoupons relies on this when it calls addAll without a check.
     */
    private List<MineCouponInfo.MineCouponBean> coupons;
    private LayoutInflater inflater;
    private Context context;

    public MineCouponV2InnerAdapter(Context context, List<MineCouponInfo.MineCouponBean> coupons) {
        this.context = context;
        this.coupons = new ArrayList<MineCouponInfo.MineCouponBean>();

        // A null or empty argument leaves an empty list, so getItemCount reports 0.
        if (!CollectionUtils.isEmpty(coupons)) {
            this.coupons.addAll(coupons);
        }

        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item gets its layout params from the LayoutManager's
        // defaults; the multi adapter's manager sets the card width there.
        View view = inflater.inflate(R.layout.item_mine2_usable_coupon_hor_type, null, false);
        return new InnerViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InnerViewHolder innerViewHolder = (InnerViewHolder)holder;
        MineCouponInfo.MineCouponBean couponAt = getCouponAt(position);
        ((InnerViewHolder) holder).bind(couponAt);
        innerViewHolder.setClickListeners(couponAt);

    }

    private MineCouponInfo.MineCouponBean getCouponAt(int position) {
        MineCouponInfo.MineCouponBean bean = null;
        // Returns null for an empty list; otherwise the position must be in range, which holds
        // because RecyclerView only binds positions below getItemCount.
        if (coupons == null || coupons.size() < 1) {
            return null;
        }

        bean = coupons.get(position);

        return bean;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(coupons) ? 0 : coupons.size();
    }

    public void clearCoupons() {
        if (CollectionUtils.isEmpty(coupons)) {
            return;
        }

        coupons.clear();
    }

    public void replaceCoupons(List<MineCouponInfo.MineCouponBean> coupons) {
        // Clears and then appends, so the argument must not be null; notifyDataSetChanged makes
        // every card rebind.
        this.clearCoupons();
        this.coupons.addAll(coupons);

        this.notifyDataSetChanged();
    }
}
