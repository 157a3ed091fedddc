/*
 * Holds one day's weather entry and passes it between Android components as a Parcelable. The day
 * is recognised either by a fixed label in data or by matching date, in yyyy-MM-dd form, against
 * the device clock. getDate turns that match into a display label, and getWeatherResource maps the
 * numeric weatherValue to a drawable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.alsaria.ticket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.ticket.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeatherInfo implements Parcelable {

    public String data;
    public String temperate;
    public String weather;
    public String bgImg;
    public String weatherImg;
    public int weatherValue;
    private String date;

    /**
     * Not parcelled; a fresh formatter is built whenever an instance is created, including on
     * unparcelling, and it uses the default locale so the date strings compare against the same
     * pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public WeatherInfo() {
    }

    /**
     * Order must match writeToParcel field for field: date is read fourth, between weather and
     * bgImg. Swapping any two reads shifts every later value.
     */
    protected WeatherInfo(Parcel in) {
        data = in.readString();
        temperate = in.readString();
        weather = in.readString();
        date = in.readString();
        bgImg = in.readString();
        weatherImg = in.readString();
        weatherValue = in.readInt();
    }

    /**
     * Either test is enough, so an entry with only the label, or with only a matching yyyy-MM-dd
     * date, counts as today.
     */
    public boolean isToday() {
        String today = sdf.format(Calendar.getInstance().getTime());
        return "今天".equals(data) || today.equals(date);
    }

    /**
     * Same test as isToday, one calendar day ahead of the current time.
     */
    public boolean isTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        String tomorrow = sdf.format(calendar.getTime());
        return "明天".equals(data) || tomorrow.equals(date);
    }

    /**
     * Same test, two calendar days ahead.
     */
    public boolean isAcquire() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 2);
        String acquire = sdf.format(calendar.getTime());
        return "后天".equals(data) || acquire.equals(date);
    }

    /**
     * Anything that is not today is given offset 2 unless isTomorrow matches, so an entry matching
     * no day at all still gets the weekday name for two days ahead.
     */
    public String getDate() {
        if (isToday()) {
            return "今天";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, isTomorrow() ? 1 : 2);
            return DateUtils.getDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK));
        }
    }

    /**
     * Several codes share one drawable; e.g. 13 and 27 both return the same image. Codes not
     * listed, such as 32 or 54, return -1, so callers must check before using the result as a
     * resource id.
     */
    public int getWeatherResource() {
        switch (weatherValue) {
            case 0:
            case 1:
                return R.drawable.qingtian;
            case 2:
                return R.drawable.yintian;
            case 6:
            case 13:
            case 15:
            case 16:
            case 17:
            case 14:
            case 26:
            case 27:
            case 28:
                return R.drawable.xiaxue;
            case 20:
            case 29:
            case 30:
            case 31:
                return R.drawable.shachentian;
            case 18:
                return R.drawable.wutian;
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return R.drawable.yutian;
            case 53:
                return R.drawable.maitian;
            case 55:
                return R.drawable.dafeng;
            default:
                return -1;
        }
    }

    /**
     * Write order must stay identical to the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(temperate);
        dest.writeString(weather);
        dest.writeString(date);
        dest.writeString(bgImg);
        dest.writeString(weatherImg);
        dest.writeInt(weatherValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };
}
