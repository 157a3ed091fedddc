/*
 * Lists favorited holiday routes by giving the base fragment the PRODUCT object type, a holiday
 * adapter and its empty-list text.
 */
package com.tellevio.android.mine.favorite.fragment;

import com.tellevio.android.mine.favorite.adapter.MineFavoriteHolidayAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.business.FavoriteUtil;

/**
 * 度假线路
 */
public class MineFavoriteHolidayFragment extends MineBaseFavoriteFragment {

	/**
	 * Cached adapter: repeated createAdapter calls return this one instance, and editMode is
	 * copied into it only when it is first built.
	 */
	private MineFavoriteBaseAdapter adapter2;

	public MineFavoriteHolidayFragment() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	

	@Override
	protected String getFavoriteType() {
		return FavoriteUtil.ObjectType.PRODUCT.getCode();
	}

	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter2 == null) {
			adapter2 = new MineFavoriteHolidayAdapter(getActivity());
			adapter2.setTouchScrollEnabled(editMode);
		}
		return adapter2;
	}

	@Override
	protected String getEmptyMessage() {
		return "没有收藏任何度假线路哦";
	}
	
	/**
	 * Hands the response straight to the base handler; requestFailure below likewise only
	 * delegates.
	 */
	@Override
	public void handleResponse(String content) {
		super.handleResponse(content);
	}
	
	@Override
	public void requestFailure(Throwable t, String strMsg){
		super.requestFailure(t, strMsg);
	}
}
