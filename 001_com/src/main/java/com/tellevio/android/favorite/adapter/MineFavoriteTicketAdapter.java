/*
 * List adapter for favorited local tickets. Each row wraps a TicketListHoldView view, created with
 * a false flag, inside a MineScrollItemView that the base class uses for the delete panel, and
 * then the holder binds the entry. A tap on the main body of a VST entry opens the ticket detail
 * page through PageRouter; any other entry gets a not-exist toast. Other click ids go to the base
 * adapter.
 */
package com.tellevio.android.favorite.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.holdView.TicketListHoldView;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.MineScrollItemView;
import com.alsaria.base.router.PageRouter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.util.ToastUtil;

/**
 * 我的收藏属于本地门票类型
 * 
 */
public class MineFavoriteTicketAdapter extends MineFavoriteBaseAdapter {

	/**
	 * 
	 * MineFavoriteTicketAdapter: 构造函数
	 * 
	 * @param context
	 */
	public MineFavoriteTicketAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AppLogger.log("MineFavoriteTicketAdapter getView" + " position:" + position + ",showRightViewPositon:" + showRightViewPosition);
		// The list gets a null view when the list is null or empty, the position is negative, or
		// the entry is null.
		if (favoriteDataList == null || favoriteDataList.size() <= 0 || position < 0 || position > favoriteDataList.size()) {
			return null;
		}
		MineFavoritePageInfo.FavoriteData favoriteData = favoriteDataList.get(position);
		if (favoriteData == null) {
			return null;
		}

		TicketListHoldView holdView = null;
		// A new row is a LinearLayout holding a MineScrollItemView with the holder's view inside;
		// the holder is kept in the tag for recycling.
		if (convertView == null) {
			convertView = new LinearLayout(context);
			MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);

			holdView = new TicketListHoldView();
			View surroundtem = holdView.createView(context, false);
			mMyScrollItemView.getContentLayout().addView(surroundtem);
			((LinearLayout) convertView).addView(mMyScrollItemView);
			convertView.setTag(holdView);
		} else {
			holdView = (TicketListHoldView) convertView.getTag();
		}

		// 初始化数据
		favoriteData.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView)
                .getChildAt(0);
		// The entry and the row's scroll view are linked to this adapter before the base class
		// applies the delete-panel state.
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
		AppLogger.log("MineFavoriteTicketAdapter mOnMyScrollClickListener" + " position:" + position + ",id:" + id);
		// Positions outside the list are ignored, so the lookups below stay in range.
		if (position < 0 || position >= favoriteDataList.size()) {
			return;
		}

		if (id == R.id.second_tag) {// 点击主体
			// Only VST entries open the detail page, and only the product id is passed; no history
			// entry is recorded here.
			if ("VST".equals(favoriteDataList.get(position).getDataFrom())) {
				Bundle bundle = new Bundle();
				bundle.putString("productId", getFavoriteData(position).objectId);
				PageRouter.startTicketDetail(this.context, bundle);

			} else// 资源文件已删除
			{
				ToastUtil.showToast(this.context, R.drawable.face_fail, this.context.getString(R.string.order_not_exist), 1);
			}
		} else {
			super.handleItemClick(v, position);
		}
	}

}
