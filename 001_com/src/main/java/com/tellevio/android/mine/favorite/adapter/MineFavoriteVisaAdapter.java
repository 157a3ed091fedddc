/*
 * Shows visa favorites as swipeable rows and opens the visa detail page for a tapped item. Each
 * row wraps the view from VisaListHoldView1.inflate5 inside a MineScrollItemView, which sits
 * inside an outer LinearLayout tagged with the hold view. Content taps on "VST" items go to
 * DetailLauncher, other sources get a failure toast, and any other click goes to the base adapter.
 */
package com.tellevio.android.mine.favorite.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.holdView.VisaListHoldView1;
import com.alsaria.base.detail.DetailLauncher;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.favorite.MineScrollItemView;
import com.alsaria.util.LogUtil;
import com.alsaria.util.ToastUtil;

/**
 * 签证列表
 *
 * @Title: MineFavoriteVisaAdapter.java
 */
public class MineFavoriteVisaAdapter extends MineFavoriteBaseAdapter {

	public MineFavoriteVisaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView02 = null;

		if (favoriteList != null && favoriteList.size() > 0
				&& position >= 0 && position <= favoriteList.size()) {
			FavoriteData data = favoriteList.get(position);

			// Logged before the null check, so null items are logged too.
			LogUtil.d("MineFavoriteVisaAdapter FavoriteData item:" + data);
			if (null != data) {

				VisaListHoldView1 holdView;
				// A recycled view is assumed to carry a VisaListHoldView1 tag, because this
				// adapter builds every row the same way.
				if (convertView == null) {
					LinearLayout parentLayout = new LinearLayout(context);
					convertView02 = parentLayout;
					MineScrollItemView layout = new MineScrollItemView(context);
					holdView = new VisaListHoldView1();
					layout.getContentLayout().addView(
							holdView.inflate5(context));
					parentLayout.addView(layout);
					parentLayout.setTag(holdView);
				} else {
					convertView02 = convertView;
					holdView = (VisaListHoldView1) convertView02.getTag();
				}
				// The data keeps its current swipe container, which is linked back to this adapter
				// before binding.
				data.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView02)
						.getChildAt(0);
				data.scrollItemView.setAdapter(this);
				bindScrollItem(convertView02, position);
				// Data is bound through bindFavorite, not through a generic bindData call.
				holdView.bindFavorite(data);
			}
		}

		return convertView02;
	}

	@Override
	public void handleItemClick(View view, int position) {
		int id = view.getId();
		LogUtil.d("MineFavoriteVisaAdapter mOnMyScrollClickListener position:"
				+ position + ",id:" + id);
		// Ignores positions outside the current list, such as a click that arrives after the list
		// has shrunk.
		if (position < 0 || position >= favoriteList.size()) {
			return;
		}
		if (id == MineScrollItemView.CONTENT_ID) {
			if("VST".equals(favoriteList.get(position).getDataFrom())){
				Bundle bundle = new Bundle();
				// The object id is passed under the "goodsId" key, not the "productId" key the
				// other favorite adapters use.
				bundle.putString("goodsId", favoriteList.get(position).objectId);
				DetailLauncher.startVisaDetail(context, bundle);
			}else{
				ToastUtil.show(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), Toast.LENGTH_LONG);
			}
		} else {
			super.handleItemClick(view, position);
		}
	}
}
