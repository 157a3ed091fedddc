/*
 * Shows hotel favorites as swipeable rows and opens the chosen hotel. Rows are built as an outer
 * LinearLayout holding a MineScrollItemView, whose content area holds the
 * FavoriteHotelListHoldView's view, and the hold view is tagged on the outer layout for reuse.
 * Tapping the content opens a web page when the item has a hotel detail URL, and
 * HotelDetailActivity otherwise. No data-source check is made before opening. Any other click goes
 * to the base adapter.
 */
package com.tellevio.android.mine.favorite.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.mine.favorite.holdview.FavoriteHotelListHoldView;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.favorite.MineScrollItemView;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 酒店收藏列表
 *
 * @Title: MineFavoriteHotelAdapter.java
 */
public class MineFavoriteHotelAdapter extends MineFavoriteBaseAdapter {

    public MineFavoriteHotelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the list is empty or the item is null, and the method then returns null.
        View tempConvertView = null;
        if (favoriteList != null && favoriteList.size() > 0 && position >= 0 && position <= favoriteList.size()) {
            FavoriteData data = favoriteList.get(position);

            if (null != data) {

                FavoriteHotelListHoldView holdView;
                // Builds a new row tree only when there is nothing to recycle. Otherwise the hold
                // view is taken back from the tag.
                if (convertView == null) {
                    LinearLayout parentLayout = new LinearLayout(context);
                    tempConvertView = parentLayout;
                    MineScrollItemView layout = new MineScrollItemView(context);
                    holdView = new FavoriteHotelListHoldView();
                    layout.getContentLayout().addView(holdView.createView(context));
                    parentLayout.addView(layout);
                    parentLayout.setTag(holdView);
                } else {
                    tempConvertView = convertView;
                    holdView = (FavoriteHotelListHoldView) tempConvertView.getTag();
                }
                // The first child of the outer layout is the swipe container. It is stored on the
                // data and pointed back at this adapter before binding.
                data.scrollItemView = (MineScrollItemView) ((LinearLayout) tempConvertView).getChildAt(0);
                data.scrollItemView.setAdapter(this);
                bindScrollItem(tempConvertView, position);
                // This adapter passes true as the second argument. What that flag changes is
                // decided inside the hold view.
                holdView.bindData(data, true);
            }
        }
        return tempConvertView;
    }

    @Override
    public void handleItemClick(View view, int position) {
        int id = view.getId();
        LogUtil.d("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);
        // Ignores positions outside the current list, such as a click that arrives after the list
        // has shrunk.
        if (position < 0 || position >= favoriteList.size()) {
            return;
        }
        if (id == MineScrollItemView.CONTENT_ID) {

            // The click is recorded for every content tap, whichever branch then opens the detail.
            AppInfoUtil.recordFavoriteClick(favoriteList.get(position));
            // A non-empty detail URL takes precedence and is opened through WebNavigator.
            if (!StringUtils.isEmpty(favoriteList.get(position).getHotelDetailUrl())) {
                WebNavigator.openUrl(context, favoriteList.get(position).getHotelDetailUrl(), "", true);
            } else {
                // Native fallback: the product id and hotel name are nested in a Bundle under the
                // "bundle" extra, so the activity must read them from that bundle.
                Intent intent = new Intent();
                intent.setClass(context, HotelDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("productId", favoriteList.get(position).objectId);
                bundle.putString("hotel_name", favoriteList.get(position).objectName);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }

        } else {
            super.handleItemClick(view, position);
        }
    }
}
