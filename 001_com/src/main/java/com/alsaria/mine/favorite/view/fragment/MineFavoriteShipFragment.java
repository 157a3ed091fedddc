/*
 * Shows favorites of object type SHIP in the base paging list through a CruiseFavoriteAdapter,
 * with its own empty-list text.
 */
package com.alsaria.mine.favorite.view.fragment;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.mine.favorite.view.adapter.CruiseFavoriteAdapter;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;

/**
 * 关注的邮轮
 */
public class MineFavoriteShipFragment extends MineBaseFavoriteFragment {

    private FavoriteAdapter adapter5;

    @Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.SHIP.getCode();
    }

    @Override
    public FavoriteAdapter createAdapter(){
        // The adapter is created once and cached, and it picks up the swipe state only when it is
        // built.
        if(adapter5 == null){
            adapter5 = new CruiseFavoriteAdapter(this.getActivity(),this);
            adapter5.setTouchScrollEnabled(swipeEnabled);
        }
        return adapter5;
    }

    @Override
    protected String getEmptyMessage() {
        return "没有关注任何邮轮哦";
    }
}
