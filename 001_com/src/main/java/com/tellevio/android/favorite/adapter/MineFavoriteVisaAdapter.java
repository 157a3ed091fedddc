/*
 * Builds the rows of the favorited-visa list and handles taps on them. getView nests a
 * VisaListHoldView1 inside a MineScrollItemView inside a LinearLayout, keeps the holder as the
 * layout's tag so recycled rows are only rebound, and binds the FavoriteData at the position.
 * handleItemClick opens the visa detail page for one view id and passes every other id to
 * MineFavoriteBaseAdapter.
 */
package com.tellevio.android.favorite.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.holdView.VisaListHoldView1;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.MineScrollItemView;
import com.alsaria.base.route.PageRouter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.util.ToastUtil;

/**
 * 签证收藏列表适配器
 */
public class MineFavoriteVisaAdapter extends MineFavoriteBaseAdapter {
	public MineFavoriteVisaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View layout;

		VisaListHoldView1 view_container = null;

		// With no data, or a position that fails this bounds check, no row is built and null is
		// returned.
		if (favoriteDataList == null || favoriteDataList.size() <= 0 || position < 0 || position > favoriteDataList.size()) {
			return null;
		}

		MineFavoritePageInfo.FavoriteData item = favoriteDataList.get(position);
		AppLogger.debug("MineFavoriteVisaAdapter FavoriteData item:" + item);
		if (item == null) {
			return null;
		}
		
		// The nested views are built only when there is no recycled row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			layout = new LinearLayout(context);
			MineScrollItemView view = new MineScrollItemView(context);
			view_container = new VisaListHoldView1();
			view.getContentLayout().addView(view_container.createView(context));
			((LinearLayout) layout).addView(view);

			layout.setTag(view_container);
		} else {
			layout = convertView;
			view_container = (VisaListHoldView1) layout.getTag();
		}

		// Child 0 is the MineScrollItemView added when the row was built; storing it on the item
		// ties the item to its current row view, and setAdapter links that view back to this
		// adapter.
		item.scrollItemView = (MineScrollItemView) ((LinearLayout) layout).getChildAt(0);
		item.scrollItemView.setAdapter(this);
		bindScrollItemView(layout, position);
		view_container.bindData(item);

		return layout;
	}

	@Override
	public void handleItemClick(View v, int position) {
		int id = v.getId();
		AppLogger.debug("MineFavoriteVisaAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);

		if (position < 0 || position >= favoriteDataList.size()) {
			return;
		}
		if (id == R.id.second_tag) {
			String channel = favoriteDataList.get(position).getDataFrom();
			// Only favorites whose dataFrom is "VST" open the detail page, with objectId sent as
			// "goodsId"; any other source shows the order_not_exist message in a toast.
			if ("VST".equals(channel)) {
				Bundle bundle = new Bundle();
				bundle.putString("goodsId", favoriteDataList.get(position).objectId);
				PageRouter.startVisaDetail(context, bundle);
			} else {
				ToastUtil.show(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), Toast.LENGTH_LONG);
			}
		} else {
			super.handleItemClick(v, position);
		}
	}
}
