/*
 * Shows cruise favorites as swipeable rows and opens the cruise detail page for a tapped item.
 * Rows are an outer LinearLayout wrapping a MineScrollItemView, whose content area holds a
 * ShipHoldView's view, and the hold view is reused through the outer layout's tag. Content taps on
 * "VST" items start the detail screen through ActivityRouter by a route string, not by an activity
 * class. Other clicks go to the base adapter.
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
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.favorite.MineScrollItemView;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.ship.widget.ShipHoldView;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;

public class MineFavoriteShipAdapter extends MineFavoriteBaseAdapter {

	public MineFavoriteShipAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Null is returned when the list is empty or the item at the position is null.
		View convertView02 = null;
		if (favoriteList != null && favoriteList.size() > 0
				&& position >= 0 && position <= favoriteList.size()) {
			FavoriteData data = favoriteList.get(position);

			if (null != data) {

				ShipHoldView holdView;
				// A fresh row tree is built only for a new view. A recycled view gives back its
				// ShipHoldView from the tag.
				if (convertView == null) {
					LinearLayout parentLayout = new LinearLayout(context);
					convertView02 = parentLayout;
					MineScrollItemView layout = new MineScrollItemView(context);
					holdView = new ShipHoldView();
					layout.getContentLayout().addView(
							holdView.createView(context));
					parentLayout.addView(layout);
					parentLayout.setTag(holdView);
				} else {
					convertView02 = convertView;
					holdView = (ShipHoldView) convertView02.getTag();
				}
				// The data keeps a reference to the swipe container now showing it, and the
				// container is told which adapter owns it.
				data.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView02)
						.getChildAt(0);
				data.scrollItemView.setAdapter(this);
				bindScrollItem(convertView02, position);
				holdView.bindData(data);
			}
		}

		return convertView02;
	}

	@Override
	public void handleItemClick(View view, int position) {
		int id = view.getId();
		LogUtil.d("MineFavoriteTicketAdapter mOnMyScrollClickListener position:"
				+ position + ",id:" + id);
		// Ignores positions outside the current list, such as a click that arrives after the list
		// has shrunk.
		if (position < 0 || position >= favoriteList.size()) {
			return;
		}
		if (id == MineScrollItemView.CONTENT_ID) {

			FavoriteData data = favoriteList.get(position);
			// Items from other sources show a failure toast instead of opening a detail.
			if ("VST".equals(data.getDataFrom())) {
				AppInfoUtil.recordFavoriteClick(data);
				// The product id is nested in a Bundle under the "bundle" extra, and the intent is
				// started by route string.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("productId", favoriteList.get(position).objectId);
				intent.putExtra("bundle", bundle);
				ActivityRouter.start(context, "ship/ShipDetailsFragmentActivity", intent);  //邮轮详情
			}else{
				ToastUtil.show(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), Toast.LENGTH_LONG);
			}
		} else {
			super.handleItemClick(view, position);
		}
	}

}
