/*
 * List adapter for ticket favorites, built on FavoriteAdapter. Each row is a LinearLayout that
 * wraps a MineScrollItemView, and a TicketFavoriteHolder builds and fills the row content. A click
 * on the view with MineScrollItemView.secondTagId opens the ticket detail for "VST" data and shows
 * a not-found toast otherwise. Every other click is handled by FavoriteAdapter.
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
import com.alsaria.mine.favorite.view.item.TicketFavoriteHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

public class MineFavoriteTicketAdapter extends FavoriteAdapter {
	
	
	public MineFavoriteTicketAdapter(Context context,MineBaseFavoriteFragment fragment) {
		super(context,fragment);
    }
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLogger.logInfo("MineFavoriteTicketAdapter getView position:"+position+",showRightViewPosition:"+selectedPosition);
        // An empty or null list, or a position outside the list, yields no row view.
        if(favorites == null || favorites.size() <= 0 || position < 0 || position > favorites.size()){
            return null;
        }
        FavoriteData favoriteData = favorites.get(position);
        if(favoriteData == null){
            return null;
        }
        // A new row is built only when there is no recycled view. The holder rides on the outer
        // layout's tag so that recycled rows reuse it.
        if (null == convertView) {
        	LinearLayout linear = new LinearLayout(context);
        	convertView = linear;
        	MineScrollItemView itemView = new MineScrollItemView(context);
        	TicketFavoriteHolder holder = new TicketFavoriteHolder();
        	itemView.getContentLayout().addView(holder.createView(context, false));
        	linear.addView(itemView);
    		linear.setTag(holder);
        } 
    	TicketFavoriteHolder holder = (TicketFavoriteHolder)((LinearLayout)convertView).getTag();
        // Each bind registers the row's scroll view under its current position in itemViews and
        // gives it this adapter, so a recycled view is re-registered under its new position.
        itemViews.put(position, ((MineScrollItemView)((LinearLayout)convertView).getChildAt(0)));
        itemViews.get(position).setAdapter(this);
        bindScrollItem(convertView,position);
        // The flag is false only for the last row. With 5 favorites, position 4 passes false and
        // positions 0 to 3 pass true.
        holder.bindData(favoriteData,!(position == favorites.size() - 1));
        return convertView;
    }
	
	@Override
	public void onItemClick(View v, int position) {
		int viewId = v.getId();
		AppLogger.logInfo("MineFavoriteTicketAdapter mOnMyScrollClickListener position:"+position+",id:"+viewId);
        // Clicks for positions outside the list are ignored.
        if(position < 0 || position >= favorites.size()){
            return;
        }
        if(viewId == MineScrollItemView.secondTagId){
            // 跳转门票详情
			if("VST".equals(favorites.get(position).getDataFrom())){
				Bundle bundle = new Bundle();
				bundle.putString("productId", getFavorite(position).objectId);
				Intent intent = new Intent();
				intent.putExtra("bundle", bundle);
				SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
			}else{
				ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.order_not_exist), 1);
			}
        }else{
            super.onItemClick(v,position);
        }
	}
	
	
}
