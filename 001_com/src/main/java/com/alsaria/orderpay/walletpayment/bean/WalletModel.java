/*
 * One row of the wallet list: type says which of giftCard, bonus or deposit holds the row's data,
 * while typeName and logoResId fill the row's shared header.
 */
package com.alsaria.orderpay.walletpayment.bean;

public class WalletModel {

    public static final String TYPE_GIFT_CARD = "type_gift_card";
    public static final String TYPE_BONUS = "type_bonus";
    public static final String TYPE_DEPOSIT = "type_deposit";

    public String type;
    public String typeName;
    public int logoResId;
    public GiftCardDetailBean giftCard;
    public Bonus bonus;
    public Deposit deposit;

    public static class Bonus {
        public double balance;
        public double usableBalance;
    }

    public static class Deposit {
        public double balance;
        public boolean isFrozen;
        public boolean isNeedSetPassword;
    }
}
