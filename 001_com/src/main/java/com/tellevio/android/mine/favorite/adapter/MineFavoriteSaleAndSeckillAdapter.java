/*
 * Shows sale and flash-sale favorites as swipeable rows and opens the special detail screen for a
 * tapped item. Each row is an outer LinearLayout holding a MineScrollItemView, whose content area
 * holds a GoupListHoldView's view, and the hold view is cached as the outer layout's tag. For each
 * position, getView links the data to its scroll view and this adapter, lets the base adapter bind
 * the row, then binds the data. Content taps open the detail only for "VST" items, and other
 * clicks go to the base adapter.
 */
package com.tellevio.android.mine.favorite.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.holdView.GoupListHoldView;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.favorite.MineScrollItemView;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;

public class MineFavoriteSaleAndSeckillAdapter extends MineFavoriteBaseAdapter {

    public MineFavoriteSaleAndSeckillAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Remains null, and is returned as null, when the list is empty or the item is null.
        View convertView02 = null;

        if (favoriteList != null && favoriteList.size() > 0 && position >= 0 && position <= favoriteList.size()) {
            FavoriteData data = favoriteList.get(position);
            if (null != data) {

                GoupListHoldView holdView;
                // A recycled view is assumed to carry a GoupListHoldView tag, because this adapter
                // creates every row the same way.
                if (convertView == null) {
                    LinearLayout parentLayout = new LinearLayout(context);
                    convertView02 = parentLayout;
                    MineScrollItemView layout = new MineScrollItemView(context);
                    holdView = new GoupListHoldView();
                    layout.getContentLayout().addView(holdView.createView(context));
                    parentLayout.addView(layout);
                    parentLayout.setTag(holdView);
                } else {
                    convertView02 = convertView;
                    holdView = (GoupListHoldView) convertView02.getTag();
                }
                // Saves the row's swipe container on the data item so it can be found from the
                // item later.
                data.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView02).getChildAt(0);
                data.scrollItemView.setAdapter(this);
                bindScrollItem(convertView02, position);
                // Passes false as the hold view's second argument, where the hotel adapter passes
                // true.
                holdView.bindData(data, false);
            }
        }

        return convertView02;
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
        	FavoriteData data = favoriteList.get(position);
        	// Items from any source other than "VST" get a failure toast instead of a detail page.
        	if("VST".equals(data.getDataFrom())){
				AppInfoUtil.recordFavoriteClick(data);
				// The product id, supplier goods id and branch type go into a Bundle that is
				// nested under the "bundle" extra.
				Intent intent = new Intent(context, SpecialDetailBaseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("productId", favoriteList.get(position).objectId);
				bundle.putString("suppGoodsId", favoriteList.get(position).suppGoodsId);
				bundle.putString("branchType", favoriteList.get(position).branchType);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
        	}else{
        		ToastUtil.show(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), Toast.LENGTH_LONG);
        	}
        } else {
            super.handleItemClick(view, position);
        }
    }
}
