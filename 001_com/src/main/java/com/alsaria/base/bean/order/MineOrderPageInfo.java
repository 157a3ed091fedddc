/*
 * Models one page of order data parsed from JSON and lets it travel between Android components as
 * a Parcelable. parseFromJson turns a response body into the object through Gson, mapping the JSON
 * keys "datas" and "data" onto the order list and the single order. writeToParcel and the creator
 * classes in this package write and read the same values in the same order, with MineOrderListData
 * nesting OrderItem, AdditionList and ListPerson. Each CREATOR points at a separate creator class,
 * so every field change must be mirrored in that class.
 */
package com.alsaria.base.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.alsaria.base.util.ClassVerifier;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class MineOrderPageInfo implements Parcelable {

	public String message;
	public String code;
	/**
	 * Filled by Gson from the JSON key isLastPage and parcelled as a one-element boolean array.
	 */
	public boolean isLastPage;
	/**
	 * Gson fills this from the JSON key "datas"; it is parcelled as a typed list, so each element
	 * goes through MineOrderListData.writeToParcel.
	 */
	@SerializedName("datas")
	public List<MineOrderListData> mineOrderListDatas;
	/**
	 * Filled from the JSON key "data" and parcelled apart from the list, as a one-element typed
	 * array.
	 */
	@SerializedName("data")
	public MineOrderListData mineOrderListData;

	public MineOrderPageInfo() {
		// references ClassVerifier from this class
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		dest.writeString(code);
		// The flag is wrapped in a one-element array; MineOrderPageInfoCreator reads it back into
		// an array of the same length, and the two lengths must agree.
		dest.writeBooleanArray(new boolean[]{isLastPage});
		dest.writeTypedList(mineOrderListDatas);
		// Wrapping the single order in a one-element array lets writeTypedArray record a null
		// order as a null entry instead of calling writeToParcel on it; it comes back as null.
		dest.writeTypedArray(new MineOrderListData[]{mineOrderListData}, flags);
	}

	/**
	 * Builds a new default Gson on every call and parses through NBSGsonInstrumentation.fromJson,
	 * casting the result back; fields absent from the JSON keep their defaults, null for objects
	 * and false for booleans.
	 */
	public static MineOrderPageInfo parseFromJson(String json) {
		Gson gson = new GsonBuilder().create();
		return (MineOrderPageInfo) NBSGsonInstrumentation.fromJson(gson, json, MineOrderPageInfo.class);
	}

	/**
	 * Reading is done by MineOrderPageInfoCreator, which takes message, code, isLastPage, the list
	 * and the single order in the order written above.
	 */
	public static final Creator<MineOrderPageInfo> CREATOR = new MineOrderPageInfoCreator();

	/**
	 * One order: payment links, amounts, status strings, flags for the actions allowed on it, and
	 * its people, items and additions. Amounts, quantity and times are held as strings.
	 */
	public static class MineOrderListData implements Parcelable {

		public List<AdditionList> additionList;
		public String alipayAppUrl;
		public String alipayWapUrl;
		public String amount; // 实付
		public boolean canCancel;
		public boolean canSendCert;
		public boolean canToPay;
		public String contactPersonMobile;
		public String contractUrl;
		public String couponUsageAmount; // 优惠
		public String createdTime;
		public String descUrl;
		public String earliestPassTime;
		public boolean forbid;
		public boolean gotoSign;
		public String imgUrl;
		public boolean isEContractConfirmed;
		public String jieshen;
		public String latestPassTime;
		public String leaveTime;
		public List<ListPerson> listPerson;
		public String mainProductType;
		public boolean manual;
		public boolean needEContract;
		public boolean needResourceConfirm;
		public String orderId; // 订单号
		public List<OrderItem> orderItem;
		public String orderViewStatus;
		public String payTarget; // 支付类型
		public String placeId;
		public boolean groupProduct;
		public String productId;
		public String productName;
		public String quantity;
		public String resourceConfirmStatus;//待确认UNCONFIRMED BEFOLLOWUP
		public String seatType;
		public String zhDepartureTime; // 出游时间
		public boolean todayOrder;
		public String upompPayUrl;
		public String userMemo;
		public String visitTime;
		public String zhOrderViewState; // 交易状态
		public String zhPaymentTarget;
		// 机票订单的出发、到达站点
		public String departureStationName;
		public String arrivalStationName;
		//跟团订单
		public boolean hasGroupAdviceNote;
		public String groupAdviceNoteUrl;

		//邮轮订单
		public boolean hasDownloadTravel;//是否要显示下载游览须知
		public String downLoadTralvelUrl;

        //定制游
        public boolean aperiodic ;
        public String aperiodicDateStr;

		/**
		 * MineOrderListDataCreator does the reading and must follow writeToParcel field by field.
		 */
		public static final Creator<MineOrderListData>
			CREATOR = new MineOrderListDataCreator();

		/**
		 * True while resourceConfirmStatus is "UNCONFIRMED" or "BEFOLLOWUP"; because equals is
		 * called on the literals, a null status gives false instead of throwing.
		 */
		public boolean resourceConfirming() {
			return ("UNCONFIRMED".equals(resourceConfirmStatus) || "BEFOLLOWUP".equals(resourceConfirmStatus));
		}

		/**
		 * True only for the status "LACK"; a null status gives false.
		 */
		public boolean resourceFonfirmLack() {
			return  ("LACK".equals(resourceConfirmStatus));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Each boolean goes out as its own one-element array and each list as a typed list; this
		 * sequence is the contract MineOrderListDataCreator reads back, so both change together.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeTypedList(additionList);
			dest.writeString(alipayAppUrl);
			dest.writeString(alipayWapUrl);
			dest.writeString(amount);
			dest.writeBooleanArray(new boolean[]{canCancel});
			dest.writeBooleanArray(new boolean[]{canSendCert});
			dest.writeBooleanArray(new boolean[]{canToPay});
			dest.writeString(contactPersonMobile);
			dest.writeString(contractUrl);
			dest.writeString(couponUsageAmount);
			dest.writeString(createdTime);
			dest.writeString(descUrl);
			dest.writeString(earliestPassTime);
			dest.writeBooleanArray(new boolean[]{forbid});
			dest.writeBooleanArray(new boolean[]{gotoSign});
			dest.writeString(imgUrl);
			dest.writeBooleanArray(new boolean[]{isEContractConfirmed});
			dest.writeString(jieshen);
			dest.writeString(latestPassTime);
			dest.writeString(leaveTime);
			dest.writeTypedList(listPerson);
			dest.writeString(mainProductType);
			dest.writeBooleanArray(new boolean[]{manual});
			dest.writeBooleanArray(new boolean[]{needEContract});
			dest.writeBooleanArray(new boolean[]{needResourceConfirm});
			dest.writeString(orderId);
			dest.writeTypedList(orderItem);
			dest.writeString(orderViewStatus);
			dest.writeString(payTarget);
			dest.writeString(placeId);
			dest.writeBooleanArray(new boolean[]{groupProduct});
			dest.writeString(productId);
			dest.writeString(productName);
			dest.writeString(quantity);
			dest.writeString(resourceConfirmStatus);
			dest.writeString(seatType);
			dest.writeString(zhDepartureTime);
			dest.writeBooleanArray(new boolean[]{todayOrder});
			dest.writeString(upompPayUrl);
			dest.writeString(userMemo);
			dest.writeString(visitTime);
			dest.writeString(zhOrderViewState);
			dest.writeString(zhPaymentTarget);
			dest.writeString(departureStationName);
			dest.writeString(arrivalStationName);
			dest.writeBooleanArray(new boolean[]{hasGroupAdviceNote});
			dest.writeString(groupAdviceNoteUrl);
			dest.writeBooleanArray(new boolean[]{hasDownloadTravel});
			dest.writeString(downLoadTralvelUrl);
            dest.writeBooleanArray(new boolean[]{aperiodic});
            dest.writeString(aperiodicDateStr);
		}

		/**
		 * One line of an order; unlike the order's quantity string, quantity here is an int and is
		 * parcelled with writeInt.
		 */
		public static class OrderItem implements Parcelable {
			public boolean additional;
			public String price;
			public String amount; // 商品实付
			public String productName;
			public int quantity;
			public String shortName;

			public OrderItem() {

			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeBooleanArray(new boolean[]{additional});
				dest.writeString(price);
				dest.writeString(amount);
				dest.writeString(productName);
				dest.writeInt(quantity);
				dest.writeString(shortName);
			}

			public static final Creator<OrderItem> CREATOR = new OrderItemCreator();
		}

		/**
		 * Has no fields, so it writes nothing and AdditionListCreator reads nothing; a list of
		 * them keeps only its length and which entries are null.
		 */
		public static class AdditionList implements Parcelable {
			public AdditionList()  {

			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {

			}

			public static final Creator<AdditionList> CREATOR = new AdditionListCreator();
		}

		/**
		 * One person on an order, with certificate, contact and seat details; its seven strings
		 * are written in the order ListPersonCreator reads them.
		 */
		public static class ListPerson implements Parcelable {
			public String certNo;
			public String certType;
			public String personMobile;
			public String personName;
			public String email;
			public String personType;
			public String seatName;

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(certNo);
				dest.writeString(certType);
				dest.writeString(personMobile);
				dest.writeString(personName);
				dest.writeString(email);
				dest.writeString(personType);
				dest.writeString(seatName);
			}

			public static final Creator<ListPerson> CREATOR = new ListPersonCreator();
		}
	}
}
