/*
 * List adapter for favorited hotels. Each row wraps a HotelListHoldView view in a
 * MineScrollItemView; the base class handles the delete panel and the holder binds the entry with
 * a true flag. A tap on the main body always records the entry in history and then opens either
 * the hotel's detail URL in a web view or the native HotelDetailActivity. Other click ids go to
 * the base adapter.
 */
package com.tellevio.android.favorite.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.holdView.HotelListHoldView;
import com.tellevio.android.hotel.activity.HotelDetailActivity;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.MineScrollItemView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 我的收藏 酒店适配器
 * 
 */
public class MineFavoriteHotelAdapter extends MineFavoriteBaseAdapter {

	/**
	 * 
	 * MineFavoriteHotelAdapter: 构造函数
	 * 
	 * @param context
	 */
	public MineFavoriteHotelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list gets a null view when the list is null or empty, the position is negative, or
		// the entry is null.
		if (favoriteDataList == null || favoriteDataList.size() <= 0 || position < 0 || position > favoriteDataList.size()) {
			return null;
		}
		MineFavoritePageInfo.FavoriteData favoriteData = favoriteDataList.get(position);
		if (favoriteData == null) {
			return null;
		}

		HotelListHoldView holdView = null;
		// A new row is a LinearLayout holding a MineScrollItemView, with the holder's view in its
		// content layout and the holder stored as the tag for recycling.
		if (convertView == null) {
			convertView = new LinearLayout(context);

			MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);
			holdView = new HotelListHoldView();
			View surroundtem = holdView.createView(context);
			mMyScrollItemView.getContentLayout().addView(surroundtem);
			((LinearLayout) convertView).addView(mMyScrollItemView);
			convertView.setTag(holdView);
		} else {
			holdView = (HotelListHoldView) convertView.getTag();
		}

		// 初始化数据
		favoriteData.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView)
                .getChildAt(0);
		// Links the entry and the row's scroll view to this adapter before the base class sets the
		// delete-panel state.
		favoriteData.scrollItemView.setAdapter(this);
		bindScrollItemView(convertView, position);
		holdView.bindFavorite(favoriteData,true);

		return convertView;
	}

	/**
	 * 点击子项
	 */
	@Override
	public void handleItemClick(View v, int position) {
		int id = v.getId();
		AppLogger.log("MineFavoriteTicketAdapter mOnMyScrollClickListener" + " position:" + position + ",id:" + id);
		// Positions outside the list are ignored, so the lookups below stay in range.
		if (position < 0 || position >= favoriteDataList.size()) {
			return;
		}

		if (id == R.id.second_tag) {// 点击主体
			// 展示详情（H5页面）
			Utils.addFavoriteToHistory(favoriteDataList.get(position));
			// A non-empty detail URL wins; otherwise HotelDetailActivity starts with the id and
			// hotel name in a Bundle stored under the extra key "bundle".
			if (!StringUtils.isEmpty(favoriteDataList.get(position).getHotelDetailUrl())) {
				Utils.startWebViewActivity(context, favoriteDataList.get(position).getHotelDetailUrl(), "", true);
			} else {
				// 酒店详情
				Intent intent = new Intent();
				intent.setClass(context, HotelDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("productId", favoriteDataList.get(position).objectId);
				bundle.putString("hotel_name", favoriteDataList.get(position).objectName);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		} else {
			super.handleItemClick(v, position);
		}

	}

}
