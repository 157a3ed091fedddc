/*
 * Carries one page of the user's own comments: a message, a code, the list of comment entries and
 * a last-page flag. A page is built either from JSON through parseFromJson, where Gson fills the
 * public fields, or from a Parcel through the CREATOR fields. The page, each comment entry and
 * each comment picture write their fields in one fixed order. Every reader must mirror its writer
 * field for field, because Parcel values carry no names.
 */
package com.tellevio.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineCommentPageInfo implements Parcelable
{
	/** 提示信息 */
	public String message;
	/**
	 * Gson fills message and code from JSON keys of the same names; a missing key leaves the field
	 * null.
	 */
	public String code;

	/**
	 * Gson reads the JSON key datas into this list, so renaming the Java field does not change
	 * parsing.
	 */
	@SerializedName("datas")
	public List<MineCommentListData> mineCommentListDatas;

	/**
	 * Stays false when the JSON has no isLastPage key.
	 */
	public boolean isLastPage;

	@Override
	public int describeContents()
	{
		// Zero means the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel data, int flags)
	{
		// The write order is message, code, list, then flag. createFromParcel reads in exactly
		// this order, so any new field must go at the same position in both methods.
		data.writeString(message);
		data.writeString(code);
		data.writeTypedList(mineCommentListDatas);
		// The flag is written as a one-element array. The reader must allocate an array of length
		// 1, because readBooleanArray rejects an array whose length differs from the written one.
		data.writeBooleanArray(new boolean[]
		{ isLastPage });
	}

	public static final Parcelable.Creator<MineCommentPageInfo> CREATOR = new Parcelable.Creator<MineCommentPageInfo>()
	{
		public MineCommentPageInfo createFromParcel(Parcel in)
		{
			// Rebuilds a page in writeToParcel's order and uses MineCommentListData.CREATOR to
			// rebuild each entry of the nested list.
			MineCommentPageInfo pageInfo = new MineCommentPageInfo();
			pageInfo.message = in.readString();
			pageInfo.code = in.readString();
			// A null list written by writeTypedList comes back here as null, not as an empty list.
			pageInfo.mineCommentListDatas = in.createTypedArrayList(MineCommentListData.CREATOR);
			boolean[] isLastPages = new boolean[1];
			in.readBooleanArray(isLastPages);
			pageInfo.isLastPage = isLastPages[0];
			return pageInfo;
		}

		public MineCommentPageInfo[] newArray(int size)
		{
			return new MineCommentPageInfo[size];
		}
	};

	/**
	 * 解析json数据成对象
	 */
	public static MineCommentPageInfo parseFromJson(String jsonString)
	{
		// Gson maps JSON keys onto the public fields by name. Malformed JSON throws
		// JsonSyntaxException, and null or empty input yields null.
		Gson gson = new GsonBuilder().create();
		MineCommentPageInfo entity = gson.fromJson(jsonString, MineCommentPageInfo.class);
		return entity;
	}

	/**
	 * One comment entry. Its Parcel layout is 23 fields in a fixed order shared by writeToParcel
	 * and CREATOR.
	 */
	public static class MineCommentListData implements Parcelable
	{
		public String auditStatu;
		public String cashRefund;
		public boolean cashRefundAble;
		public String cashRefundYuan;
		public String imgUrl;
		public boolean groupProduct;
		public String mobileCashRefund;
		public String orderId;
		public String placeId;
		/**
		 * point is a boxed Long so that it can be null. writeValue and readValue carry a null
		 * through, which writeLong could not.
		 */
		public Long point;
		public String productId;
		public String productName;
		public String productType;
		public String totalPrice;
		public String visitTime;
		public String zhAuditStatu;
		public String avgScore;
		public String cmtContent;
		public String createTime;
		public String score;
		public List<MineCommentImgUrlData> cmtPictureList;
		public boolean aperiodic;
		public String aperiodicDateStr;
		
		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel data, int flags)
		{
			data.writeString(auditStatu);
			data.writeString(cashRefund);
			// Each of the three booleans, cashRefundAble, groupProduct and aperiodic, is written
			// as its own one-element array at its own position.
			data.writeBooleanArray(new boolean[]
			{ cashRefundAble });
			data.writeString(cashRefundYuan);
			data.writeString(imgUrl);
			data.writeBooleanArray(new boolean[]
			{ groupProduct });
			data.writeString(mobileCashRefund);
			data.writeString(orderId);
			data.writeString(placeId);
			data.writeValue(point);
			data.writeString(productId);
			data.writeString(productName);
			data.writeString(productType);
			data.writeString(totalPrice);
			data.writeString(visitTime);
			data.writeString(zhAuditStatu);
			data.writeString(avgScore);
			data.writeString(cmtContent);
			data.writeString(createTime);
			data.writeString(score);
			data.writeTypedList(cmtPictureList);
			data.writeBooleanArray(new boolean[]
			{ aperiodic });
			data.writeString(aperiodicDateStr);
		}

		public static final Parcelable.Creator<MineCommentListData> CREATOR = new Parcelable.Creator<MineCommentListData>()
		{
			public MineCommentListData createFromParcel(Parcel in)
			{
				MineCommentListData data = new MineCommentListData();
				data.auditStatu = in.readString();
				data.cashRefund = in.readString();
				boolean[] cashRefundAbles = new boolean[1];
				in.readBooleanArray(cashRefundAbles);
				data.cashRefundAble = cashRefundAbles[0];
				data.cashRefundYuan = in.readString();
				data.imgUrl = in.readString();
				boolean[] groupProducts = new boolean[1];
				in.readBooleanArray(groupProducts);
				data.groupProduct = groupProducts[0];
				data.mobileCashRefund = in.readString();
				data.orderId = in.readString();
				data.placeId = in.readString();
				// readValue returns an Object, so the result is cast back to Long; a null written
				// earlier comes back as null.
				data.point = (Long) in.readValue(Long.class.getClassLoader());
				data.productId = in.readString();
				data.productName = in.readString();
				data.productType = in.readString();
				data.totalPrice = in.readString();
				data.visitTime = in.readString();
				data.zhAuditStatu = in.readString();
				data.avgScore = in.readString();
				data.cmtContent = in.readString();
				data.createTime = in.readString();
				data.score = in.readString();
				// The picture creator is named CREATORURL rather than CREATOR, so it is passed
				// here by name.
				data.cmtPictureList = in.createTypedArrayList(MineCommentImgUrlData.CREATORURL);
				boolean[] aperiodics = new boolean[1];
				in.readBooleanArray(aperiodics);
				data.aperiodic = aperiodics[0];
				data.aperiodicDateStr =in.readString();
				return data;
			}

			public MineCommentListData[] newArray(int size)
			{
				return new MineCommentListData[size];
			}
		};

		/**
		 * One picture attached to a comment. All eleven fields are strings, written and read in
		 * the same order.
		 */
		public static class MineCommentImgUrlData implements Parcelable
		{
			public String absoluteUrl;
			public String chIsAudit;
			public String commentId;
			public String createDate;
			public String description;
			public String isAudit;
			public String picUrl;
			public String pictureId;
			public String placeName;
			public String userId;
			public String userName;

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel data, int flags)
			{
				data.writeString(absoluteUrl);
				data.writeString(chIsAudit);
				data.writeString(commentId);
				data.writeString(createDate);
				data.writeString(description);
				data.writeString(isAudit);
				data.writeString(picUrl);
				data.writeString(pictureId);
				data.writeString(placeName);
				data.writeString(userId);
				data.writeString(userName);
			}

			public static final Parcelable.Creator<MineCommentImgUrlData> CREATORURL = new Parcelable.Creator<MineCommentImgUrlData>()
			{
				public MineCommentImgUrlData createFromParcel(Parcel in)
				{
					MineCommentImgUrlData data = new MineCommentImgUrlData();
					data.absoluteUrl = in.readString();
					data.chIsAudit = in.readString();
					data.commentId = in.readString();
					data.createDate = in.readString();
					data.description = in.readString();
					data.isAudit = in.readString();
					data.picUrl = in.readString();
					data.pictureId = in.readString();
					data.placeName = in.readString();
					data.userId = in.readString();
					data.userName = in.readString();
					return data;
				}

				public MineCommentImgUrlData[] newArray(int size)
				{
					return new MineCommentImgUrlData[size];
				}
			};
		}
	}

}
