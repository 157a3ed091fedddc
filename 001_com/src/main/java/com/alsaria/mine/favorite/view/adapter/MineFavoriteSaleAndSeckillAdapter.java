/*
 * Favorites adapter for sale and flash-sale items. Rows are built like the other favorite
 * adapters, with content from a SaleItemHolder that is bound with a second argument of false. A
 * click on the row content opens the special detail activity by route only when the item's data
 * source is "VST". That activity receives the product id, supplier goods id and branch type. Items
 * from other sources show a "not exist" toast. Open and cancel clicks go to the base class.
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
import com.alsaria.mine.favorite.view.holder.SaleItemHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;
import com.alsaria.resource.other.MineFavoritePageInfo.FavoriteData;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;

public class MineFavoriteSaleAndSeckillAdapter extends MineFavoriteBaseAdapter {

    public MineFavoriteSaleAndSeckillAdapter(Context context) {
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
        if (null == favoriteData) {
            return null;
        }


        SaleItemHolder mSaleItemHolder;
        View view = null;
        // A new row is built as a LinearLayout wrapping a MineScrollItemView that holds the
        // SaleItemHolder view. The holder is stored as the tag so that recycled rows can reuse it.
        if (convertView == null) {
            LinearLayout mIndexLinearLayout = new LinearLayout(context);
            view = mIndexLinearLayout;
            MineScrollItemView myScrollItemView = new MineScrollItemView(context);

            mSaleItemHolder = new SaleItemHolder();
            View content = mSaleItemHolder.createView(context);
            myScrollItemView.getContentLayout().addView(content);
            mIndexLinearLayout.addView(myScrollItemView);
            mIndexLinearLayout.setTag(mSaleItemHolder);
        } else {
            view = convertView;
            mSaleItemHolder = (SaleItemHolder) convertView.getTag();
        }

        // The swipe view is cached by position and linked back to this adapter.
        scrollItemViews.put(position, (MineScrollItemView) ((LinearLayout) view).getChildAt(0));
        scrollItemViews.get(position).setAdapter(this);

        // The swipe state is applied before the sale data is bound.
        bindScrollItem(view, position);
        mSaleItemHolder.bind(favoriteData, false);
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
            FavoriteData favoriteDataTemp = favoriteList.get(position);
            // Only items from the "VST" source can open the detail page; the equals call on the
            // constant tolerates a null source.
            if ("VST".equals(favoriteDataTemp.getDataFrom())) {
                AppInfo.setFavoriteData(favoriteDataTemp);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", favoriteList.get(position).objectId);
                bundle.putString("suppGoodsId", favoriteList.get(position).suppGoodsId);
                bundle.putString("branchType", favoriteList.get(position).branchType);
                // The destination activity reads its arguments from a nested Bundle under the
                // "bundle" extra.
                intent.putExtra("bundle", bundle);
                IntentNavigator.navigate(context, "special/SpecialDetailBaseActivity",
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
