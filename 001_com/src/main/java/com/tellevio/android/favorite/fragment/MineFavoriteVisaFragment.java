/*
 * Favorites tab for the VISA object type, tracked as 签证. createAdapter creates one
 * MineFavoriteVisaAdapter the first time and returns it afterwards, with touch scrolling set from
 * isFirstLoad at creation. The response and failure overrides only call the base class.
 */
package com.tellevio.android.favorite.fragment;

import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.favorite.adapter.MineFavoriteVisaAdapter;

/**
 * 签证-收藏item页面
 */
public class MineFavoriteVisaFragment extends MineBaseFavoriteFragment {
	private MineFavoriteBaseAdapter adapter8;
	@Override
	protected String getObjectType() {
		return FavoriteUtil.ObjectType.VISA.getTypeName();
	}
	
	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter8 == null) {
			adapter8 = new MineFavoriteVisaAdapter(getActivity());
			adapter8.setTouchScrollEnable(isFirstLoad);
		}
		return adapter8;
	}

	@Override
	protected String getEmptyTip() {
		return "没有收藏任何签证产品哦";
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
