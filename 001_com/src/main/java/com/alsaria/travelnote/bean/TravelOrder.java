/*
 * Carries an order that a travel note may be bound to across Android Parcels. The fields have
 * getters only and are filled by the constructor that reads a Parcel, while writeToParcel writes
 * the same five fields. CREATOR is what the platform uses to rebuild an order from a Parcel or to
 * make arrays of it.
 */
package com.alsaria.travelnote.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order of the user that a travel note can be bound to (its product, the travel date, and
 * whether binding earns a rebate).
 */
public class TravelOrder implements Parcelable {
    private long orderId;
    private long productId;
    private String productName;
    private String date;
    private boolean rebate;

    public long getOrderId() {
        return orderId;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getDate() {
        return date;
    }

    public boolean isRebate() {
        return rebate;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: order id, product id,
     * name, date, rebate. Changing one side without the other shifts every later field.
     */
    protected TravelOrder(Parcel in) {
        orderId = in.readLong();
        productId = in.readLong();
        productName = in.readString();
        date = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        rebate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeLong(productId);
        dest.writeString(productName);
        dest.writeString(date);
        dest.writeByte((byte) (rebate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<TravelOrder> CREATOR = new Creator<TravelOrder>() {
        @Override
        public TravelOrder createFromParcel(Parcel in) {
            return new TravelOrder(in);
        }

        @Override
        public TravelOrder[] newArray(int size) {
            return new TravelOrder[size];
        }
    };
}
