/*
 * Shows a list of coupons, inflating one row per MineCouponData with its code, name, price and
 * expiry. Each row also has a marker that is visible only for wireless-only coupons. The
 * constructor keeps only an inflater. setCoupons swaps the list without notifying observers, so
 * callers call notifyDataSetChanged afterwards.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.MineCouponInfo;

import java.util.ArrayList;
import java.util.List;

public class MineCouponListAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setCoupons runs. It must stay non-null, because
     * getCount calls size() on it.
     */
    List<MineCouponInfo.MineCouponData> coupons = new ArrayList<MineCouponInfo.MineCouponData>();
    private LayoutInflater inflater;

    /**
     * Only the inflater is taken from the context; browseProduct is not stored.
     */
    public MineCouponListAdapter(Context context, String browseProduct) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return (MineCouponInfo.MineCouponData) getCoupon(position);
    }

    public MineCouponInfo.MineCouponData getCoupon(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 优惠劵详情
        MineCouponInfo.MineCouponData couponData = getCoupon(position);
        CouponViewHolder holder;
        // Inflates a row once and caches its five TextViews in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_mine_favorable_coupon_item, null);
            holder = new CouponViewHolder();
            holder.couponCodeText = (TextView) convertView.findViewById(R.id.ticket_style_name);
            holder.couponNameText = (TextView) convertView.findViewById(R.id.ticket_style_TextView);
            holder.priceText = (TextView) convertView.findViewById(R.id.coupon_value_TextView);
            holder.expiryText = (TextView) convertView.findViewById(R.id.coupon_date_TextView);
            holder.wirelessText = (TextView) convertView.findViewById(R.id.tv_wireless);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled row showing the previous coupon's text.
        if (couponData != null) {
            holder.couponCodeText.setText("优惠券号：" + couponData.code);
            holder.priceText.setText(couponData.price);
            holder.expiryText.setText("有效期：" + couponData.expiredDate);
            holder.couponNameText.setText(couponData.name);
            holder.wirelessText.setVisibility(View.INVISIBLE);

            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // it shows.
            if (couponData.onlyWireless) {
                holder.wirelessText.setVisibility(View.VISIBLE);
            } else {
                holder.wirelessText.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    public void setCoupons(List<MineCouponInfo.MineCouponData> coupons) {
        // Stores the caller's list reference and does not notify observers.
        this.coupons = coupons;
    }

	static class CouponViewHolder {
		TextView couponCodeText;
		TextView couponNameText;
		TextView priceText;
		TextView expiryText;
		TextView wirelessText;
	}
}
