/*
 * Shows ticket favorites as swipeable rows and opens the ticket detail page for a tapped item.
 * Each row wraps a TicketHoldView's view inside a MineScrollItemView, which sits inside an outer
 * LinearLayout tagged with the hold view. Content taps on "VST" items go to DetailLauncher, other
 * sources get a failure toast, and any other click goes to the base adapter.
 */
package com.tellevio.android.mine.favorite.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.base.detail.DetailLauncher;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.favorite.MineScrollItemView;
import com.alsaria.ticket.holdview.TicketHoldView;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;

/**
 * 门票列表
 *
 */
public class MineFavoriteTicketAdapter extends MineFavoriteBaseAdapter {

	public MineFavoriteTicketAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView02 = null;
		// showRightViewPositon is an inherited field, logged here next to the position.
		LogUtil.d("MineFavoriteTicketAdapter getView position:" + position + ",showRightViewPositon:" + showRightViewPositon);
		if (favoriteList != null && favoriteList.size() > 0
				&& position >= 0 && position <= favoriteList.size()) {
			FavoriteData data = favoriteList.get(position);

			if (null != data) {

				TicketHoldView holdView;
				// Builds the row only when there is nothing to recycle. The hold view's view is
				// created with false as the flag.
				if (convertView == null) {
					LinearLayout parentLayout = new LinearLayout(context);
					convertView02 = parentLayout;
					MineScrollItemView layout = new MineScrollItemView(context);
					holdView = new TicketHoldView();
					layout.getContentLayout().addView(
							holdView.createView(context, false));
					parentLayout.addView(layout);
					parentLayout.setTag(holdView);
				} else {
					convertView02 = convertView;
					holdView = (TicketHoldView) convertView02.getTag();
				}
				// The data holds its current swipe container, and the container is linked back to
				// this adapter.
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
		LogUtil.d("MineFavoriteTicketAdapter mOnMyScrollClickListener position:" + position + ",id:" + id);
		// Ignores positions outside the current list, such as a click that arrives after the list
		// has shrunk.
		if (position < 0 || position >= favoriteList.size()) {
			return;
		}
		if (id == MineScrollItemView.CONTENT_ID) {
			// Only "VST" items open the detail page. Every other source shows the not-exist toast.
			if("VST".equals(favoriteList.get(position).getDataFrom())){
				Bundle bundle = new Bundle();
				// The product id is read through the base adapter's getFavoriteAt, while the
				// source check above reads favoriteList directly.
				bundle.putString("productId", getFavoriteAt(position).objectId);
				DetailLauncher.startTicketDetail(context, bundle);
			}else{
				ToastUtil.show(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), Toast.LENGTH_LONG);
			}
		} else {
			super.handleItemClick(view, position);
		}
	}

}
