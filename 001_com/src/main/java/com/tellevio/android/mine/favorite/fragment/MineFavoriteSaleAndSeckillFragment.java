/*
 * Lists favorited sale and flash-sale items by giving the base fragment the SECKILL object type, a
 * matching adapter and its empty-list text.
 */
package com.tellevio.android.mine.favorite.fragment;

import com.tellevio.android.mine.favorite.adapter.MineFavoriteSaleAndSeckillAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.business.FavoriteUtil;

/**
 * 特卖 秒杀
 */
public class MineFavoriteSaleAndSeckillFragment extends MineBaseFavoriteFragment {

	/**
	 * Kept across calls so createAdapter builds the adapter once; editMode is read only at that
	 * first build.
	 */
	private MineFavoriteBaseAdapter adapter4;

	public MineFavoriteSaleAndSeckillFragment() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected String getFavoriteType() {
		return FavoriteUtil.ObjectType.SECKILL.getCode();
	}

	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter4 == null) {
			adapter4 = new MineFavoriteSaleAndSeckillAdapter(getActivity());
			adapter4.setTouchScrollEnabled(editMode);
		}
		return adapter4;
	}

	@Override
	protected String getEmptyMessage() {
		return "还没有收藏任何特卖/秒杀哦";
	}

	/**
	 * Adds nothing to the base response handling; the requestFailure override below also just
	 * calls the base version.
	 */
	@Override
	public void handleResponse(String content) {
		super.handleResponse(content);
	}

	@Override
	public void requestFailure(Throwable t, String strMsg) {
		super.requestFailure(t, strMsg);
	}
}
