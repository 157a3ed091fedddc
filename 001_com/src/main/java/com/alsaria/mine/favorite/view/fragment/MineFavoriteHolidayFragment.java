/*
 * Fills the base favorite list with favorites of object type PRODUCT, drawn by a
 * RouteFavoriteAdapter, and supplies the text shown when the list is empty.
 */
package com.alsaria.mine.favorite.view.fragment;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;
import com.alsaria.mine.favorite.view.adapter.RouteFavoriteAdapter;

/**
 * 关注的度假线路
 */
public class MineFavoriteHolidayFragment extends MineBaseFavoriteFragment {

    private FavoriteAdapter adapter2;
    @ Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.PRODUCT.getCode();
    }

    @Override
    public FavoriteAdapter createAdapter(){
        // Builds the adapter once and then reuses it for each first page. The current swipe state
        // is copied only at creation.
        if(adapter2 == null){
            adapter2 = new RouteFavoriteAdapter(getActivity(),this);
            adapter2.setTouchScrollEnabled(swipeEnabled);
        }
        return adapter2;
    }

    @Override
    public void handleResponse(String result) {
        super.handleResponse(result);
    }

    @Override
    protected String getEmptyMessage() {
        return "没有关注任何度假线路哦";
    }
}
