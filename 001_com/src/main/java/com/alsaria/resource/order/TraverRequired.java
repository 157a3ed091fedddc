/*
 * Describes which traveler input fields to show and which identity card types are accepted.
 * Instances come from two convert2TraverRequired factories, which map a NeedOption or a
 * ClientCheckPerson to flags and an ordered card list, or from initCardType, which loads every
 * known card type. In both factories isShowCard follows the card list. writeToParcel and the
 * Parcel constructor must keep one field order, since TraverRequiredCreator rebuilds instances
 * through that constructor.
 */
package com.alsaria.resource.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsaria.resource.ticket.NeedOptionVo;

import java.util.ArrayList;
import java.util.List;

public class TraverRequired implements Parcelable {

	public static final String TRAVER_REQUIREDS = "TraverRequiredS";
	public static final String TRAVER_REQUIRED = "TraverRequired";
	//自定义的requiredOption
	public boolean isCustom;
	public boolean isShowName;
	public boolean isShowLastName;
	public boolean isShowFirstName;
	public boolean isShowCard;//控制整行显示
	/**
	 * Stays null until initCardType or a factory given non-null input fills it.
	 */
	public List<Card> cardTypes;//证件类型
	public boolean isShowMobile;
	public boolean isShowBirthday;
	public boolean isShowGender;
	public boolean isShowEmail;
	public boolean isShowPeopleType;//控制游客类型


	/**
	 * Pairs a card type code from the constants below with its display name, and parcels the two
	 * strings in the order cardType, cardName.
	 */
	public static class Card implements Parcelable {
		public static final String CARD_TYPE_ID_CARD = "ID_CARD";
		public static final String CARD_TYPE_HUZHAO = "HUZHAO";
		public static final String CARD_TYPE_GANGAO = "GANGAO";
		public static final String CARD_TYPE_TAIBAO = "TAIBAO";
		public static final String CARD_TYPE_HUIXIANG = "HUIXIANG";
		public static final String CARD_TYPE_TAIBAOZHENG = "TAIBAOZHENG";
		public static final String CARD_TYPE_GREEN_CARD = "GREEN_CARD";

		public String cardType;
		public String cardName;

		public Card() {

		}

		public Card(String cardType, String cardName) {

			this.cardType = cardType;
			this.cardName = cardName;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.cardType);
			dest.writeString(this.cardName);
		}

		/**
		 * Reads in the same order that writeToParcel writes; swapping the two reads would swap
		 * type and name.
		 */
		protected Card(Parcel in) {
			this.cardType = in.readString();
			this.cardName = in.readString();
		}

