/*
 * Lists favorites of object type VISA in the base paging list, with rows from a
 * MineFavoriteVisaAdapter and its own empty-list message.
 */
package com.alsaria.mine.favorite.view.fragment;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;
import com.alsaria.mine.favorite.view.adapter.MineFavoriteVisaAdapter;

public class MineFavoriteVisaFragment extends MineBaseFavoriteFragment {

    private FavoriteAdapter adapter7;

    @ Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.VISA.getCode();
    }

    @Override
    public FavoriteAdapter createAdapter() {
        // The adapter is built once and reused for every first page, and it takes the swipe state
        // only when it is created.
        if(adapter7 == null){
            adapter7 = new MineFavoriteVisaAdapter(this.getActivity(), this);
            adapter7.setTouchScrollEnabled(swipeEnabled);
        }
        return adapter7;
    }

    @Override
    public void handleResponse(String result) {
        super.handleResponse(result);
    }

    @Override
    protected String getEmptyMessage() {
        return "没有关注任何签证产品哦";
    }
}
