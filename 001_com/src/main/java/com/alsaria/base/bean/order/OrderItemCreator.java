/*
 * Rebuilds one OrderItem from a parcel: the additional flag from a one-element boolean array, then
 * price, amount, productName, quantity and shortName, matching OrderItem.writeToParcel field for
 * field.
 */
package com.alsaria.base.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderItemCreator implements Parcelable.Creator<MineOrderPageInfo
	.MineOrderListData.OrderItem> {
	@Override
	public MineOrderPageInfo.MineOrderListData.OrderItem createFromParcel(final Parcel source) {
		MineOrderPageInfo.MineOrderListData.OrderItem orderItem = new MineOrderPageInfo
			.MineOrderListData.OrderItem();
		boolean[] orderBooleans = new boolean[1];
		source.readBooleanArray(orderBooleans);
		orderItem.additional = orderBooleans[0];
		orderItem.price = source.readString();
		orderItem.amount = source.readString();
		orderItem.productName = source.readString();
		// quantity is the only int in this type; it must stay readInt to pair with writeInt.
		orderItem.quantity = source.readInt();
		orderItem.shortName = source.readString();
		return orderItem;
	}

	@Override
	public MineOrderPageInfo.MineOrderListData.OrderItem[] newArray(final int size) {
		return new MineOrderPageInfo.MineOrderListData.OrderItem[size];
	}
}
