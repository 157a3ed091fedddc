/*
 * Rebuilds AdditionList items when a MineOrderListData is read back from a parcel. AdditionList
 * writes nothing when parcelled, so createFromParcel reads nothing and returns a new empty
 * instance, leaving the parcel position unchanged.
 */
package com.alsaria.base.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

final class AdditionListCreator
	implements Parcelable.Creator<MineOrderPageInfo.MineOrderListData.AdditionList> {
	@Override
	public MineOrderPageInfo.MineOrderListData.AdditionList createFromParcel(Parcel source) {
		return new MineOrderPageInfo.MineOrderListData.AdditionList();
	}

	@Override
	public MineOrderPageInfo
		.MineOrderListData.AdditionList[] newArray(int size) {
		return new MineOrderPageInfo.MineOrderListData.AdditionList[size];
	}
}
