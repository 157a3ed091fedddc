/*
 * Turns a search result passed in as JSON into a bundle and opens the map screen for scenic spots,
 * free-travel routes or hotels. invoke reads six positional params and picks a parser by type. It
 * maps the entries to NearbyMapModel through toModels, which formats ticket distances with
 * formatDistance, then adds coordinates and a title. The map screen starts only when the list has
 * entries or the type is "hotelList"; otherwise a toast for that type says nothing was found
 * nearby.
 */
package com.alsaria.android.nearby.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.nearby.R;
import com.alsaria.android.nearby.attraction.NearbyMapTicketActivity;
import com.alsaria.android.nearby.beans.HotelH5RequestModel;
import com.alsaria.base.bean.NearbyMapModel;
import com.alsaria.android.nearby.ticket.ClientTicketSearchVo;
import com.alsaria.android.nearby.ticket.RopTicketSearchBean;
import com.alsaria.search.bean.holiday.HolidayHotelListModel;
import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 周边游地图
public class NearbyMapHandler extends ArchmageService {
    /**
     * Handles only the "goToNearbyMapTicketActivity" action and returns null in every case. Params
     * must be, in order: type, result JSON, latitude, longitude and title as strings, then the
     * calling Activity; a null array does nothing.
     */
    @Override
    public Object invoke(@NonNull String action, @Nullable Object... params) {
        if ("goToNearbyMapTicketActivity".equals(action)) {
            if (params == null) return null;
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            String type = (String) params[0];
            String tickList = (String) params[1];
            String latitude = (String) params[2];
            String longitude = (String) params[3];
            String title = (String) params[4];

            Activity activity = (Activity) params[5];
            List<NearbyMapModel> list = null;
            // "freeness" reuses the ticket parser and bundle type, differing only in the toModels
            // flags, so entries show route counts and entries without routes are dropped.
            if ("ticket".equals(type) || "freeness".equals(type)) {
                // 景点列表
                bundle.putString("type", "ticket");
                CommonModel<ClientTicketSearchVo> searchVoCommonModel = (CommonModel<ClientTicketSearchVo>) JsonUtils.fromJsonType(tickList, new TypeToken<CommonModel<ClientTicketSearchVo>>() {
                }.getType());
                if (searchVoCommonModel == null || searchVoCommonModel.data == null || searchVoCommonModel.getCode() != 1
                        || searchVoCommonModel.data.ticketList == null)
                    list = null;
                else {
                    searchVoCommonModel.data.replace();
                    List<RopTicketSearchBean> ticketList = searchVoCommonModel.data.ticketList;
                    // An empty ticket list leaves list null, which later leads to the not-found
                    // toast.
                    if (ticketList.size() > 0) {
                        if ("freeness".equals(type))
                            list = toModels(ticketList, true, true, true);
                        else
                            list = toModels(ticketList, false, false, true);
                    }
                }
            } else if ("hotel".equals(type)) {
                // 酒店列表
                bundle.putString("type", "hotel");
                bundle.putString("from", "hotel");
                HolidayHotelListModel hotelSearchResponse = JsonUtils.fromJson(tickList, HolidayHotelListModel.class);
                if (hotelSearchResponse != null && hotelSearchResponse.getData() != null
                        && hotelSearchResponse.getData().getHotelList() != null) {
                    List<Hotels> hotelList = hotelSearchResponse.getData().getHotelList();
                    // As with tickets, an empty hotel list leaves list null and ends in the hotel
                    // toast.
                    if (hotelList.size() > 0) {
                        list = toModels(hotelList, false, false, false);
                    }
                }
            } else if ("hotelList".equals(type)) {
                // H5酒店
                HotelH5RequestModel hotelH5RequestModel = JsonUtils.fromJson(tickList, HotelH5RequestModel.class);
                // The H5 hotel case builds no list; the parsed request model goes into the bundle,
                // and the screen opens whatever the results are.
                bundle.putSerializable("hotelH5RequestModel", hotelH5RequestModel);
                bundle.putString("from", "outingHotel");
                bundle.putString("type", "hotel");
            }
            intent.setClass(activity, NearbyMapTicketActivity.class);
            // Unparsable coordinates are logged and left out of the bundle; a latitude of "abc"
            // throws before the longitude is read, so neither is stored, while an empty latitude
            // only skips "lat".
            try {
                if (!TextUtils.isEmpty(latitude))
                    bundle.putDouble("lat", Double.parseDouble(latitude));
                if (!TextUtils.isEmpty(longitude))
                    bundle.putDouble("lon", Double.parseDouble(longitude));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null list is stored as null; the map screen is then only started for "hotelList".
            bundle.putSerializable("list", (Serializable) list);
            bundle.putString("FROMH5MAP", "fromh5");
            bundle.putString("FROMH5MAPTITLE", title);
            bundle.putBoolean("myLocation", false);
            intent.putExtra("bundle", bundle);
            // "hotelList" always starts the screen, so it never reaches the toasts.
            if ((list != null && list.size() > 0)
                    || ("hotelList".equals(type))) {
                activity.startActivity(intent);
            } else {
                // An unrecognised type arrives here with a null list and shows no toast.
                if ("ticket".equals(type))
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "周边范围内未找到合适的景点", 0);
                else if ("hotel".equals(type))
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "周边50公里内未找到合适的酒店", 0);
                else if ("freeness".equals(type))
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "周边范围内未找到合适的线路", 0);
            }
        }
        return null;
    }

    /**
     * Takes a distance in metres as text and returns null for empty, non-numeric, zero or negative
     * input. Below 1000 it stays in metres with an "m" suffix, above 300000 a fixed over-300 km
     * label is used, and in between, both ends included, it is divided by 1000 and shown in km.
     * For example, "250000" and "300000" take the km branch, while "300001" gets the fixed label.
     */
    private String formatDistance(String juli) {
        if (StringUtils.isEmpty(juli))
            return null;
        double juliDouble = 0;
        try {
            juliDouble = Double.parseDouble(juli);
            if (juliDouble <= 0) {
                return null;
            }
            if (juliDouble < 1000) {
                return String.valueOf(ArithmeticUtils.roundTo(Double.parseDouble(juli), 1)) + "m";
            } else if (juliDouble > 300 * 1000) {
                return "300km以上";
            }
            return String.valueOf(ArithmeticUtils.roundTo(ArithmeticUtils.divide2(Double.parseDouble(juli), 1000.0, 1), 1)) + "km";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps ticket or hotel beans, chosen by isTicket, to map models, and each item must be of the
     * matching type. onlyFreness shows the free-travel product count instead of the price when a
     * count is present. onlyHasFreness keeps only entries whose count is above zero: with both
     * flags set, a spot with count "3" is kept and labelled with that count, while one with an
     * empty count stays at 0 and is dropped.
     */
    private List<NearbyMapModel> toModels(List<?> ticketList, boolean onlyFreness, boolean onlyHasFreness, boolean isTicket) {
        if (ticketList == null)
            return null;
        List<NearbyMapModel> list = new ArrayList<>();
        for (int i = 0; i < ticketList.size(); ++i) {
            Object bean = ticketList.get(i);
            // Reset for each item; it stays 0 for hotels and whenever onlyFreness is false, so
            // onlyHasFreness can only keep items in the free-travel case.
            int freenessNum = 0;
            NearbyMapModel model = new NearbyMapModel();
            if (isTicket) {
                RopTicketSearchBean ticketBean = (RopTicketSearchBean) bean;
                model.setId(ticketBean.getId());
                model.setLat(ticketBean.getBaiduLatitude());
                model.setLon(ticketBean.getBaiduLongitude());
                model.setPic(ticketBean.getMiddleImage());
                if (onlyFreness && !StringUtils.isEmpty(ticketBean.getFreenessNum())) {
                    freenessNum = Integer.parseInt(ticketBean.getFreenessNum());
                    model.setPrice(freenessNum + "个自由行产品");
                } else {
                    model.setPrice(StringUtils.toPriceText(ticketBean.getSellPrice()));
                }
                model.setTitle(ticketBean.getProductName());
                model.marketPrice = ticketBean.getMarketPrice();
                model.satDegree = ticketBean.getCommentGood();
                model.distance = formatDistance(ticketBean.getJuli());
                model.mainDestId = ticketBean.mainDestId;
            } else {
                Hotels ticketBean = (Hotels) bean;
                model.setId(ticketBean.getHotelId());
                model.setHotelDetailUrl(ticketBean.getHotelDetailUrl());
                model.setLat(ticketBean.getLatitude());
                model.setLon(ticketBean.getLongitude());
                model.setPic(ticketBean.getImages());
                model.setPrice("" + ticketBean.getSellPrice());
                model.setTitle(ticketBean.getName());
                // Hotel satisfaction is shown as a percentage string built from goodRating, while
                // distance is taken as given without formatting.
                model.satDegree = ticketBean.goodRating + "%";
                model.distance = ticketBean.getDistance();
                model.commentScore = ticketBean.commentScore;
            }
            if (onlyHasFreness) {
                if (freenessNum > 0)
                    list.add(model);
            } else
                list.add(model);
        }
        return list;
    }
}