		public static final Creator<Card> CREATOR = new TraverRequiredCardCreator();
	}

	/**
	 * Replaces any existing list with all seven card types in a fixed order, and is the only place
	 * GREEN_CARD is added; isShowCard is left as it was.
	 */
	public void initCardType() {
		cardTypes = new ArrayList<Card>();
		cardTypes.add(new Card(Card.CARD_TYPE_ID_CARD, "身份证"));
		cardTypes.add(new Card(Card.CARD_TYPE_HUZHAO, "护照"));
		cardTypes.add(new Card(Card.CARD_TYPE_GANGAO, "港澳通行证"));
		cardTypes.add(new Card(Card.CARD_TYPE_TAIBAO, "台湾通行证"));
		cardTypes.add(new Card(Card.CARD_TYPE_HUIXIANG, "回乡证"));
		cardTypes.add(new Card(Card.CARD_TYPE_TAIBAOZHENG, "台胞证"));
		cardTypes.add(new Card(Card.CARD_TYPE_GREEN_CARD, "外国人永久居留身份证"));
	}

	public TraverRequired() {

	}

	/**
	 * Name and mobile are always shown, the other flags copy the option, and each allowed card is
	 * appended in the order ID_CARD, HUZHAO, GANGAO, TAIBAO, HUIXIANG, TAIBAOZHENG. Birthday and
	 * gender stay false. A null option gives an instance with every flag false and cardTypes null.
	 * Example: needIdcard and passportFlag true with the rest false gives [ID_CARD, HUZHAO] and
	 * isShowCard true.
	 */
	public static TraverRequired convert2TraverRequired(NeedOptionVo.NeedOption option) {
		TraverRequired traverRequired = new TraverRequired();
		if (option != null) {
			traverRequired.isCustom = true;
			traverRequired.isShowName = true;
			traverRequired.isShowMobile = true;
			traverRequired.isShowFirstName = option.firstNameFlag;
			traverRequired.isShowLastName = option.lastNameFlag;
			traverRequired.isShowEmail = option.needEmail;
			traverRequired.isShowPeopleType = option.occupType;
			traverRequired.cardTypes = new ArrayList<Card>();
			if (option.needIdcard) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_ID_CARD, "身份证"));
			}
			if (option.passportFlag) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_HUZHAO, "护照"));
			}
			if (option.passFlag) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_GANGAO, "港澳通行证"));
			}
			if (option.twPassFlag) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_TAIBAO, "台湾通行证"));
			}
			if (option.hkResidentFlag) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_HUIXIANG, "回乡证"));
			}
			if (option.twResidentFlag) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_TAIBAOZHENG, "台胞证"));
			}
			// Derived from the list, so the card row is hidden exactly when no card type is
			// allowed.
			traverRequired.isShowCard = !traverRequired.cardTypes.isEmpty();
		}
		return traverRequired;
	}

	/**
	 * The card type named by type comes first if the person allows it, then the other allowed
	 * types follow in the fixed order. Name display follows fullNameFlag here, whereas the
	 * NeedOption version forces it on. A null person gives all flags false and cardTypes null.
	 * Example: type HUZHAO with ID and passport allowed gives [HUZHAO, ID_CARD]; with passport not
	 * allowed, nothing is placed first and HUZHAO is skipped later too, giving [ID_CARD].
	 */
	public static TraverRequired convert2TraverRequired(RopTicketCheckOrderResponse.ClientCheckPerson clientCheckPerson
			, String type) {
		TraverRequired traverRequired = new TraverRequired();
		if (clientCheckPerson != null) {
			traverRequired.isCustom = true;
			traverRequired.isShowName = clientCheckPerson.fullNameFlag;
			traverRequired.isShowFirstName = clientCheckPerson.firstNameFlag;
			traverRequired.isShowLastName = clientCheckPerson.lastNameFlag;
			traverRequired.isShowMobile = clientCheckPerson.mobileFlag;
			traverRequired.isShowEmail = clientCheckPerson.emailFlag;
			traverRequired.isShowPeopleType = clientCheckPerson.isOccupType();
			traverRequired.cardTypes = new ArrayList<Card>();
			//给第一个type证件赋值
			if (Card.CARD_TYPE_ID_CARD.equals(type) && clientCheckPerson.isIdFlag()) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_ID_CARD, "身份证"));
			} else if (Card.CARD_TYPE_HUZHAO.equals(type) && clientCheckPerson.isPassportFlag()) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_HUZHAO, "护照"));
			} else if (Card.CARD_TYPE_GANGAO.equals(type) && clientCheckPerson.isPassFlag()) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_GANGAO, "港澳通行证"));
			} else if (Card.CARD_TYPE_TAIBAO.equals(type) && clientCheckPerson.isTwPassFlag()) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_TAIBAO, "台湾通行证"));
			} else if (Card.CARD_TYPE_HUIXIANG.equals(type) && clientCheckPerson.isHkResidentFlag()) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_HUIXIANG, "回乡证"));
			} else if (Card.CARD_TYPE_TAIBAOZHENG.equals(type) && clientCheckPerson.isTwResidentFlag()) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_TAIBAOZHENG, "台胞证"));
			}

			// This second pass skips the type already placed first, so each allowed card appears
			// once; with a null or unknown type nothing is skipped and the default order holds.
			if (clientCheckPerson.isIdFlag() && !Card.CARD_TYPE_ID_CARD.equals(type)) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_ID_CARD, "身份证"));
			}
			if (clientCheckPerson.isPassportFlag() && !Card.CARD_TYPE_HUZHAO.equals(type)) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_HUZHAO, "护照"));
			}
			if (clientCheckPerson.isPassFlag() && !Card.CARD_TYPE_GANGAO.equals(type)) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_GANGAO, "港澳通行证"));
			}
			if (clientCheckPerson.isTwPassFlag() && !Card.CARD_TYPE_TAIBAO.equals(type)) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_TAIBAO, "台湾通行证"));
			}
			if (clientCheckPerson.isHkResidentFlag() && !Card.CARD_TYPE_HUIXIANG.equals(type)) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_HUIXIANG, "回乡证"));
			}
			if (clientCheckPerson.isTwResidentFlag() && !Card.CARD_TYPE_TAIBAOZHENG.equals(type)) {
				traverRequired.cardTypes.add(new Card(Card.CARD_TYPE_TAIBAOZHENG, "台胞证"));
			}
			traverRequired.isShowCard = !traverRequired.cardTypes.isEmpty();
		}
		return traverRequired;
	}

	/**
	 * Converts each person with the same type and keeps input order; a null list gives an empty
	 * list, and a null element still yields an entry with all flags false.
	 */
	public static ArrayList<TraverRequired> convert2TraverRequireds(List<RopTicketCheckOrderResponse.ClientCheckPerson>
																		clientCheckPersonList, String type) {
		ArrayList<TraverRequired> traverRequired = new ArrayList<TraverRequired>();
		if (clientCheckPersonList != null) {
			for (RopTicketCheckOrderResponse.ClientCheckPerson clientCheckPerson : clientCheckPersonList) {
				TraverRequired tTraverRequired = convert2TraverRequired(clientCheckPerson, type);
				if (tTraverRequired != null) {
					traverRequired.add(tTraverRequired);
				}
			}

		}
		return traverRequired;
	}

	/**
	 * Reads ten boolean bytes and the card list, sixth, in exactly the order writeToParcel writes
	 * them; any change to one method must be mirrored in the other.
	 */
	protected TraverRequired(Parcel in) {
		this.isCustom = in.readByte() != 0;
		this.isShowName = in.readByte() != 0;
		this.isShowLastName = in.readByte() != 0;
		this.isShowFirstName = in.readByte() != 0;
		this.isShowCard = in.readByte() != 0;
		// writeTypedList writes a null list as a count of -1, which createTypedArrayList reads
		// back as null.
		this.cardTypes = in.createTypedArrayList(Card.CREATOR);
		this.isShowMobile = in.readByte() != 0;
		this.isShowBirthday = in.readByte() != 0;
		this.isShowGender = in.readByte() != 0;
		this.isShowEmail = in.readByte() != 0;
		this.isShowPeopleType = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean takes one byte, 1 or 0, and the reader treats any nonzero byte as true.
		dest.writeByte(this.isCustom ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowName ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowLastName ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowFirstName ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowCard ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.cardTypes);
		dest.writeByte(this.isShowMobile ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowBirthday ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowGender ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowEmail ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowPeopleType ? (byte) 1 : (byte) 0);
	}

	public static final Parcelable.Creator<TraverRequired> CREATOR = new TraverRequiredCreator();
}
