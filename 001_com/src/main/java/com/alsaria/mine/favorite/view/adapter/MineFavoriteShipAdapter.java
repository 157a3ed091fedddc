/*
 * Favorites adapter for ship products. Rows are built like the other favorite adapters, with
 * content from a ShipItemHolder. A click on the row content opens the ship detail activity by
 * route only when the item's data source is "VST", and passes only the product id. Items from
 * other sources show a "not exist" toast. Open and cancel clicks go to the base class, which
 * handles swiping a row open and cancelling the favorite.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.AppInfo;
import com.alsaria.mine.R;
import com.alsaria.mine.favorite.view.holder.ShipItemHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;
import com.alsaria.resource.other.MineFavoritePageInfo.FavoriteData;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;

public class MineFavoriteShipAdapter extends MineFavoriteBaseAdapter {

    public MineFavoriteShipAdapter(Context context) {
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

        ShipItemHolder mShipHolder;
        View view= null;
        // A new row is built as a LinearLayout wrapping a MineScrollItemView that holds the
        // ShipItemHolder view. The holder is kept as the tag for recycling.
        if (convertView == null) {
            LinearLayout mIndexLinearLayout = new LinearLayout(context);
            view = mIndexLinearLayout;
            MineScrollItemView myScrollItemView = new MineScrollItemView(context);

            mShipHolder = new ShipItemHolder();
            View content = mShipHolder.createView(context);
            myScrollItemView.getContentLayout().addView(content);
            mIndexLinearLayout.addView(myScrollItemView);
            mIndexLinearLayout.setTag(mShipHolder);
        } else {
            view = convertView;
            mShipHolder = (ShipItemHolder) convertView.getTag();
        }

        // The swipe view is cached by position and linked back to this adapter.
        scrollItemViews.put(position, (MineScrollItemView) ((LinearLayout) view).getChildAt(0));
        scrollItemViews.get(position).setAdapter(this);

        // The swipe state is applied before the ship data is bound.
        bindScrollItem(view, position);
        mShipHolder.bind(favoriteData);
        return view;
    }

    @Override
    public void handleItemClick(View v, int position) {
        int id = v.getId();
        LogUtil.debug("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);
        // Clicks at positions outside the current list are ignored.
        if (position < 0 || position >= favoriteList.size()) {
            return;
        }
        if (id == MineScrollItemView.ID_CONTENT) {
            FavoriteData favoriteData = favoriteList.get(position);
            // Only items from the "VST" source can open the detail page; the equals call on the
            // constant tolerates a null source.
            if ("VST".equals(favoriteData.getDataFrom())) {
                AppInfo.setFavoriteData(favoriteData);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", favoriteList.get(position).objectId);
                // The product id travels in a nested Bundle under the "bundle" extra.
                intent.putExtra("bundle", bundle);
                IntentNavigator.navigate(context, "ship/ShipDetailActivity",
                        intent);
            } else {
                // Items from any other source show the order_not_exist string as a long toast.
                ToastUtil.showToast(context, R.drawable.face_fail, context.getString(R.string.order_not_exist),
                        Toast.LENGTH_LONG);
            }
        } else {
            // Open and cancel actions are handled by the shared base logic.
            super.handleItemClick(v, position);
        }
    }
}
