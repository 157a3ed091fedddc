/*
 * Holds the child views of one hotel list row and fills them from a hotel search result.
 * createView inflates the layout, caches the views in fields and stores the holder as the view's
 * tag, so an adapter can get it back from a recycled row; it must run before any bind call.
 * bindWithDistance switches between two layouts. The "show_hotel_only" flag shows the price block
 * and hides the rank, wifi, sold-out and right-hand distance views. Any other flag does the
 * reverse, and both layouts then fill the shared fields.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.nearby.beans.CsaHotelListModel;

import java.io.File;

public class HotelItemHolder {
    /**
     * Package-private and null until createView runs.
     */
    ImageView hotelImage, fullRoomImage, wifiImage, parkImage, alsariaMark;
    TextView titleText, typeText, priceText, sellPriceText, returnMoneyText;
    TextView distanceText, locationInfoText, locationDistanceText;
    RelativeLayout rankTypeLayout;
    LinearLayout returnMoneyLayout, priceLayout, wifiLayout;

    public View createView(Context context) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.hotel_list_item, null);
        hotelImage = (ImageView) view.findViewById(R.id.hotel_list_image);
        fullRoomImage = (ImageView) view.findViewById(R.id.imgFullRoom);
        titleText = (TextView) view.findViewById(R.id.hotel_list_title);
        typeText = (TextView) view.findViewById(R.id.hotel_type);
        distanceText = (TextView) view.findViewById(R.id.txt_hotel_distance);
        wifiImage = (ImageView) view.findViewById(R.id.hotel_wifi_iv);
        parkImage = (ImageView) view.findViewById(R.id.hotel_park_iv);
        priceText = (TextView) view.findViewById(R.id.hotel_list_newMoney);
        locationInfoText = (TextView) view.findViewById(R.id.location_info_text);
        locationDistanceText = (TextView) view.findViewById(R.id.location_distance);
        alsariaMark = (ImageView) view.findViewById(R.id.hotel_alsaria_mark);
        sellPriceText = (TextView) view.findViewById(R.id.txt_hotel_money);
        returnMoneyText = (TextView) view.findViewById(R.id.hotel_return_money);
        rankTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_hotel_rank_type);
        returnMoneyLayout = (LinearLayout) view.findViewById(R.id.layout_return_money);
        priceLayout = (LinearLayout) view.findViewById(R.id.ll_show_hotel_price);
        wifiLayout = (LinearLayout) view.findViewById(R.id.ll_wifi);
        // Lets an adapter get this holder back from a reused row view through getTag.
        view.setTag(this);
        return view;
    }

    public void bind(CsaHotelListModel.CsaHotelSearchBean data, String hotelFlag) {
        // Always allows the distance to be shown when the data has one.
        bindWithDistance(data, true, hotelFlag);
    }

    /**
     * Null or empty input gives an empty string, and http or https URLs are only trimmed. Any
     * other path loses one leading slash and gets a fixed image host prefix, so "/a/b.jpg" becomes
     * the prefix followed by "a/b.jpg".
     */
    private static String toImageUrl(String src) {
        if (TextUtils.isEmpty(src)) {
            src = "";
        } else {
            src = src.trim();
            if (!src.startsWith("http://") && !src.startsWith("https://")) {
                if (src.startsWith("/")) {
                    src = src.substring(1);
                }
                src = "http://pics.cdn.example/pics/" + src;
            }
        }
        return src;
    }

    public void bindWithDistance(CsaHotelListModel.CsaHotelSearchBean data,
                                 boolean showDistance, String hotelFlag) {
        // With null data nothing is changed, so a recycled row keeps the values from its earlier
        // binding.
        if (data != null) {
            // A null flag is treated as empty so the equals checks below can run on it.
            if (hotelFlag == null) {
                hotelFlag = "";
            }
            // A default cover drawable is passed along with the URL and target view.
            ImageLoader.display(toImageUrl(data.getImages()), hotelImage,
                    R.drawable.comm_coverdefault_170);
            if (hotelFlag.equals("show_hotel_only")) {
                fullRoomImage.setVisibility(View.GONE);
                wifiLayout.setVisibility(View.GONE);
                rankTypeLayout.setVisibility(View.GONE);
                locationDistanceText.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(data.getSellPrice())) {
                    sellPriceText.setText(data.getSellPrice());
                } else {
                    sellPriceText.setText("");
                }
                // The distance shows only when it is non-empty, not exactly "0", and showDistance
                // is true; "0.0" would still be shown.
                if (!StringUtils.isEmpty(data.getDistance())
                        && !data.getDistance().equals("0") && showDistance) {
                    distanceText.setVisibility(View.VISIBLE);
                    distanceText.setText(data.getDistance());
                } else {
                    distanceText.setVisibility(View.GONE);
                }
            } else {
                priceLayout.setVisibility(View.GONE);
                rankTypeLayout.setVisibility(View.VISIBLE);
                wifiLayout.setVisibility(View.VISIBLE);

                // Reads the public soldOutFlag field directly.
                if (data.soldOutFlag) {
                    fullRoomImage.setVisibility(View.VISIBLE);
                } else {
                    fullRoomImage.setVisibility(View.GONE);
                }


                if (!StringUtils.isEmpty(data.getPlaceType())) {
                    typeText.setText(data.getPlaceType());
                } else {
                    typeText.setText("");
                }
                // Same distance rule as the hotel-only branch, but written to the right-hand
                // location view.
                if (!StringUtils.isEmpty(data.getDistance())
                        && !data.getDistance().equals("0") && showDistance) {
                    locationDistanceText.setVisibility(View.VISIBLE);
                    locationDistanceText.setText(data.getDistance());
                } else {
                    locationDistanceText.setVisibility(View.GONE);
                }
            }

            // The fields from here on are set in both modes, so no value is left over from an
            // earlier binding.
            if (!StringUtils.isEmpty(data.getName())) {
                titleText.setText(data.getName());
            } else {
                titleText.setText("");
            }
            if (data.isFreeWifi()) {
                wifiImage.setVisibility(View.VISIBLE);
            } else {

                wifiImage.setVisibility(View.GONE);
            }
            if (data.isFreePark()) {
                parkImage.setVisibility(View.VISIBLE);
            } else {
                parkImage.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(data.getSellPrice())) {
                priceText.setText(data.getSellPrice());
            } else {
                priceText.setText("");
            }

            // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the other
            // optional views.
            if (StringUtils.isEmpty(data.getNearBy())) {
                locationInfoText.setVisibility(View.INVISIBLE);
            } else {
                locationInfoText.setText(data.getNearBy());
                locationInfoText.setVisibility(View.VISIBLE);
            }

            // Cashback is hidden when it is empty or equals "0" after trimming, so " 0 " is hidden
            // but "0.0" is shown with a yuan sign prefix.
            if (StringUtils.isEmpty(data.getCashBack())
                    || data.getCashBack().trim().equals("0")) {
                returnMoneyLayout.setVisibility(View.INVISIBLE);

            } else {
                returnMoneyLayout.setVisibility(View.VISIBLE);
                returnMoneyText.setText("¥" + data.getCashBack());
            }

            // The mark appears only when the supplier type matches ALSARIA exactly, case included.
            if (!StringUtils.isEmpty(data.getSupplierType())
                    && data.getSupplierType().equals("ALSARIA")) {
                alsariaMark.setVisibility(View.VISIBLE);
            } else {
                alsariaMark.setVisibility(View.GONE);
            }
        }
    }

}
