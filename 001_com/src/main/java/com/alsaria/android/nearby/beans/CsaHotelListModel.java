/*
 * Holds the result of a hotel search: a CsaHotelListModel wraps one CsaSearchHotelData, and each
 * CsaHotelSearchBean inside it describes one hotel. CsaSearchHotelData carries the hotel list, a
 * recommend list, paging values (totalHotelVOSearch, hasNext) and several lists of filter and sort
 * conditions. The classes only store values. Their few pieces of logic are getters that fall back
 * to a second field when the first is null or empty.
 */
package com.alsaria.android.nearby.beans;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class's only own state is data; anything inherited from BaseModel is not handled here.
 */
public class CsaHotelListModel extends BaseModel implements Serializable {

    /**
     * Null until filled from outside; this class has no setter for it, so it is only read through
     * getData().
     */
    private CsaSearchHotelData data;

    /**
     * Returns the stored reference, so callers must handle null when no data was set.
     */
    public CsaSearchHotelData getData() {
        return data;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing CsaHotelListModel.
     * The filter, condition and promote-tag types here come from the
     * com.alsaria.android.search.pbc.bean package, not the same-named classes in this package, so
     * the two sets are not interchangeable.
     */
    public static class CsaSearchHotelData implements Serializable {

        /**
         * hotelList, conditionsList and hotelRecommendList are private and have getters only,
         * while the other lists are public fields. Each getter returns the list itself, so a
         * caller's edits change this object.
         */
        private ArrayList<CsaHotelSearchBean> hotelList;
        public int totalHotelVOSearch;
        public boolean hasNext;
        public String customizationUrl;
        /**
         * sortFilters is the only list created empty here. The other lists stay null until
         * assigned, so readers of filters, horizontalFilters, highlightFilters or promotionFilters
         * need a null check.
         */
        public ArrayList<com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd> sortFilters = new ArrayList<>();
        public ArrayList<com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd> filters;
        public ArrayList<com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd> horizontalFilters;
        private ArrayList<com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions> conditionsList;
        public ArrayList<com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd> highlightFilters;
        private ArrayList<CsaHotelSearchBean> hotelRecommendList;

        public ArrayList<com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd> promotionFilters;
        public ArrayList<CsaHotelSearchBean> brandTicketList;
        public com.alsaria.android.search.pbc.bean.PromoteTagBean promoteTag;
        public String newDisplaySuffix;
        public String newDisplayText;

        public ArrayList<com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions> getConditionsList() {
            return conditionsList;
        }

        public ArrayList<CsaHotelSearchBean> getHotelList() {
            return hotelList;
        }

        public ArrayList<CsaHotelSearchBean> getHotelRecommendList() {
            return this.hotelRecommendList;
        }
    }

    /**
     * One hotel entry, used in hotelList, hotelRecommendList and brandTicketList. Most values are
     * public fields, and the private ones are reached through accessors. distance and hotelId are
     * public and also have a getter and setter, so both paths touch the same field.
     */
    public static class CsaHotelSearchBean implements Serializable {

        public int starNum;
        public String desc;
        public String sort;

        public String districtName;

        public String distance;

        public String commentGood;

        public String commentScore;

        public String applauseRate;

        public String commentNum;

        public String recommendLabel;

        public String productId;

        public String hotelId;
        public String h5Url;
        public boolean promotionFlag;
        public double baiduLatitude;

        public double googleLongitude;

        public double baiduLongitude;

        public double googleLatitude;
        public String hotelName;
        public String upgradeTypeName;
        public String compensationTypeName;
        public String stockTypeName;
        public String renovationDate;

        public String level;

        public String ratio;

        public String searchLandmarkName;

        public String nearestPOI;

        public String sellPrice;
        public boolean presellFlag;
        public boolean showRecommendTip;

        public String showTour;

        public List<String> hotelPromotionNames;
        public boolean soldOutFlag;

        public List<String> subjectNames;
        /**
         * selected starts false and is changed only through setSelected; no other code in this
         * class sets it.
         */
        private boolean selected;
        private String tagName;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        private String address;
        private String cashBack;


        private boolean freePark;

        private boolean freeWifi;
        private String hotelDetailUrl;


        private String images;
        private String imageUrl;

        private String name;
        private String nearBy;


        private String placeType;
        private String productName;

        private String starDesc;

        private String supplierType;
        /**
         * tagNames is a public list, while tagName is a single private string with its own
         * accessors. The two are not linked, so setting one does not change the other.
         */
        public List<String> tagNames;

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getTagName() {
            return tagName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCashBack() {
            return cashBack;
        }

        public void setCashBack(String cashBack) {
            this.cashBack = cashBack;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public boolean isFreePark() {
            return freePark;
        }

        public void setFreePark(boolean freePark) {
            this.freePark = freePark;
        }

        public boolean isFreeWifi() {
            return freeWifi;
        }

        public void setFreeWifi(boolean freeWifi) {
            this.freeWifi = freeWifi;
        }



        public String getHotelDetailUrl() {
            return hotelDetailUrl;
        }

        public void setHotelDetailUrl(String hotelDetailUrl) {
            this.hotelDetailUrl = hotelDetailUrl;
        }

        public String getHotelId() {
            return hotelId;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        /**
         * Prefers images and falls back to imageUrl when images is null or "", since
         * TextUtils.isEmpty treats both as empty. For example, images = "" and imageUrl = "a.jpg"
         * yields "a.jpg". If both are empty the result is imageUrl itself, which may be null, and
         * imageUrl has no setter in this class.
         */
        public String getImages() {
            return !TextUtils.isEmpty(images) ? images : imageUrl;
        }

        public void setImages(String images) {
            this.images = images;
        }

        /**
         * Uses the same fallback: name wins unless it is null or empty, otherwise productName is
         * returned, and productName has no setter here. So setName("") exposes productName rather
         * than clearing the name.
         */
        public String getName() {
            return !TextUtils.isEmpty(name) ? name : productName;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns placeType, or starDesc when placeType is null or empty. For example, placeType =
         * null and starDesc = "4" gives "4".
         */
        public String getPlaceType() {
            return !TextUtils.isEmpty(placeType) ? placeType : starDesc;
        }

        public void setPlaceType(String placeType) {
            this.placeType = placeType;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getSupplierType() {
            return supplierType;
        }

        public void setSupplierType(String supplierType) {
            this.supplierType = supplierType;
        }

        public String getNearBy() {
            return nearBy;
        }

        public void setNearBy(String nearBy) {
            this.nearBy = nearBy;
        }

        /**
         * atFullFlag is separate from soldOutFlag, and its accessor pair touches only this field.
         */
        private boolean atFullFlag;

        public boolean isAtFullFlag() {
            return atFullFlag;
        }

        public void setAtFullFlag(boolean atFullFlag) {
            this.atFullFlag = atFullFlag;
        }

        public List<String> getSubjectNames() {
            return subjectNames;
        }

        /**
         * h5Url is public, so this getter and direct field access return the same value.
         */
        public String getH5Url() {
            return h5Url;
        }
    }


}
