/*
 * Wraps a list of WeatherInfo so the whole list can be sent as one Parcelable, delegating each
 * element to WeatherInfo.CREATOR.
 */
package com.alsaria.ticket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WeatherInfos implements Parcelable {

    public ArrayList<WeatherInfo> list;

    public WeatherInfos() {
    }

    /**
     * createTypedArrayList pairs with writeTypedList below; a null list written there is read back
     * as null, not as an empty list.
     */
    protected WeatherInfos(Parcel in) {
        list = in.createTypedArrayList(WeatherInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    public static final Creator<WeatherInfos> CREATOR = new Creator<WeatherInfos>() {
        @Override
        public WeatherInfos createFromParcel(Parcel in) {
            return new WeatherInfos(in);
        }

        @Override
        public WeatherInfos[] newArray(int size) {
            return new WeatherInfos[size];
        }
    };
}
