/*
 * List adapter for favorited holiday products. Each row wraps a HolidayListHoldView view inside a
 * MineScrollItemView so the base class can manage its delete panel, and then the holder binds the
 * entry. A tap on the main body of a VST entry records it in history and opens the holiday detail
 * page through PageRouter; any other entry gets a not-exist toast. Every other click id goes to
 * the base adapter.
 */
package com.tellevio.android.favorite.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.holdView.HolidayListHoldView;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.MineScrollItemView;
import com.alsaria.base.router.PageRouter;
import com.alsaria.util.ToastUtil;

/**
 * 我的收藏 度假适配器
 * 
 */
public class MineFavoriteHolidayAdapter extends MineFavoriteBaseAdapter {

	/**
	 * 
	 * MineFavoriteHolidayAdapter: 构造函数
	 * 
	 * @param context
	 */
	public MineFavoriteHolidayAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list gets a null view when the list is null or empty, the position is negative, or
		// the entry itself is null.
		if (favoriteDataList == null || favoriteDataList.size() <= 0 || position < 0 || position > favoriteDataList.size()) {
			return null;
		}
		MineFavoritePageInfo.FavoriteData favoriteData = favoriteDataList.get(position);
		if (favoriteData == null) {
			return null;
		}

		HolidayListHoldView holdView = null;
		// A new row is a LinearLayout holding a MineScrollItemView whose content layout holds the
		// holder's view; the holder is kept as the row's tag so recycled rows can reuse it.
		if (convertView == null) {
			convertView = new LinearLayout(context);
			
			MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);
			holdView = new HolidayListHoldView();
			View surroundtem = holdView.createView(context);
			mMyScrollItemView.getContentLayout().addView(surroundtem);
			((LinearLayout) convertView).addView(mMyScrollItemView);
			convertView.setTag(holdView);
		} else {
			holdView = (HolidayListHoldView) convertView.getTag();
		}
		
		// 初始化数据
		favoriteData.scrollItemView=(MineScrollItemView) ((LinearLayout) convertView)
                .getChildAt(0);
		// The entry remembers the scroll view now showing it, and that view is pointed at this
		// adapter, before the base class applies the delete-panel state.
		favoriteData.scrollItemView.setAdapter(this);
		bindScrollItemView(convertView, position);
		
		holdView.bindFavorite(favoriteData);

		return convertView;
	}

	/**
	 * 点击子项
	 */
	@Override
	public void handleItemClick(View v, int position) {
		int id = v.getId();
		// Positions outside the list are ignored, so the lookups below stay in range.
		if (position < 0 || position >= favoriteDataList.size()) {
			return;
		}

		if (id == R.id.second_tag) {// 点击主体
			MineFavoritePageInfo.FavoriteData data = favoriteDataList.get(position);
			if ("VST".equals(data.getDataFrom())) {
				// The detail bundle carries the product id, the destination id and the image URL
				// under shareImage_url.
				Utils.addFavoriteToHistory(data);
				Bundle bundle = new Bundle();
				bundle.putString("productId",favoriteDataList.get(position).objectId);
				bundle.putString("productDestId",favoriteDataList.get(position).productDestId);
                bundle.putString("shareImage_url", favoriteDataList.get(position).objectImageUrl);
                PageRouter.startHolidayDetail(context, bundle);
			} else// 资源文件已删除
			{
				ToastUtil.showToast(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), 1);
			}
		} else {
			super.handleItemClick(v, position);
		}

	}

}
