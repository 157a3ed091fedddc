/*
 * Favorites tab for the HOTEL object type, tracked as 酒店. createAdapter creates one
 * MineFavoriteHotelAdapter the first time and returns it on every later call; touch scrolling is
 * set from isFirstLoad only when it is created. The response and failure overrides only pass
 * through to the base class.
 */
package com.tellevio.android.favorite.fragment;

import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.favorite.adapter.MineFavoriteHotelAdapter;

/**
 * 酒店-收藏item页面
 */
public class MineFavoriteHotelFragment extends MineBaseFavoriteFragment {
	private MineFavoriteBaseAdapter adapter3;
	@Override
	protected String getObjectType() {
		return FavoriteUtil.ObjectType.HOTEL.getTypeName();
	}
	
	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter3 == null) {
			adapter3 = new MineFavoriteHotelAdapter(getActivity());
			adapter3.setTouchScrollEnable(isFirstLoad);
		}
		return adapter3;
	}

	@Override
	protected String getEmptyTip() {
		return "还没有收藏任何酒店哦";
	}

	@Override
	public void onResponse(String response) {
		super.onResponse(response);
	}

	@Override
	public void requestFailure(Throwable arg0, String arg1) {
		super.requestFailure(arg0, arg1);
	}

	
}
