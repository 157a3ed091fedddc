/*
 * Favorites tab for the PRODUCT object type, which getTitle tracks as 线路. createAdapter builds one
 * MineFavoriteHolidayAdapter the first time, sets touch scrolling from isFirstLoad at that point
 * only, and returns the same instance afterwards. The response and failure overrides only call the
 * base class.
 */
package com.tellevio.android.favorite.fragment;

import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.favorite.adapter.MineFavoriteHolidayAdapter;

/**
 * 线路-收藏item页面
 */
public class MineFavoriteHolidayFragment extends MineBaseFavoriteFragment {

	private MineFavoriteBaseAdapter adapter2;

	@Override
	protected String getObjectType() {
		return FavoriteUtil.ObjectType.PRODUCT.getTypeName();
	}

	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter2 == null) {
			adapter2 = new MineFavoriteHolidayAdapter(getActivity());
			adapter2.setTouchScrollEnable(isFirstLoad);
		}
		return adapter2;
	}

	@Override
	protected String getEmptyTip() {
		return "没有收藏任何度假线路哦";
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
