/*
 * Favorites adapter for holiday products. getView creates or reuses a row (a LinearLayout holding
 * a MineScrollItemView whose content comes from a HolidayItemHolder), caches the swipe view by
 * position, applies the swipe state, and then binds the data. A click on the row content opens the
 * holiday detail page only for items whose data source is "VST"; other items show a "not exist"
 * toast. Open and cancel clicks are passed to the base class.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.util.AppInfo;
import com.alsaria.mine.R;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;
import com.alsaria.resource.other.MineFavoritePageInfo.FavoriteData;
import com.alsaria.search.holder.HolidayItemHolder;
import com.alsaria.util.ToastUtil;

public class MineFavoriteHolidayAdapter extends MineFavoriteBaseAdapter {
    public MineFavoriteHolidayAdapter(Context context) {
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


        HolidayItemHolder mHolidayItemHolder;
        View view = null;
        // A new row is built as LinearLayout, then MineScrollItemView, then the holder's content
        // view. The holder is stored as the tag so that a recycled convertView can return it
        // without rebuilding.
        if (convertView == null) {
            LinearLayout mIndexLinearLayout = new LinearLayout(context);
            view = mIndexLinearLayout;
            MineScrollItemView myScrollItemView = new MineScrollItemView(context);

            mHolidayItemHolder = new HolidayItemHolder();
            View content = mHolidayItemHolder.createView(context);
            myScrollItemView.getContentLayout().addView(content);
            mIndexLinearLayout.addView(myScrollItemView);
            mIndexLinearLayout.setTag(mHolidayItemHolder);
        } else {
            view = convertView;
            mHolidayItemHolder = (HolidayItemHolder) convertView.getTag();
        }

        // The cache is keyed by position. setAdapter links the row back to this adapter.
        scrollItemViews.put(position, (MineScrollItemView) ((LinearLayout) view).getChildAt(0));
        scrollItemViews.get(position).setAdapter(this);
        // The swipe state is bound before the item data, using the same position.
        bindScrollItem(view, position);
        mHolidayItemHolder.bind(favoriteData);
        return view;
    }

    @Override
    public void handleItemClick(View v, int position) {
        int id = v.getId();
        // Clicks whose position is outside the current list, for example after items were removed,
        // are ignored.
        if(position < 0 || position >= favoriteList.size()) {
            return;
        }
        if(id == MineScrollItemView.ID_CONTENT) {
            FavoriteData favoriteDataTemp = favoriteList.get(position);
            // Calling equals on the constant stays null-safe when the data source is missing.
            if("VST".equals(favoriteDataTemp.getDataFrom())) {
                // The selected item is stored in AppInfo before the detail page is opened.
                AppInfo.setFavoriteData(favoriteDataTemp);
                Bundle bundle = new Bundle();
                // The detail page receives the product id, destination id and image URL under
                // these keys.
                bundle.putString("productId", favoriteList.get(position).objectId);
                bundle.putString("productDestId", favoriteList.get(position).productDestId);
                bundle.putString("shareImage_url",favoriteList.get(position).objectImageUrl);
                BundleRouteUtils.gotoHolidayDetail(context, bundle);
            } else {
                // Items from any other source show the order_not_exist string as a long toast.
                ToastUtil.showToast(context, R.drawable.face_fail, context.getString(R.string.order_not_exist),
                        Toast.LENGTH_LONG);
            }
        } else {
            super.handleItemClick(v, position);
        }
    }

}
