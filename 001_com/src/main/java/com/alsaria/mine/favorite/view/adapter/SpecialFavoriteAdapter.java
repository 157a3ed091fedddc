/*
 * Shows favourites in swipeable rows built around GrouponFavoriteHolder, with the row structure
 * and swipe binding shared by the FavoriteAdapter subclasses. A tap on the body of an item whose
 * data source is "VST" opens SpecialDetailActivity with the product id, suppGoodsId and branchType
 * in a bundle. Other items get a not-found toast. The delete-menu actions are left to
 * FavoriteAdapter.onItemClick.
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
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.favorite.view.fragment.MineBaseFavoriteFragment;
import com.alsaria.mine.favorite.view.item.GrouponFavoriteHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

public class SpecialFavoriteAdapter extends FavoriteAdapter {

    public SpecialFavoriteAdapter(Context context, MineBaseFavoriteFragment fragment) {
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

        GrouponFavoriteHolder vh = null;
        // A new row is a LinearLayout holding a MineScrollItemView whose content is the holder's
        // view, and the holder is kept on the layout's tag for reuse.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);
            vh = new GrouponFavoriteHolder();
            View topView = vh.createView(context);
            mMyScrollItemView.getContentLayout().addView(topView);
            layout.addView(mMyScrollItemView);
            layout.setTag(vh);
        } else {
            vh = (GrouponFavoriteHolder) convertView.getTag();
        }
        // Re-registers the scroll view under this position so hasOpenItem and the swipe callbacks
        // see the current row.
        itemViews.put(position, ((MineScrollItemView) ((LinearLayout) convertView).getChildAt(0)));
        itemViews.get(position).setAdapter(this);
        // 滚动事件的处理
        bindScrollItem(convertView, position);
        // This holder's bindData takes an extra leading flag, passed as false; the last argument
        // is false only for the final row.
        vh.bindData(favorite, false, position != favorites.size() - 1);

        return convertView;
    }


    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        AppLogger.logInfo("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);
        if (position >= 0 && position <= favorites.size()) {
            // secondTagId marks the item body, and only items whose data source is "VST" can open
            // the detail screen.
            if (id == MineScrollItemView.secondTagId) {
                if ("VST".equals(favorites.get(position).getDataFrom())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", favorites.get(position).objectId);
                    bundle.putString("suppGoodsId", favorites.get(position).suppGoodsId);
                    bundle.putString("branchType", favorites.get(position).branchType);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                } else {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.order_not_exist), 1);
                }
            } else {
                super.onItemClick(view, position);
            }
        }
    }
}
