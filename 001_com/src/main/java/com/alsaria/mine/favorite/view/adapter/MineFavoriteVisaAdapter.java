/*
 * List adapter for visa favorites, built on FavoriteAdapter, with rows built like the ticket list
 * but content from VisaFavoriteHolder. A click on the view with MineScrollItemView.secondTagId
 * opens h5Url in a web view when it is set. Without a URL, "VST" data opens the visa detail, and
 * any other source shows a not-found toast. Every other click is handled by FavoriteAdapter.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.favorite.view.fragment.MineBaseFavoriteFragment;
import com.alsaria.mine.favorite.view.item.VisaFavoriteHolder;
import com.alsaria.mine.favorite.view.widget.MineScrollItemView;

public class MineFavoriteVisaAdapter extends FavoriteAdapter {
       
    public MineFavoriteVisaAdapter(Context context,
        MineBaseFavoriteFragment fragment) {
        super(context,fragment);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns null for a null or empty list or for an out-of-range position.
        if(favorites == null || favorites.size() <= 0
            || position < 0 || position > favorites.size()){
            return null;
        }
        FavoriteData favoriteData = favorites.get(position);
        AppLogger.logInfo("MineFavoriteVisaAdapter FavoriteData item:"+favoriteData);
        if(favoriteData == null){
            return null;
        }
        // The row shell and its VisaFavoriteHolder are created once per recycled view and found
        // again later through the layout's tag.
        if (null == convertView) {
        	LinearLayout linear = new LinearLayout(context);
        	convertView = linear;
        	MineScrollItemView itemView = new MineScrollItemView(context);
        	VisaFavoriteHolder holder = new VisaFavoriteHolder();
        	itemView.getContentLayout().addView(holder.createView(context));
        	linear.addView(itemView);
    		linear.setTag(holder);
        } 
    	VisaFavoriteHolder holder = (VisaFavoriteHolder)((LinearLayout)convertView).getTag();
        // Re-registers the row's scroll view under its current position and gives it this adapter
        // on every bind.
        itemViews.put(position, ((MineScrollItemView)((LinearLayout)convertView).getChildAt(0)));
        itemViews.get(position).setAdapter(this);
        bindScrollItem(convertView,position);
        // The last row passes false here. Every earlier row passes true.
        holder.bindData(favoriteData,!(position == favorites.size() - 1));
        return convertView;
    }
    
	@Override
	public void onItemClick(View v, int position) {
        int viewId = v.getId();
        AppLogger.logInfo("MineFavoriteVisaAdapter onScrollClick position:"+position+",id:"+viewId);
        // Positions outside the list are ignored.
        if(position < 0 || position >= favorites.size()){
            return;
        }
        if(viewId == MineScrollItemView.secondTagId){
            FavoriteData data = favorites.get(position);
            // A non-empty h5Url takes priority, so such a favorite opens the web page whatever its
            // data source.
            if (!StringUtils.isEmpty(data.h5Url)) {
                PayNavigationHelper.openWebView(context, data.h5Url, false);
			}else{
				if("VST".equals(data.getDataFrom())){
					// The visa detail receives the favorite's objectId under the key "goodsId".
					Bundle vb = new Bundle();
	                vb.putString("goodsId", favorites.get(position).objectId);
	                OrderTypeChecks.openVisaDetail(context, vb);
				}else{
	          ToastUtils.showToast(context, R.drawable.comm_face_fail, context.getString(R.string.order_not_exist), 1);
	        }
			}
        }else{
            super.onItemClick(v,position);
        }
	}
   
}
