/*
 * Shows a single-type list of coupons, each row built by an UnusableViewHolder that also receives
 * the coupon type given at construction. Data enters through replaceCoupons, which copies the
 * given list, and clearCoupons empties it. Neither method notifies RecyclerView, so the owner has
 * to trigger a redraw. Each bind looks up the coupon by position and passes it to the holder for
 * display and click handling.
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
import com.alsaria.coupon.mine_coupon_v2.viewholder.UnusableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MineCouponV2UnusableAdapter extends RecyclerView.Adapter {

    public MineCouponV2UnusableAdapter(Context context, String couponType) {
        this.context = context;
        this.couponType = couponType;
        this.inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until the first non-empty replaceCoupons; getItemCount and getCouponAt both handle that
     * case.
     */
    private List<MineCouponInfo.MineCouponBean> coupons;
    private String couponType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeId) {
        UnusableViewHolder holder = null;
        View view = inflater.inflate(R.layout.item_mine2_coupon, null, false);
        // Every holder receives the same coupon type, which stays fixed for this adapter's
        // lifetime.
        holder = new UnusableViewHolder(view, context, couponType);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UnusableViewHolder unusableViewHolder = (UnusableViewHolder)holder;
        MineCouponInfo.MineCouponBean couponAt = getCouponAt(position);
        unusableViewHolder.bind(couponAt);
        unusableViewHolder.setClickListener(couponAt);
    }

    private MineCouponInfo.MineCouponBean getCouponAt(int position) {
        MineCouponInfo.MineCouponBean bean = null;
        // With no list set, a bind passes null to the holder.
        if (coupons == null || coupons.size() < 1) {
            return null;
        }

        bean = coupons.get(position);

        return bean;
    }


    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(coupons)) {
            return 0;
        } else {
            return coupons.size();
        }
    }

    public void clearCoupons() {
        if (CollectionUtils.isEmpty(coupons)) {
            return;
        }

        coupons.clear();
    }

    public void replaceCoupons(List<MineCouponInfo.MineCouponBean> coupons) {
        // A null or empty argument is ignored, so this method cannot empty the adapter;
        // clearCoupons does that.
        if (CollectionUtils.isEmpty(coupons)) {
            return;
        }

        if (!CollectionUtils.isEmpty(coupons)) {
            // A fresh list is allocated on each call, so a list previously returned by getCoupons
            // no longer follows the adapter's contents.
            this.coupons = new ArrayList<MineCouponInfo.MineCouponBean>();
        }

        this.coupons.clear();
        this.coupons.addAll(coupons);
    }


    /**
     * Returns the internal list itself, or null before any data has been set.
     */
    public List<MineCouponInfo.MineCouponBean> getCoupons() {
        return coupons;
    }

}
