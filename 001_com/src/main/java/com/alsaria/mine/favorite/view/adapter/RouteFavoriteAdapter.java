/*
 * Shows holiday route favourites in swipeable rows built around HolidayFavoriteHolder, with the
 * row structure and swipe binding shared by the FavoriteAdapter subclasses. On a tap on the item
 * body, a non-blank h5Url opens in the web view with its action bar hidden. Without one, items
 * whose data source is "VST" open the native holiday detail screen and other items get a not-found
 * toast. Every other action goes to FavoriteAdapter.onItemClick.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.favorite.view.fragment.MineBaseFavoriteFragment;
import com.alsaria.mine.favorite.view.item.HolidayFavoriteHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

public class RouteFavoriteAdapter extends FavoriteAdapter {

    public RouteFavoriteAdapter(Context context, MineBaseFavoriteFragment fragment) {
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

        HolidayFavoriteHolder vh = null;
        // The row must be a LinearLayout with the MineScrollItemView as child 0, because
        // bindScrollItem and the itemViews line read it back that way.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);
            vh = new HolidayFavoriteHolder();
            View topView = vh.createView(context);
            mMyScrollItemView.getContentLayout().addView(topView);
            layout.addView(mMyScrollItemView);
            layout.setTag(vh);
        } else {
            vh = (HolidayFavoriteHolder) convertView.getTag();
        }
        // Keyed by position, so a recycled row is re-registered and made to report its actions to
        // this adapter.
        itemViews.put(position, ((MineScrollItemView) ((LinearLayout) convertView).getChildAt(0)));
        itemViews.get(position).setAdapter(this);
        // 滚动事件的处理
        bindScrollItem(convertView, position);
        // The second argument is false only for the final row; e.g. with 4 items, position 3.
        vh.bindData(favorite, position != favorites.size() - 1);

        return convertView;
    }

    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        // Negative positions are ignored, and actions other than the body tap go to the base
        // class.
        if (position >= 0 && position <= favorites.size()) {
            if (id == MineScrollItemView.secondTagId) {
                FavoriteData favorite = favorites.get(position);
                // The H5 page takes priority over the native screen whenever h5Url has text.
                if (!StringUtils.isBlank(favorite.h5Url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", favorite.h5Url);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    if ("VST".equals(favorites.get(position).getDataFrom())) {
                        // The native screen gets the product id, destination id and image URL in a
                        // bundle under the "bundle" extra.
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", favorites.get(position).objectId);
                        bundle.putString("productDestId", favorites.get(position).productDestId);
                        bundle.putString("shareImage_url", favorites.get(position).objectImageUrl);
                        Intent intent = new Intent();
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);
                    } else {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.order_not_exist), 1);
                    }
                }
            } else {
                super.onItemClick(view, position);
            }
        }
    }
}
