/*
 * Builds and fills one row of a hotel list from either a hotel search result or a saved favorite.
 * createView inflates the row and caches its child views in fields. bindHotel, reached directly or
 * through bindHotelOnly, and bindFavorite then only change texts and visibilities on those cached
 * views. bindHotel picks one of two row styles from whichInterface. The "show_hotel_only" style
 * shows the price bar and plain distance; any other value shows the room-status, hotel-type and
 * wifi area with the location distance.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.hotel.model.HotelListModel;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.StringUtils;

public class HotelListHoldView {
    ImageView image;
    ImageView fullRoomIcon;
    TextView title;
    TextView hotelType;
    TextView distance;
    ImageView wifiIcon;
    ImageView parkIcon;
    TextView price;
    TextView locationInfo;
    TextView locationDistance; //显示距离
    ImageView alsariaMark;
    TextView hotelPrice;
    TextView returnMoney;
    LinearLayout returnMoneyLayout;
    LinearLayout wifiLayout;
    LinearLayout priceLayout;
    RelativeLayout rankTypeLayout;

    /**
     * Must run before any bind method. The row view itself is not kept in a field, only its
     * children and the holder tag.
     */
    public View createView(final Context c) {
        View itemView = LayoutInflater.from(c).inflate(R.layout.hotel_list_item, null);

        image = (ImageView) itemView.findViewById(R.id.hotel_list_image);
        fullRoomIcon = (ImageView) itemView.findViewById(R.id.imgFullRoom);
        title = (TextView) itemView.findViewById(R.id.hotel_list_title);
        hotelType = (TextView) itemView.findViewById(R.id.hotel_type);
        distance = (TextView) itemView.findViewById(R.id.txt_hotel_distance);
        wifiIcon = (ImageView) itemView.findViewById(R.id.hotel_wifi_iv);
        parkIcon = (ImageView) itemView.findViewById(R.id.hotel_park_iv);
        price = (TextView) itemView.findViewById(R.id.hotel_list_newMoney);
        locationInfo = (TextView) itemView.findViewById(R.id.location_info_text);
        locationDistance = (TextView) itemView.findViewById(R.id.location_distance);
        alsariaMark = (ImageView) itemView.findViewById(R.id.hotel_alsaria_mark);
        hotelPrice = (TextView) itemView
                .findViewById(R.id.txt_hotel_money);

        returnMoney = (TextView) itemView.findViewById(R.id.hotel_return_money);

        rankTypeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_hotel_rank_type);
        returnMoneyLayout = (LinearLayout) itemView.findViewById(R.id.layout_return_money);
        priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_hotel_price);
        wifiLayout = (LinearLayout) itemView.findViewById(R.id.ll_wifi);

        // The holder is stored on the row so an adapter can reuse it with a recycled view.
        itemView.setTag(this);
        return itemView;
    }

    /**
     * @param whichInterface 跟随哪种逻辑发起的酒店
     */
    public void bindHotelOnly(
            final HotelListModel.Hotels hotel, String whichInterface) {
        // Always passes showDistance as true, so distance is hidden only when the value is empty
        // or "0".
        bindHotel(hotel, true, whichInterface);
    }

    /**
     * @param showDistance   是否显示距离
     * @param whichInterface 列表样式，为 "show_hotel_only" 时显示价格栏
     */
    public void bindHotel(final HotelListModel.Hotels hotel, boolean showDistance, String whichInterface) {
        // A null hotel returns before any view changes, leaving the row as it was.
        if (null == hotel)
            return;
        // Turning null into an empty string lets the equals check below run without throwing, and
        // it sends a null style to the full-layout branch.
        if (null == whichInterface) {
            whichInterface = "";
        }
        String imageUrl = hotel.getImages();
        ImageLoader2.displayImage(Utils.toAbsoluteUrl(imageUrl), image, R.drawable.coverdefault_170);

        // Price-bar style: the full-room icon, wifi area, rank-type area and location distance are
        // hidden, and distance goes to the distance view instead.
        if (whichInterface.equals( "show_hotel_only")) {
            fullRoomIcon.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.GONE);
            rankTypeLayout.setVisibility(View.GONE);
            locationDistance.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(hotel.getSellPrice())) {
                hotelPrice.setText(hotel.getSellPrice());
            } else {
                hotelPrice.setText("");
            }
            // Distance is hidden when it is empty, exactly "0", or turned off by the caller. For
            // example, "1.2km" with showDistance true is shown, but "0" is not.
            if (StringUtils.isEmpty(hotel.getDistance())
                    || hotel.getDistance().equals("0")
                    || showDistance == false) {
                distance.setVisibility(View.GONE);
            } else {
                distance.setVisibility(View.VISIBLE);
                distance.setText(hotel.getDistance());
            }
        } else {

            // Full style: hotelType is written only on this path, so in the price-bar style it
            // keeps its earlier text.
            priceLayout.setVisibility(View.GONE);
            rankTypeLayout.setVisibility(View.VISIBLE);
            wifiLayout.setVisibility(View.VISIBLE);

            if (hotel.isAtFullFlag()) {
                fullRoomIcon.setVisibility(View.VISIBLE);
            } else {
                fullRoomIcon.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(hotel.getPlaceType())) {
                hotelType.setText(hotel.getPlaceType());
            } else {
                hotelType.setText("");
            }
            // Same distance rule as above, but written to locationDistance; the distance view is
            // not touched on this path.
            if (StringUtils.isEmpty(hotel.getDistance())
                    || hotel.getDistance().equals("0")
                    || showDistance == false) {
                locationDistance.setVisibility(View.GONE);
            } else {
                locationDistance.setVisibility(View.VISIBLE);
                locationDistance.setText( hotel.getDistance());
            }

        }

        if (!StringUtils.isEmpty(hotel.getName())) {
            title.setText(hotel.getName());
        } else {
            title.setText("");
        }

        if (hotel.isFreeWifi()) {
            wifiIcon.setVisibility(View.VISIBLE);
        } else {
            wifiIcon.setVisibility(View.GONE);
        }
        if (hotel.isFreePark()) {
            parkIcon.setVisibility(View.VISIBLE);
        } else {
            parkIcon.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(hotel.getSellPrice())) {
            price.setText(hotel.getSellPrice());
        } else {
            price.setText("");
        }

        // INVISIBLE keeps the nearby-text space in the row, unlike the GONE used for the same view
        // in bindFavorite.
        if (StringUtils.isEmpty(hotel.getNearBy())) {
            locationInfo.setVisibility(View.INVISIBLE);
        } else {
            locationInfo.setText(hotel.getNearBy());
            locationInfo.setVisibility(View.VISIBLE);
        }

        // Cash back arrives as a string. Only empty text, or text that trims to exactly "0",
        // counts as none: "5" shows "¥5", while " 0 " hides the layout.
        if (StringUtils.isEmpty(hotel.getCashBack())
                || hotel.getCashBack().trim().equals("0")) {
            returnMoneyLayout.setVisibility(View.INVISIBLE);
        } else {
            returnMoneyLayout.setVisibility(View.VISIBLE);
            returnMoney.setText("¥" + hotel.getCashBack());
        }

        // The mark shows only for the exact, case-sensitive value "ALSARIA".
        if (StringUtils.isEmpty(hotel.getSupplierType())) {
            alsariaMark.setVisibility(View.GONE);
        } else if (hotel.getSupplierType().equals("ALSARIA")) {
            alsariaMark.setVisibility(View.VISIBLE);
        } else {
            alsariaMark.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏酒店列表绑定
     */
    public void bindFavorite(final MineFavoritePageInfo.FavoriteData favor, boolean showDistance) {
        // Null returns early. The full-room icon, distance views and price or rank layouts are not
        // touched here, so they keep the state left by the previous bind.
        if (null == favor)
            return;

        ImageLoader2.displayImage(Utils.toAbsoluteUrl(favor.objectImageUrl), image, R.drawable.coverdefault_170);

        if (!StringUtils.isEmpty(favor.objectName)) {
            title.setText(favor.objectName);
        } else {
            title.setText("");
        }

        if (!StringUtils.isEmpty(favor.hotelType)) {
            hotelType.setText(favor.hotelType);
        } else {
            hotelType.setText("");
        }

        if (favor.hotelWifi) {
            wifiIcon.setVisibility(View.VISIBLE);
        } else {
            wifiIcon.setVisibility(View.GONE);
        }

        if (favor.hotelPark) {
            parkIcon.setVisibility(View.VISIBLE);
        } else {
            parkIcon.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(favor.sellPriceYuan)) {
            price.setText(favor.sellPriceYuan);
        } else {
            price.setText("");
        }

        // Only a positive cash back shows the layout. The double is concatenated as is, so 12.5
        // shows "¥12.5" and 10 shows "¥10.0".
        if (StringUtils.isEmpty(Double.toString(favor.cashBack))
                || favor.cashBack <= 0) {
            returnMoneyLayout.setVisibility(View.INVISIBLE);
        } else {
            returnMoneyLayout.setVisibility(View.VISIBLE);
            returnMoney.setText("¥" + favor.cashBack);
        }

        // The saved address stands in for the nearby text and is hidden with GONE when empty.
        if (StringUtils.isEmpty(favor.address)) {
            locationInfo.setVisibility(View.GONE);
        } else {
            locationInfo.setVisibility(View.VISIBLE);
            locationInfo.setText(favor.address);
        }

        // Same supplier rule as bindHotel: only "ALSARIA" shows the mark.
        if (StringUtils.isEmpty(favor.supplierType)) {
            alsariaMark.setVisibility(View.GONE);
        } else if (favor.supplierType.equals("ALSARIA")) {
            alsariaMark.setVisibility(View.VISIBLE);
        } else {
            alsariaMark.setVisibility(View.GONE);
        }
    }
}
