/*
 * Rebuilds a MineOrderListData from a parcel by reading each field back in exactly the order
 * MineOrderListData.writeToParcel writes it. Strings are read directly, the three nested lists go
 * through their item classes' CREATORs, and each boolean comes back from a one-element array.
 * MineOrderPageInfoCreator calls this through MineOrderListData.CREATOR for every order in the
 * list and for the single order. Adding, removing or moving a field needs the same change on both
 * sides, or every later read lands in the wrong field.
 */
package com.alsaria.base.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class MineOrderListDataCreator
	implements Parcelable.Creator<MineOrderPageInfo.MineOrderListData> {

	@Override
	public MineOrderPageInfo.MineOrderListData createFromParcel(final Parcel source) {
		final MineOrderPageInfo.MineOrderListData listData =
			new MineOrderPageInfo.MineOrderListData();
		// readTypedList fills an existing list instead of returning one, so the list is created
		// first; a list written as null comes back empty here, not null.
		listData.additionList = new ArrayList<>();
		source.readTypedList(listData.additionList, MineOrderPageInfo
			.MineOrderListData.AdditionList.CREATOR);
		listData.alipayAppUrl = source.readString();
		listData.alipayWapUrl = source.readString();
		listData.amount = source.readString();
		// Every boolean is written as its own one-element array, and readBooleanArray expects the
		// target length to match the stored one, so this length-1 array is reused for each boolean
		// below.
		boolean[] moreBooleans = new boolean[1];
		source.readBooleanArray(moreBooleans);
		listData.canCancel = moreBooleans[0];
		source.readBooleanArray(moreBooleans);
		listData.canSendCert = moreBooleans[0];
		source.readBooleanArray(moreBooleans);
		listData.canToPay = moreBooleans[0];
		listData.contactPersonMobile = source.readString();
		listData.contractUrl = source.readString();
		listData.couponUsageAmount = source.readString();
		listData.createdTime = source.readString();
		listData.descUrl = source.readString();
		listData.earliestPassTime = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.forbid = moreBooleans[0];
		source.readBooleanArray(moreBooleans);
		listData.gotoSign = moreBooleans[0];
		listData.imgUrl = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.isEContractConfirmed = moreBooleans[0];
		listData.jieshen = source.readString();
		listData.latestPassTime = source.readString();
		listData.leaveTime = source.readString();
		// As with additionList, the list is created first and ListPerson.CREATOR adds one entry
		// per written element.
		listData.listPerson = new ArrayList<>();
		source.readTypedList(listData.listPerson, MineOrderPageInfo
			.MineOrderListData.ListPerson.CREATOR);
		listData.mainProductType = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.manual = moreBooleans[0];
		source.readBooleanArray(moreBooleans);
		listData.needEContract = moreBooleans[0];
		source.readBooleanArray(moreBooleans);
		listData.needResourceConfirm = moreBooleans[0];
		listData.orderId = source.readString();
		// Each element is decoded by OrderItem.CREATOR, which reads one flag, four strings and an
		// int.
		listData.orderItem = new ArrayList<>();
		source.readTypedList(listData.orderItem, MineOrderPageInfo
			.MineOrderListData.OrderItem.CREATOR);
		listData.orderViewStatus = source.readString();
		listData.payTarget = source.readString();
		listData.placeId = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.groupProduct = moreBooleans[0];
		listData.productId = source.readString();
		listData.productName = source.readString();
		listData.quantity = source.readString();
		listData.resourceConfirmStatus = source.readString();
		listData.seatType = source.readString();
		listData.zhDepartureTime = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.todayOrder = moreBooleans[0];
		listData.upompPayUrl = source.readString();
		listData.userMemo = source.readString();
		listData.visitTime = source.readString();
		listData.zhOrderViewState = source.readString();
		listData.zhPaymentTarget = source.readString();
		listData.departureStationName = source.readString();
		listData.arrivalStationName = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.hasGroupAdviceNote = moreBooleans[0];
		listData.groupAdviceNoteUrl = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.hasDownloadTravel = moreBooleans[0];
		listData.downLoadTralvelUrl = source.readString();
		source.readBooleanArray(moreBooleans);
		listData.aperiodic = moreBooleans[0];
		// aperiodicDateStr is the last value written, so a new field goes after it here and in
		// writeToParcel alike.
		listData.aperiodicDateStr = source.readString();
		return listData;
	}

	@Override
	public MineOrderPageInfo.MineOrderListData[] newArray(final int size) {
		return new MineOrderPageInfo.MineOrderListData[size];
	}
}
