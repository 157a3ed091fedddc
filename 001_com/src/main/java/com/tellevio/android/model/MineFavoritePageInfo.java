/*
 * Parses a favorites page with Gson and then flattens it into favoriteDatas and isLastPage for
 * list screens.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.google.gson.Gson;
import com.tellevio.android.view.MineScrollItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏一页：data 为接口返回的列表与是否还有下一页；parseFromJson 另外展开成 favoriteDatas、isLastPage
 */
public class MineFavoritePageInfo extends BaseModel {

	public RopMyFavoritesResponse data;
	/**
	 * transient stops Gson from reading or writing these fields; parseFromJson sets them after
	 * parsing.
	 */
	public transient List<FavoriteData> favoriteDatas = new ArrayList<FavoriteData>();
	public transient boolean isLastPage = true;

	/**
	 * 解析失败时返回 null
	 */
	public static MineFavoritePageInfo parseFromJson(String json) {
		MineFavoritePageInfo info;
		try {
			// Gson throws on malformed JSON; the catch turns that into a null result.
			info = new Gson().fromJson(json, MineFavoritePageInfo.class);
		} catch (Exception e) {
			return null;
		}
		// Gson returns null for null or empty input, so this check covers that case.
		if (info == null) {
			return null;
		}
		// Both fields are assigned again after parsing, so they are set no matter how Gson created
		// the object.
		info.favoriteDatas = new ArrayList<FavoriteData>();
		info.isLastPage = true;
		if (info.data != null) {
			if (info.data.favoritesBeanList != null) {
				// The entries are copied into a new list, so favoriteDatas and
				// data.favoritesBeanList are separate lists that share the same item objects.
				info.favoriteDatas.addAll(info.data.favoritesBeanList);
			}
			// For example, hasNext true gives isLastPage false, while a response without data
			// keeps isLastPage true.
			info.isLastPage = !info.data.hasNext;
		}
		return info;
	}

	public static class RopMyFavoritesResponse implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<FavoriteData> favoritesBeanList = new ArrayList<FavoriteData>();
		public boolean hasNext;
	}

	public static class FavoriteData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String objectId;
		public String objectName;
		public String objectImageUrl;
		public String createdTime;
		public String address;
		public String avgScore;
		public String cmtNum;
		public String sellPriceYuan;
		public String subject;
		public String visitDay;
		public String zhSubProductType;
		public String dataFrom;
		public boolean cashRefund;
		public double cashRefundY;
		public boolean hasBusinessCoupon;
		public boolean todayOrderAble;
		/** 列表里左滑删除的那一行，只在界面上用 */
		public transient MineScrollItemView scrollItemView;

		public String getDataFrom() {
			return dataFrom;
		}
	}
}
