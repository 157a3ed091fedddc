/*
 * Lists a user's coupons as rows showing code, name, price and expiry, and marks the row whose
 * code equals selectedCode as chosen. The owner fills the list through setCoupons and changes the
 * choice through setSelectedCode. Each getView reads both fields. Neither setter calls
 * notifyDataSetChanged, so the caller must trigger a redraw. Tapping the action text on an
 * ordinary row passes that coupon's code to a UseCoupon listener. On the chosen row it hands
 * control to a CancelUseCoupon listener instead, and both listeners are built around the fragment.
 */
package com.tellevio.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.fragment.UseCouponFragment;
import com.tellevio.android.fragment.UseCouponFragment.CancelUseCoupon;
import com.tellevio.android.fragment.UseCouponFragment.UseCoupon;
import com.tellevio.android.model.MineCouponInfo;

import java.util.ArrayList;
import java.util.List;

public class UseCouponListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setCoupons is called.
     */
    List<MineCouponInfo.MineCouponData> coupons = new ArrayList<MineCouponInfo.MineCouponData>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the code of the coupon drawn as chosen. A null or empty value marks no row.
     */
    private String selectedCode;
    /**
     * Supplies the resources for the action icons and is passed to both click listeners.
     */
    UseCouponFragment fragment;


    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    public UseCouponListAdapter(Context context, String selectedCode, UseCouponFragment fragment){
        this.context = context;
        this.selectedCode = selectedCode;
        this.fragment = fragment;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return coupons.size();
    }

    public MineCouponInfo.MineCouponData getCoupon(int position){
        // Indexes straight into coupons, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MineCouponInfo.MineCouponData data = getCoupon(position);
        CouponViewHolder holder;
        // Inflates a row once and caches its child views in a holder kept as the view's tag.
        // Recycled rows reuse that holder and skip the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.couponitem, null);
            holder = new CouponViewHolder();
            holder.layout = (LinearLayout)convertView.findViewById(R.id.coupon_layout);
            holder.codeText = (TextView)convertView.findViewById(R.id.coupon_code_text);
            holder.nameText = (TextView)convertView.findViewById(R.id.coupon_name_text);
            holder.priceText = (TextView)convertView.findViewById(R.id.coupon_price_text);
            holder.expiryText = (TextView)convertView.findViewById(R.id.coupon_expiry_text);
            holder.actionText = (TextView)convertView.findViewById(R.id.coupon_action_text);
            convertView.setTag(holder);
        }
        else
            holder = (CouponViewHolder)convertView.getTag();

        // A null entry skips binding, so a recycled row keeps whatever coupon it last displayed.
        if(data != null){
            holder.codeText.setText("优惠券号：" + data.code);
            SpannableString sbStr = new SpannableString(data.name);
            if(data.onlyWireless){
                // A space and a four-character label are appended, and both spans cover only the
                // last four characters, leaving the space unstyled. For a three-character name the
                // string is 8 long and the spans run from index 4 to 8.
                sbStr = new SpannableString(data.name + " 无线专享");
                BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor("#5598DC"));
                sbStr.setSpan(span, sbStr.length() - 4, sbStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.WHITE);
                sbStr.setSpan(span1, sbStr.length() - 4, sbStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.nameText.setText(sbStr);
            holder.priceText.setText(data.price);
            holder.expiryText.setText("有效期：" + data.expiredDate);
            // TextUtils.isEmpty handles the null case before equals is called. A row counts as
            // chosen only when its code equals selectedCode exactly.
            if(!TextUtils.isEmpty(selectedCode) && selectedCode.equals(data.code)){
            	holder.layout.setBackgroundResource(R.drawable.coupon_use_bg);
                holder.actionText.setText("已选择");
                Drawable dr = fragment.getResources().getDrawable(R.drawable.coupon_use_icon_selected);
                // Drawables set through setCompoundDrawables need explicit bounds; sizing them to
                // their minimum width and height makes the icon visible.
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                holder.actionText.setCompoundDrawables(dr, null, null, null);
                // A new listener is attached on every bind. This replaces the one a recycled row
                // carried from its previous position.
                holder.actionText.setOnClickListener(new CancelUseCoupon(fragment, fragment));
            }
            else{
            	 // Clears the highlight background that a recycled row may still carry from having
            	 // been the chosen one.
            	 SDKUtil.setBackground(holder.layout, null);
                 holder.actionText.setText("使用");
                Drawable dr = fragment.getResources().getDrawable(R.drawable.coupon_use_icon);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                holder.actionText.setCompoundDrawables(dr, null, null, null);
                // The listener captures this row's coupon code together with a fixed string
                // argument.
                holder.actionText.setOnClickListener(new UseCoupon(fragment, context, data.code, "100003",fragment));
            }
        }
        return convertView;
    }

    public void setCoupons(List<MineCouponInfo.MineCouponData> couponList){
        // Stores the caller's list itself rather than a copy. getCount and getView read it
        // directly afterwards.
        this.coupons = couponList;
    }
    public void setSelectedCode(String selectedCode){
        this.selectedCode = selectedCode;
    }

	/**
	 * Caches a row's child views so that rebinding a recycled row needs no further lookups.
	 */
	static class CouponViewHolder {
		LinearLayout layout;
		TextView codeText;
		TextView nameText;
		TextView priceText;
		TextView expiryText;
		TextView actionText;
	}
}
