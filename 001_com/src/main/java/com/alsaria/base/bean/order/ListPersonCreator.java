/*
 * Recreates a ListPerson from a parcel by reading its seven strings in the order
 * ListPerson.writeToParcel writes them; MineOrderListDataCreator reaches it through
 * ListPerson.CREATOR to fill listPerson.
 */
package com.alsaria.base.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

final class ListPersonCreator
	implements Parcelable.Creator<MineOrderPageInfo.MineOrderListData.ListPerson> {
	@Override
	public MineOrderPageInfo.MineOrderListData.ListPerson createFromParcel(Parcel source) {
		MineOrderPageInfo.MineOrderListData.ListPerson listPerson =
			new MineOrderPageInfo.MineOrderListData.ListPerson();
		// All seven values are strings, so reordering these reads would not fail but would
		// silently shift values into the wrong fields.
		listPerson.certNo = source.readString();
		listPerson.certType = source.readString();
		listPerson.personMobile = source.readString();
		listPerson.personName = source.readString();
		listPerson.email = source.readString();
		listPerson.personType = source.readString();
		listPerson.seatName = source.readString();
		return listPerson;
	}

	@Override
	public MineOrderPageInfo.MineOrderListData.ListPerson[] newArray(int size) {
		return null;
	}
}
