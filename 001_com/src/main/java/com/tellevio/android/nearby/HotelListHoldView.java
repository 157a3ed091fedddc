/*
 * Holds the child views of one hotel row and fills them from a Hotels item. createView inflates
 * the layout, caches the children and stores the holder as the row's tag; bind or bindDetails then
 * sets text and visibility. comeFrom chooses between two presentations of the same row.
 * "show_hotel_only" shows a separate price block and hides rank, services, the full-room mark and
 * locationDistance. Any other value, null included, shows those instead and puts the distance in
 * locationDistance rather than distanceText. Name, services, price, nearby text, cash back and
 * supplier mark are set after the branch and apply in both modes.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;

import java.io.File;

public class HotelListHoldView {

    /**
     * These fields are package-private and are assigned only in createView.
     */
    ImageView image;
    ImageView fullRoomIcon;

    TextView title;
    TextView typeText;
    TextView distanceText;
    ImageView wifiIcon;
    ImageView parkIcon;
    /** 价格 */
    TextView priceText;

    /** 位置描述 */
    TextView locationInfo;
    /** 距离描述 */
    TextView locationDistance;
    /** 自营供应商标识 */
    ImageView supplierMark;
    /** 仅酒店模式下的价格 */
    TextView hotelPrice;
    /** 返现易购 返现 */
    TextView returnMoney;
    /** 等级 */
    RelativeLayout rankLayout;
    /** 返现易购 返现 */
    LinearLayout returnMoneyLayout;
    /** 仅酒店模式下的价格布局 */
    LinearLayout priceLayout;
    /** 服务设施 */
    LinearLayout wifiLayout;

    public HotelListHoldView() { }

    public View createView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, null);
        image = (ImageView) itemView.findViewById(R.id.hotel_list_image);
        fullRoomIcon = (ImageView) itemView.findViewById(R.id.imgFullRoom);

        title = (TextView) itemView.findViewById(R.id.hotel_list_title);
        typeText = (TextView) itemView.findViewById(R.id.hotel_type);
        distanceText = (TextView) itemView.findViewById(R.id.txt_hotel_distance);
        wifiIcon = (ImageView) itemView.findViewById(R.id.hotel_wifi_iv);
        parkIcon = (ImageView) itemView.findViewById(R.id.hotel_park_iv);
        priceText = (TextView) itemView.findViewById(R.id.hotel_list_newMoney);

        locationInfo = (TextView) itemView.findViewById(R.id.location_info_text);
        locationDistance = (TextView) itemView.findViewById(R.id.location_distance);
        supplierMark = (ImageView) itemView.findViewById(R.id.hotel_alsaria_mark);
        hotelPrice = (TextView) itemView.findViewById(R.id.txt_hotel_money);

        returnMoney = (TextView) itemView.findViewById(R.id.hotel_return_money);
        rankLayout = (RelativeLayout) itemView.findViewById(R.id.rl_hotel_rank_type);
        returnMoneyLayout = (LinearLayout) itemView.findViewById(R.id.layout_return_money);
        priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_hotel_price);
        wifiLayout = (LinearLayout) itemView.findViewById(R.id.ll_wifi);
        itemView.setTag(this);
        return itemView;
    }

    public void bind(Hotels item, String comeFrom) {
        // Always allows the distance to show by passing true for isShowJuli.
        bindDetails(item, true, comeFrom);
    }


    /**
     * <pre>
     * 转换成带前缀的字符串
     * </pre>
     */
    private static String normalizeImageUrl(String poster) {
        // Null or empty input gives an empty string. Values already starting with http or https
        // are only trimmed. A relative path loses one leading slash and is appended to a fixed
        // base, so "/a/b.jpg" becomes the base followed by "a/b.jpg".
        String result = "";

        if (TextUtils.isEmpty(poster)) {
            result = "";
        } else {
            result = poster.trim();

            if (!result.startsWith("http://") && !result.startsWith("https://")) {
                if (result.startsWith("/")) {
                    result = result.substring(1);
                }

                result = "http://pics.cdn.example/pics/" + result;
            }
        }

        return result;
    }

    public void bindDetails(Hotels item, boolean isShowJuli, String comeFrom) {
        // A null item leaves the row exactly as it was last bound.
        if (item != null) {
            // A null comeFrom is treated as an empty string, so the equals check below cannot
            // throw and the default mode is used.
            String from = comeFrom == null ? "" : comeFrom;
            String listImg = normalizeImageUrl(item.getImages());
            ImageLoader.displayImage(listImg, image, Integer.valueOf(R.drawable.comm_coverdefault_170));
            if (from.equals("show_hotel_only")) {
                //隐藏满房标识
                fullRoomIcon.setVisibility(View.GONE);
                //隐藏服务
                wifiLayout.setVisibility(View.GONE);
                rankLayout.setVisibility(View.GONE);
                locationDistance.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(item.getSellPrice())) {
                    hotelPrice.setText(item.getSellPrice());
                } else {
                    hotelPrice.setText("");
                }
                //当前位置距离描述
                if (!StringUtils.isEmpty(item.getDistance()) && !item.getDistance().equals("0") && isShowJuli) {
                    distanceText.setVisibility(View.VISIBLE);
                    //距离
                    distanceText.setText(item.getDistance());
                } else {
                    distanceText.setVisibility(View.GONE);
                }

            } else {
                priceLayout.setVisibility(View.GONE);
                rankLayout.setVisibility(View.VISIBLE);
                wifiLayout.setVisibility(View.VISIBLE);

                if (item.isAtFullFlag()) {
                    fullRoomIcon.setVisibility(View.VISIBLE);
                } else {
                    fullRoomIcon.setVisibility(View.GONE);
                }
                //星级描述
                if (!StringUtils.isEmpty(item.getPlaceType())) {
                    typeText.setText(item.getPlaceType());
                } else {
                    typeText.setText("");
                }

                //当前位置距离描述
                if (!StringUtils.isEmpty(item.getDistance()) && !item.getDistance().equals("0") && isShowJuli) {
                    locationDistance.setVisibility(View.VISIBLE);
                    //距离
                    locationDistance.setText(item.getDistance());
                } else {
                    locationDistance.setVisibility(View.GONE);
                }
            }
            //列表项的酒店名称

            if (!StringUtils.isEmpty(item.getName())) {
                title.setText(item.getName());
            } else {
                title.setText("");
            }

            if (item.isFreeWifi()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }

            //停车场
            if (item.isFreePark()) {
                parkIcon.setVisibility(View.VISIBLE);
            } else {
                parkIcon.setVisibility(View.GONE);
            }

            //价格
            if (!StringUtils.isEmpty(item.getSellPrice())) {
                priceText.setText(item.getSellPrice());
            } else {
                priceText.setText("");
            }

            // Missing nearby text uses INVISIBLE rather than GONE, so its space stays reserved and
            // rows keep the same layout.
            if (StringUtils.isEmpty(item.getNearBy())) {
                locationInfo.setVisibility(View.INVISIBLE);
            } else {
                //附近信息
                locationInfo.setText(item.getNearBy());
                locationInfo.setVisibility(View.VISIBLE);
            }

            // Cash back hides when it is empty or trims to "0"; " 0 " hides, while "15" shows as
            // "¥15". INVISIBLE keeps the layout space, as with the nearby text.
            if (!StringUtils.isEmpty(item.getCashBack()) && !item.getCashBack().trim().equals("0")) {
                returnMoneyLayout.setVisibility(View.VISIBLE);
                returnMoney.setText("¥" + item.getCashBack());
            } else {
                returnMoneyLayout.setVisibility(View.INVISIBLE);
            }

            // The mark appears only when the supplier type matches the fixed supplier code
            // exactly; any other or empty type hides it.
            if (!StringUtils.isEmpty(item.getSupplierType()) && item.getSupplierType().equals("ALSARIA")) {
                supplierMark.setVisibility(View.VISIBLE);
            } else {
                supplierMark.setVisibility(View.GONE);
            }
        }
    }
}
