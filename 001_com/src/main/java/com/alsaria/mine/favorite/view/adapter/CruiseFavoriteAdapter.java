/*
 * Shows cruise favourites in swipeable rows and handles their row actions. getView wraps a
 * ShipFavoriteHolder view in a MineScrollItemView inside a LinearLayout, registers the scroll view
 * under its position in the base class's itemViews, applies the swipe state through
 * bindScrollItem, and then binds the data. A tap on the item body opens a web page for items whose
 * data source is "VST" and shows a not-found toast for others. Every other action falls through to
 * FavoriteAdapter.onItemClick.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.favorite.view.fragment.MineBaseFavoriteFragment;
import com.alsaria.mine.favorite.view.item.ShipFavoriteHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

public class CruiseFavoriteAdapter extends FavoriteAdapter {

    public CruiseFavoriteAdapter(Context context, MineBaseFavoriteFragment fragment) {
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


        ShipFavoriteHolder vh = null;
        // A new row is built as LinearLayout, then MineScrollItemView, then the holder's view; the
        // itemViews line and bindScrollItem both rely on the scroll view being child 0.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);
            vh = new ShipFavoriteHolder();
            View topView = vh.createView(context);
            mMyScrollItemView.getContentLayout().addView(topView);
            layout.addView(mMyScrollItemView);
            layout.setTag(vh);
        } else {
            vh = (ShipFavoriteHolder) convertView.getTag();
        }
        // itemViews is keyed by position, so a recycled row is registered again under its new
        // position, which lets hasOpenItem scan the rows.
        itemViews.put(position, ((MineScrollItemView) ((LinearLayout) convertView).getChildAt(0)));
        itemViews.get(position).setAdapter(this);
        // 滚动事件的处理
        bindScrollItem(convertView, position);
        // The second argument is true for every row but the last; e.g. with 5 items it is false
        // only at position 4.
        vh.bindData(favorite, position != favorites.size() - 1);

        return convertView;
    }


    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        AppLogger.logInfo("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);
        if (position >= 0 && position <= favorites.size()) {
            // secondTagId marks the item body; the other action ids are handled by the base class.
            if (id == MineScrollItemView.secondTagId) {
                if ("VST".equals(favorites.get(position).getDataFrom())) {
                    // The page address is built from the item's objectId, and the page opens with
                    // its action bar hidden.
                    Intent intent = new Intent();
                    intent.putExtra("url", "http://m.travelapp.example/youlun/cruise-" + favorites.get(position).objectId);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.order_not_exist), 1);
                }
            } else {
                super.onItemClick(view, position);
            }
        }
    }
}
