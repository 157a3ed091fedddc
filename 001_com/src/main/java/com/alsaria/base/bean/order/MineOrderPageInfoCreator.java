/*
 * Rebuilds a MineOrderPageInfo from a parcel, reading message, code, the isLastPage flag, the
 * order list and the single order in the order writeToParcel writes them.
 */
package com.alsaria.base.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class MineOrderPageInfoCreator implements Parcelable.Creator<MineOrderPageInfo> {
	@Override
	public MineOrderPageInfo createFromParcel(Parcel source) {
		final MineOrderPageInfo pageInfo = new MineOrderPageInfo();
		pageInfo.message = source.readString();
		pageInfo.code = source.readString();
		boolean[] pageBooleans = new boolean[1];
		source.readBooleanArray(pageBooleans);
		pageInfo.isLastPage = pageBooleans[0];
		pageInfo.mineOrderListDatas = new ArrayList<>();
		source.readTypedList(pageInfo.mineOrderListDatas, MineOrderPageInfo.MineOrderListData.CREATOR);
		// The single order was written as a one-element typed array, so the target array must also
		// have length 1; an entry written as null stays null.
		MineOrderPageInfo.MineOrderListData[] listDatas = new MineOrderPageInfo.MineOrderListData[1];
		source.readTypedArray(listDatas, MineOrderPageInfo.MineOrderListData.CREATOR);
		pageInfo.mineOrderListData = listDatas[0];
		return pageInfo;
	}

	@Override
	public MineOrderPageInfo[] newArray(int size) {
		return new MineOrderPageInfo[size];
	}
}
