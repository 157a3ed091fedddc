/*
 * Renders holiday favorites as swipeable rows and opens the holiday detail page for a tapped row.
 * Each row is a LinearLayout that wraps a MineScrollItemView, and the content area of that view
 * holds the HolidayHoldView's view. The hold view is kept as the outer layout's tag so it can be
 * reused. getView links each FavoriteData to the scroll item view now showing it, and the base
 * adapter's bindScrollItem wires the row before the data is bound. Clicks outside the content area
 * are passed to the base adapter.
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
import com.alsaria.base.holdview.HolidayHoldView;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.util.ToastUtil;

public class MineFavoriteHolidayAdapter extends MineFavoriteBaseAdapter {

    public MineFavoriteHolidayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the list is empty or the item is null, and in that case null is
        // returned.
        View convertView02 = null;
        if (favoriteList != null && favoriteList.size() > 0 && position >= 0 && position <= favoriteList.size()) {
            final FavoriteData data = favoriteList.get(position);

            if (null != data) {

                HolidayHoldView holdView;
                // A new row builds the three-level view tree. A recycled row reuses its tag, which
                // assumes every row from this adapter carries a HolidayHoldView.
                if (convertView == null) {
                    LinearLayout parentLayout = new LinearLayout(context);
                    convertView02 = parentLayout;
                    MineScrollItemView layout = new MineScrollItemView(context);
                    holdView = new HolidayHoldView();
                    layout.getContentLayout().addView(holdView.createView(context));
                    parentLayout.addView(layout);
                    parentLayout.setTag(holdView);
                } else {
                    convertView02 = convertView;
                    holdView = (HolidayHoldView) convertView02.getTag();
                }
                // The scroll item is the outer layout's first child. Storing it on the data ties
                // the item to the view that shows it now, and that view changes as rows are
                // recycled.
                data.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView02).getChildAt(0);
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

        // Ignores positions outside the current list, such as a click that arrives after the list
        // has shrunk.
        if (position < 0 || position >= favoriteList.size()) {
            return;
        }
        if (id == MineScrollItemView.CONTENT_ID) {
        	FavoriteData data = favoriteList.get(position);
        	// Only items whose data source is "VST" open a detail page. Any other source shows a
        	// failure toast with the not-exist message.
        	if("VST".equals(data.getDataFrom())){
        		AppInfoUtil.recordFavoriteClick(data);
	            // The bundle carries the product id, the destination id and the image URL of the
	            // clicked item.
	            Bundle bundle = new Bundle();
	            bundle.putString("productId", favoriteList.get(position).objectId);
	            bundle.putString("productDestId", favoriteList.get(position).productDestId);
	            bundle.putString("shareImage_url", favoriteList.get(position).objectImageUrl);
	            DetailLauncher.startHolidayDetail(context, bundle);
        	}else{
        		ToastUtil.show(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), Toast.LENGTH_LONG);
        	}
        } else {
            super.handleItemClick(view, position);
        }
    }

}
