/*
 * Binds hotel search results to list rows: image with a placeholder, name, rating, type, address,
 * distance, price, an optional tag, and a background that marks the selected row. Rows are
 * recycled, so each bind sets every view explicitly, including both the visibility branches and
 * the color branches.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.nearby.beans.CsaHotelListModel;

import java.util.ArrayList;
import java.util.List;

public class NearbyHotelAdapter extends BaseListAdapter<CsaHotelListModel.CsaHotelSearchBean> {

    private Context context7;

    /**
     * Starts with an empty list and the default hotel row layout.
     */
    public NearbyHotelAdapter(Context context) {
        this(context, new ArrayList<CsaHotelListModel.CsaHotelSearchBean>(), R.layout.nearby_hotel_adapteritem);
        this.context7 = context;
    }

    public NearbyHotelAdapter(Context context, List<CsaHotelListModel.CsaHotelSearchBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        this.context7 = context;
    }

    @Override
    public void bind(CommonViewHolder holder, int position, CsaHotelListModel.CsaHotelSearchBean item) {
        // 酒店图片
        String imageUrl = ImageUrlHelper.toImageUrl(item.getImages());
        holder.loadImageWithPlaceholder(R.id.hotelImage, R.drawable.comm_coverdefault_170, imageUrl);
        // 酒店信息
        holder.setText2(R.id.hotelName, item.getName());
        holder.setText2(R.id.rating, item.applauseRate + "%").setText2(R.id.rating,
                StringUtils.formatRate(item.applauseRate));
        holder.setText2(R.id.level, item.getPlaceType());
        holder.setText2(R.id.address, item.getAddress());
        holder.setText2(R.id.distance, item.getDistance());
        holder.setText2(R.id.price, "¥" + item.getSellPrice());
        // 活动标签
        String tagName = item.getTagName();
        // TextUtils.isEmpty treats null and "" alike, so a hotel without a tag hides the view; the
        // else branch must show it again because a recycled row may have been hidden.
        if (TextUtils.isEmpty(tagName)) {
            holder.setVisible(R.id.tag, false);
        } else {
            holder.setVisible(R.id.tag, true);
            holder.setText2(R.id.tag, tagName);
        }
        int color;
        if (item.isSelected()) {
            // getColor(int, Theme) exists only from API 23 (M), so older devices use the
            // single-argument form. Selected rows get color_dddddd and all others white; the white
            // branch resets rows reused from a selected item.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context7.getResources().getColor(R.color.color_dddddd, null);
            } else {
                color = context7.getResources().getColor(R.color.color_dddddd);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context7.getResources().getColor(android.R.color.white, null);
            } else {
                color = context7.getResources().getColor(android.R.color.white);
            }
        }
        holder.getItemView().setBackgroundColor(color);
    }

    /**
     * Returns the items reference itself, not a copy.
     */
    public List<CsaHotelListModel.CsaHotelSearchBean> getHotelList() {
        return items;
    }


}
