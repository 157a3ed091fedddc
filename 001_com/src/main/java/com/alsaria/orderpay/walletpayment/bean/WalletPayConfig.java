/*
 * Carries an order's wallet payment state between Android components through a Parcel: the order
 * id, the amount still to pay, and optional bonus, deposit and gift card sections. Each class
 * writes its fields in a fixed order and its Parcel constructor reads them back in that same
 * order, so a field added on one side must be added at the same position on the other. The wallet
 * fragment changes isCheck, checkCardNumbers, checkedBalance and waitPayAmount in place as the
 * user selects and clears rows.
 */
package com.alsaria.orderpay.walletpayment.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WalletPayConfig implements Parcelable {

    public String orderId;
    public Bonus bonus;
    public Deposit deposit;
    public GiftCard giftCard;
    /**
     * A running remainder: checking a row subtracts its whole amount and unchecking adds it back,
     * so with 20 left, checking a 50 balance leaves -30.
     */
    public double waitPayAmount;//待支付余额

    public WalletPayConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a section written as null comes
     * back as null, because writeParcelable records the null and readParcelable returns it.
     */
    protected WalletPayConfig(Parcel in) {
        orderId = in.readString();
        // Each nested section is read with its own class's loader so its CREATOR can be found
        // while unmarshalling.
        bonus = in.readParcelable(Bonus.class.getClassLoader());
        deposit = in.readParcelable(Deposit.class.getClassLoader());
        giftCard = in.readParcelable(GiftCard.class.getClassLoader());
        waitPayAmount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeParcelable(bonus, flags);
        dest.writeParcelable(deposit, flags);
        dest.writeParcelable(giftCard, flags);
        dest.writeDouble(waitPayAmount);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel; every
     * nested Parcelable below has its own.
     */
    public static final Creator<WalletPayConfig> CREATOR = new Creator<WalletPayConfig>() {
        @Override
        public WalletPayConfig createFromParcel(Parcel in) {
            return new WalletPayConfig(in);
        }

        @Override
        public WalletPayConfig[] newArray(int size) {
            return new WalletPayConfig[size];
        }
    };

    /**
     * canUseAmount is the part of balance that applies to this order; the fragment copies it into
     * the row's usableBalance and deducts that value when isCheck is set.
     */
    public static class Bonus implements Parcelable {

        public boolean isUsable;//是否可用
        public double balance;//总额
        public double canUseAmount;//可用余额
        public boolean isCheck;

        public Bonus() {
        }

        protected Bonus(Parcel in) {
            // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            isUsable = in.readByte() != 0;
            balance = in.readDouble();
            canUseAmount = in.readDouble();
            isCheck = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isUsable ? 1 : 0));
            dest.writeDouble(balance);
            dest.writeDouble(canUseAmount);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
            @Override
            public Bonus createFromParcel(Parcel in) {
                return new Bonus(in);
            }

            @Override
            public Bonus[] newArray(int size) {
                return new Bonus[size];
            }
        };
    }

    /**
     * isUsable, isFrozen and isNeedSetPassword all gate selection in the fragment: a deposit can
     * be checked only if it is usable, not frozen and needs no password to be set.
     */
    public static class Deposit implements Parcelable {

        public boolean isUsable;
        public boolean isCheck;

        public double balance;//可用余额
        public boolean isNeedSetPassword;//是否需要设置密码
        public boolean isFrozen;//是否冻结

        public Deposit() {
        }

        /**
         * Unlike Bonus, both leading booleans come before balance; the matching writeToParcel
         * keeps that same order.
         */
        protected Deposit(Parcel in) {
            isUsable = in.readByte() != 0;
            isCheck = in.readByte() != 0;
            balance = in.readDouble();
            isNeedSetPassword = in.readByte() != 0;
            isFrozen = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isUsable ? 1 : 0));
            dest.writeByte((byte) (isCheck ? 1 : 0));
            dest.writeDouble(balance);
            dest.writeByte((byte) (isNeedSetPassword ? 1 : 0));
            dest.writeByte((byte) (isFrozen ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Deposit> CREATOR = new Creator<Deposit>() {
            @Override
            public Deposit createFromParcel(Parcel in) {
                return new Deposit(in);
            }

            @Override
            public Deposit[] newArray(int size) {
                return new Deposit[size];
            }
        };
    }

    /**
     * Selected cards are tracked by card number, and checkedBalance is the sum of their balances,
     * which the fragment keeps in step as cards are checked and cleared.
     */
    public static class GiftCard implements Parcelable {
        public boolean isUsable;//是否可用
        public int usableNumber;//可使用卡的张数
        public List<String> checkCardNumbers;//选中的可用的卡的卡号
        public double checkedBalance;//选中的可用的卡的余额总和

        public GiftCard() {
        }

        protected GiftCard(Parcel in) {
            isUsable = in.readByte() != 0;
            usableNumber = in.readInt();
            // A list written as null reads back as null; the fragment calls contains, add and size
            // on this list, so it must be non-null before any gift card is toggled.
            checkCardNumbers = in.createStringArrayList();
            checkedBalance = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isUsable ? 1 : 0));
            dest.writeInt(usableNumber);
            dest.writeStringList(checkCardNumbers);
            dest.writeDouble(checkedBalance);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GiftCard> CREATOR = new Creator<GiftCard>() {
            @Override
            public GiftCard createFromParcel(Parcel in) {
                return new GiftCard(in);
            }

            @Override
            public GiftCard[] newArray(int size) {
                return new GiftCard[size];
            }
        };
    }
}
