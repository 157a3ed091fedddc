/*
 * Favorites adapter for hotels. Rows are built the same way as in the other favorite adapters,
 * with content from a HotelItemHolder that is bound with a second argument of true. A click on the
 * row content stores the item in AppInfo and always opens a detail view, with no data-source
 * check. The item's hotel detail URL opens through WebNavigator when it is non-empty. Otherwise
 * the hotel detail activity is opened by route with the product id and hotel name. Other clicks go
 * to the base class for open and cancel handling.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.navigation.WebNavigator;
import com.alsaria.base.util.AppInfo;
import com.alsaria.mine.favorite.view.holder.HotelItemHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;
import com.alsaria.resource.other.MineFavoritePageInfo.FavoriteData;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class MineFavoriteHotelAdapter extends MineFavoriteBaseAdapter {

    public MineFavoriteHotelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // An empty list produces no row.
        if (null == favoriteList || favoriteList.size() <= 0) {
            return null;
        }
        if (position < 0 || position > favoriteList.size()) {
            return null;
        }
        FavoriteData favoriteData = favoriteList.get(position);
        if(favoriteData == null) {
            return null;
        }


        HotelItemHolder mHotelHolder;
        View view= null;
        // A new row is built as a LinearLayout wrapping a MineScrollItemView that holds the
        // HotelItemHolder view. The holder is kept as the tag for reuse.
        if (convertView == null) {
            LinearLayout mIndexLinearLayout = new LinearLayout(context);
            view = mIndexLinearLayout;
            MineScrollItemView myScrollItemView = new MineScrollItemView(context);

            mHotelHolder = new HotelItemHolder();
            View content = mHotelHolder.createView(context);
            myScrollItemView.getContentLayout().addView(content);
            mIndexLinearLayout.addView(myScrollItemView);
            mIndexLinearLayout.setTag(mHotelHolder);
        } else {
            view = convertView;
            mHotelHolder = (HotelItemHolder) convertView.getTag();
        }

        // The swipe view is cached under this position and linked back to this adapter.
        scrollItemViews.put(position, (MineScrollItemView) ((LinearLayout) view).getChildAt(0));
        scrollItemViews.get(position).setAdapter(this);

        // The swipe state is applied before the hotel data is bound.
        bindScrollItem(view, position);
        mHotelHolder.bind(favoriteData, true);
        return view;
    }

    @Override
    public void handleItemClick(View v, int position) {
        int id = v.getId();
        LogUtil.debug("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);
        // Out-of-range positions are ignored, for example when a stale click arrives after the
        // list changed.
        if (position < 0 || position >= favoriteList.size()) {
            return;
        }
        if (id == MineScrollItemView.ID_CONTENT) {
            FavoriteData favoriteDataTemp = favoriteList.get(position);
            // The item is stored in AppInfo before either navigation path runs.
            AppInfo.setFavoriteData(favoriteDataTemp);
            String hotelDetailUrl = favoriteList.get(position).getHotelDetailUrl();
            // A non-empty detail URL takes priority; only an empty or missing URL falls back to
            // the native activity.
            if (!StringUtils.isEmpty(hotelDetailUrl)) {
                WebNavigator.openUrl(context,
                        favoriteList.get(position).getHotelDetailUrl(), "",true);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", favoriteList.get(position).objectId);
                bundle.putString("hotel_name", favoriteList.get(position).objectName);
                // The destination activity receives its arguments as a nested Bundle under the
                // "bundle" extra.
                intent.putExtra("bundle", bundle);
                IntentNavigator.navigate(context, "hotel/HotelDetailActivity",
                        intent);
            }
        } else {
            // Open and cancel actions are handled by the shared base logic.
            super.handleItemClick(v, position);
        }
    }
}
