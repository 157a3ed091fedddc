/*
 * Binds hotel list rows: image, name, rating, category, address, distance, price, an optional tag,
 * and a background showing whether the row is selected. When built from a context alone, the
 * adapter starts empty with the default row layout.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tellevio.android.R;
import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;
import com.alsaria.android.foundation.network.ImageUrlUtil;
import com.alsaria.android.foundation.uikit.adapter.CommonAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NearbyHotelAdapter extends CommonAdapter<Hotels> {
    private Context context;

    /**
     * Delegates with an empty list and the default row layout; context is then set again to the
     * same value.
     */
    public NearbyHotelAdapter(Context contex) {
        this(contex, new ArrayList<Hotels>(), R.layout.nearby_hotel_adapteritem);
        this.context = contex;
    }

    public NearbyHotelAdapter(Context context, List<Hotels> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position, Hotels item) {
        String imageUrl = ImageUrlUtil.getImageUrl(item.getImages());
        holder.setImage(R.id.hotelImage, R.drawable.comm_coverdefault_170, imageUrl);
        holder.setText(R.id.hotelName, item.getName());
        // goodRating gets a percent sign, so 92 shows as "92%".
        holder.setText(R.id.rating, item.goodRating + "%");
        holder.setText(R.id.level, item.getPlaceType());
        holder.setText(R.id.address, item.getAddress());
        holder.setText(R.id.distance, item.getDistance());
        holder.setText(R.id.price, item.getSellPrice());
        String tagName = item.getTagName();
        // The tag view is hidden for a null or empty tag name and shown otherwise, so a recycled
        // row never keeps a previous item's tag.
        if (TextUtils.isEmpty(tagName)) {
            holder.setVisible(R.id.tag, false);
        } else {
            holder.setVisible(R.id.tag, true);
            holder.setText(R.id.tag, tagName);
        }

        int color;
        // Selected items get color_dddddd and all others white, so recycled rows are always reset.
        // API 23 and later use the theme-taking getColor; older versions use the one-argument
        // form.
        if (item.isSelected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getResources().getColor(R.color.color_dddddd, null);
            } else {
                color = context.getResources().getColor(R.color.color_dddddd);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getResources().getColor(R.color.white, null);
            } else {
                color = context.getResources().getColor(R.color.white);
            }
        }
        holder.getConvertView().setBackgroundColor(color);
    }

    /**
     * Returns the adapter's own backing list, not a copy, so edits to it change the rows that get
     * bound.
     */
    public List<Hotels> getHotels() {
        return this.datas;
    }
}
