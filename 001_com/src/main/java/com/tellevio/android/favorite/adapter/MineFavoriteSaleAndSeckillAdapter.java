/*
 * List adapter for favorited sale and flash-sale items. Each row wraps a GoupListHoldView view in
 * a MineScrollItemView, which the base class manages for the delete panel; the holder binds the
 * entry with a false flag. A tap on the main body of a VST entry records it in history and opens
 * SpecialDetailBaseActivity; other entries get a not-exist toast. Other click ids go to the base
 * adapter.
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
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.holdView.GoupListHoldView;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.MineScrollItemView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.util.ToastUtil;

/**
 * 我的收藏 超值推荐及秒杀
 * 
 */
public class MineFavoriteSaleAndSeckillAdapter extends MineFavoriteBaseAdapter {

	/**
	 * 
	 * MineFavoriteSaleAndSeckillAdapter: 构造函数
	 * 
	 * @param context
	 */
	public MineFavoriteSaleAndSeckillAdapter(Context context) {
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

		GoupListHoldView holdView = null;
		// A new row is a LinearLayout holding a MineScrollItemView, with the holder's view in its
		// content layout and the holder kept in the tag.
		if (convertView == null) {
			convertView = new LinearLayout(context);

			MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);
			holdView = new GoupListHoldView();
			View surroundtem = holdView.createView(context);
			mMyScrollItemView.getContentLayout().addView(surroundtem);
			((LinearLayout) convertView).addView(mMyScrollItemView);
			convertView.setTag(holdView);
		} else {
			holdView = (GoupListHoldView) convertView.getTag();
		}

		// 初始化数据
		favoriteData.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView)
                .getChildAt(0);
		// The entry and the row's scroll view are linked to this adapter before the base class
		// applies the delete-panel state.
		favoriteData.scrollItemView.setAdapter(this);
		bindScrollItemView(convertView, position);

		holdView.bindFavorite(favoriteData, false);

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

		if (id == R.id.second_tag) {// 点击主体超值推荐
			MineFavoritePageInfo.FavoriteData data = favoriteDataList.get(position);
			// Entries whose data source is not VST get the order_not_exist toast instead of a
			// detail page.
			if ("VST".equals(data.getDataFrom())) {
				Utils.addFavoriteToHistory(data);
				{
					 Intent intent = new Intent(context, SpecialDetailBaseActivity.class);
					 Bundle bundle = new Bundle();
					 // The detail page needs the product id, supplier goods id and branch type
					 // together, passed in a Bundle under the extra key "bundle".
					 bundle.putString("productId",favoriteDataList.get(position).objectId);
					 bundle.putString("suppGoodsId",favoriteDataList.get(position).suppGoodsId);
					 bundle.putString("branchType",favoriteDataList.get(position).branchType);
					 intent.putExtra("bundle", bundle);
					 context.startActivity(intent);
				}

			} else// 资源文件已删除
			{
				ToastUtil.showToast(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), 1);
			}
		} else {
			super.handleItemClick(v, position);
		}

	}

}
