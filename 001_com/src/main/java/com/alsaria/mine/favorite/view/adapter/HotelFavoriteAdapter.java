/*
 * Shows hotel favourites in swipeable rows built around HotelFavoriteHolder, with the same row
 * structure and swipe binding as the other FavoriteAdapter subclasses. A tap on the item body
 * opens the item's hotel detail URL in the web view when it has one. Otherwise it opens the native
 * hotel detail screen with the product id and hotel name in a bundle. The delete-menu actions are
 * left to FavoriteAdapter.onItemClick.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.favorite.view.fragment.MineBaseFavoriteFragment;
import com.alsaria.mine.favorite.view.item.HotelFavoriteHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

public class HotelFavoriteAdapter extends FavoriteAdapter {

    public HotelFavoriteAdapter(Context context, MineBaseFavoriteFragment fragment) {
        super(context, fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when there is no data, the position is negative, or the entry is null.
        if (favorites == null || favorites.size() <= 0 || position < 0 || position > favorites.size()) {
            return null;
        }
        FavoriteData favorite = favorites.get(position);
        if (favorite == null) {
            return null;
        }

        HotelFavoriteHolder vh = null;
        // A new row is a LinearLayout holding a MineScrollItemView whose content is the holder's
        // view, and the holder is kept on the layout's tag for reuse.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);
            vh = new HotelFavoriteHolder();
            View topView = vh.createView(context);
            mMyScrollItemView.getContentLayout().addView(topView);
            layout.addView(mMyScrollItemView);
            layout.setTag(vh);
        } else {
            vh = (HotelFavoriteHolder) convertView.getTag();
        }
        // Registers the scroll view under its current position for hasOpenItem; a recycled row
        // overwrites the slot of its new position.
        itemViews.put(position, ((MineScrollItemView) ((LinearLayout) convertView).getChildAt(0)));
        itemViews.get(position).setAdapter(this);
        // 滚动事件的处理
        bindScrollItem(convertView, position);
        // The second argument is false only for the last row; e.g. with 3 items, position 2.
        vh.bindData(favorite, position != favorites.size() - 1);

        return convertView;
    }


    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        AppLogger.logInfo("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);
        if (position >= 0 && position <= favorites.size()) {
            if (id == MineScrollItemView.secondTagId) {
                // The detail URL takes priority, and the native screen is used only when the URL
                // is empty.
                if (!StringUtils.isEmpty(favorites.get(position).getHotelDetailUrl())) {
                    openWebView(context, favorites.get(position).getHotelDetailUrl(), "", true);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", favorites.get(position).objectId);
                    bundle.putString("hotel_name", favorites.get(position).objectName);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "hotel/HotelDetailActivity", intent);
                }
            } else {
                super.onItemClick(view, position);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the web view start from a non-Activity context; the title and
     * action-bar flag are passed through as given.
     */
    private static void openWebView(Context ctx, String url, String title, boolean isShowActionBar) {
        Intent toHomeSmart = new Intent();
        toHomeSmart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toHomeSmart.putExtra("url", url);
        toHomeSmart.putExtra("title", title);
        toHomeSmart.putExtra("isShowActionBar", isShowActionBar);
        SchemaRouter.openSchemaWithIntent(ctx, "hybrid/WebViewActivity", toHomeSmart);
    }
}
