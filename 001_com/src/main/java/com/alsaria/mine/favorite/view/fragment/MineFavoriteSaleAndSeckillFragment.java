/*
 * Runs the base favorite list for object type SECKILL, using a SpecialFavoriteAdapter for the rows
 * and its own message for an empty list.
 */
package com.alsaria.mine.favorite.view.fragment;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;
import com.alsaria.mine.favorite.view.adapter.SpecialFavoriteAdapter;

/**
 * 特卖/秒杀
 */
public class MineFavoriteSaleAndSeckillFragment extends MineBaseFavoriteFragment {

    private FavoriteAdapter adapter4;
    @Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.SECKILL.getCode();
    }

    @Override
    public FavoriteAdapter createAdapter() {
        // Lazily creates one adapter and returns the same instance afterwards. It takes the
        // fragment's swipe state only at that first creation.
        if(adapter4 == null){
            adapter4 = new SpecialFavoriteAdapter(this.getActivity(),this);
            adapter4.setTouchScrollEnabled(swipeEnabled);
        }
        return adapter4;
    }

    @Override
    public void handleResponse(String result) {
        super.handleResponse(result);
    }

    @Override
    protected String getEmptyMessage() {
        return "还没有关注任何特卖/秒杀哦";
    }
}
