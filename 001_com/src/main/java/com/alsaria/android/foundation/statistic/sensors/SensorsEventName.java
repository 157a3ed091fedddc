/*
 * Enumerates analytics event names; each constant carries the string that getEventName sends. That
 * string usually matches the constant name but not always, so callers should pass getEventName
 * rather than name().
 */
package com.alsaria.android.foundation.statistic.sensors;

public enum SensorsEventName {
    ModuleClick("ModuleClick"),
    /**
     * Sends "RECImpression", the same string as the RECImpression constant below, so both
     * constants produce one event name downstream.
     */
    ModuleImpression("RECImpression"),
    ProductClick("ProductClick"),
    BannerClick("BannerClick"),
    SearchClick("SearchClick"),
    LegoSearchClick("LegoSearchClick"),
    SendSearchReq("SendSearchReq"),
    SearchResultClick("SearchResultClick"),
    StationClick("StationClick"),
    StationChoice("StationChoice"),

    Login("Login"),
    StartRegister("StartRegister"),
    IdentifyCode("IdentifyCode"),
    FinishRegister("FinishRegister"),

    CancelOrderAction("CancelOrderAction"),
    RefundmentAction("RefundmentAction"),

    HotelSubmitOrder("HotelSubmitOrder"),
    HotelFillOrderView("HotelFillOrderView"),
    LegoDetailView("LegoDetailView"),
    PayOrderAction("PayOrderAction"),
    FinishPaymentDetailView("FinishPaymentDetailView"),
    PayOrderView("PayOrderView"),
    OrderDetailView("OrderDetailView"),
    FreetourDetailView("FreetourDetailView"),
    FreetourBookingAction("FreetourBookingAction"),
    FreetourSubmitOrder("FreetourSubmitOrder"),

    RECImpression("RECImpression");

    /**
     * Set once by the constructor and not changed afterwards.
     */
    private String eventName;

    private SensorsEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
