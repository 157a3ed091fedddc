/*
 * Builds an analytics event. The builder collects an event name and optional product, package,
 * banner, button and trip fields. build() copies them into a map under fixed key strings, and
 * send() passes the name and map to RouteCollecter.trackEvent. Each built event is a snapshot of
 * the builder at that moment, so later setter calls on the same builder do not change events
 * already built.
 */
package com.alsaria.route.common.point;

import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PointEvent {

    private String eventName;

    /**
     * The send() call hands this same map object to the tracker every time it is called on this
     * event.
     */
    private Map<String, Object> params = new HashMap<>();

    private PointEvent(PointEventBuilder builder) {
        params.clear();
        // These key strings are what the tracker receives, so renaming one changes the reported
        // property. An unset String field is still stored, with a null value, because putParam
        // drops only non-null strings that fail the emptiness check.
        putParam("current_page", builder.currentPage);
        putParam("product_name", builder.productName);
        putParam("product_price", builder.productPrice);
        putParam("product_id", builder.productId);
        putParam("product_first_category", builder.productFirstCategory);
        putParam("product_second_category", builder.productSecondCategory);
        // productStartingPrice is a primitive double, so it is boxed and always stored, as 0.0
        // when never set.
        putParam("product_starting_price", builder.productStartingPrice);
        putParam("package_id", builder.packageId);
        putParam("package_name", builder.packageName);
        putParam("module_name", builder.moduleName);
        putParam("button_name", builder.buttonName);
        putParam("button_index", builder.buttonIndex);
        putParam("banner_name", builder.bannerName);
        putParam("banner_index", builder.bannerIndex);
        putParam("banner_target_url", builder.bannerTargetUrl);
        putParam("product_tab", builder.productTab);
        putParam("destination", builder.destination);
        putParam("departure_time", builder.departureTime);
        putParam("back_time", builder.backTime);
        putParam("adult", builder.adult);
        putParam("children", builder.children);
        putParam("departure_point", builder.departurePoint);
        putParam("recBatchId", builder.recBatchId);
        this.eventName = builder.eventName;
    }

    /**
     * Stores value under key s, except a String that StringUtils.isNotEmpty rejects. A null value
     * is not an instance of String, so it falls through to the else branch and is stored as a null
     * entry, which HashMap allows.
     */
    private void putParam(String s, Object value) {
        if (value instanceof String) {
            if (StringUtils.isNotEmpty((String) value)) {
                params.put(s, value);
            }
        } else {
            params.put(s, value);
        }
    }

    /**
     * If setEventName was never called, eventName is null and is passed to the tracker as is.
     */
    public void send() {
        RouteCollecter.trackEvent(eventName, params);
    }

    /**
     * Fluent builder: each setter overwrites one field and returns the same builder so calls
     * chain. A repeated setter keeps only its last value.
     */
    public static class PointEventBuilder {
        private String eventName;
        private String currentPage;
        private String productName;
        private String productPrice;
        private String productId;
        private String productFirstCategory;
        private String productSecondCategory;
        private double productStartingPrice;
        private String packageId;
        private String packageName;
        private String moduleName;
        private String buttonName;
        private String buttonIndex;
        private String bannerName;
        private String bannerIndex;
        private String bannerTargetUrl;
        private String productTab;
        private String destination;
        private String departureTime;
        private String backTime;
        private String adult;
        private String children;
        private String departurePoint;
        private String recBatchId;


        public PointEventBuilder setEventName(String val) {
            this.eventName = val;
            return this;
        }

        public PointEventBuilder setCurrentPage(String val) {
            this.currentPage = val;
            return this;
        }

        public PointEventBuilder setProductName(String val) {
            this.productName = val;
            return this;
        }

        public PointEventBuilder setProductPrice(String val) {
            this.productPrice = val;
            return this;
        }

        public PointEventBuilder setProductId(String val) {
            this.productId = val;
            return this;
        }

        public PointEventBuilder setProductFirstCategory(String val) {
            this.productFirstCategory = val;
            return this;
        }

        public PointEventBuilder setProductSecondCategory(String val) {
            this.productSecondCategory = val;
            return this;
        }

        public PointEventBuilder setProductStartingPrice(double val) {
            this.productStartingPrice = val;
            return this;
        }

        public PointEventBuilder setPackageId(String val) {
            this.packageId = val;
            return this;
        }

        public PointEventBuilder setPackageName(String val) {
            this.packageName = val;
            return this;
        }

        public PointEventBuilder setModuleName(String val) {
            this.moduleName = val;
            return this;
        }

        public PointEventBuilder setButtonName(String val) {
            this.buttonName = val;
            return this;
        }

        public PointEventBuilder setButtonIndex(String val) {
            this.buttonIndex = val;
            return this;
        }

        public PointEventBuilder setBannerTargetUrl(String val) {
            this.bannerTargetUrl = val;
            return this;
        }

        public PointEventBuilder setBannerName(String val) {
            this.bannerName = val;
            return this;
        }

        public PointEventBuilder setBannerIndex(String val) {
            this.bannerIndex = val;
            return this;
        }

        public PointEventBuilder setProductTab(String val) {
            this.productTab = val;
            return this;
        }

        public PointEventBuilder setDestination(String val) {
            this.destination = val;
            return this;
        }

        public PointEventBuilder setDepartureTime(String val) {
            this.departureTime = val;
            return this;
        }

        public PointEventBuilder setBackTime(String val) {
            this.backTime = val;
            return this;
        }

        public PointEventBuilder setAdult(String val) {
            this.adult = val;
            return this;
        }

        public PointEventBuilder setChildren(String val) {
            this.children = val;
            return this;
        }

        public PointEventBuilder setDeparturePoint(String val) {
            this.departurePoint = val;
            return this;
        }

        public PointEventBuilder setRecBatchId(String batchId) {
            this.recBatchId = batchId;
            return this;
        }

        /**
         * Can be called repeatedly. Each call makes a new PointEvent whose own map is filled from
         * the builder's current values.
         */
        public PointEvent build() {
            return new PointEvent(this);
        }

    }

}
