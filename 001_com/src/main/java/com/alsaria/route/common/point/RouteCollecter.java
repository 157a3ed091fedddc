/*
 * Forwards analytics events to SensorsFacade.track and holds two name tables. Event constants
 * carry event-name strings, and PageName constants carry Chinese page labels.
 */
package com.alsaria.route.common.point;

import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;

import java.util.Map;

public class RouteCollecter {



    /**
     * Passes the name and property map straight through; this method adds no filtering or defaults
     * of its own, so the key and empty-value handling in PointEvent is all that applies before
     * tracking.
     */
    public static void trackEvent(String event, Map<String, Object> param) {
        SensorsFacade.track(event,param);
    }


    public enum Event {
        FreetourDetailView("FreetourDetailView"), //自由行详情页
        FreetourBookingAction("FreetourBookingAction"), //自由行下单页
        FreetourSubmitOrder("FreetourSubmitOrder"), //提交订单
        VactionDetailView("VactionDetailView"), //跟团游详情页
        ModuleClick("ModuleClick"), //模块点击
        BannerClick("BannerClick"), //Banner点击
        ProductClick("ProductClick"),
        SuperTravelSearchClick("SuperTravelSearchClick"),

        ;
        private String name;

        Event(String eventName) {
            name = eventName;
        }


        /**
         * For each constant here the stored string equals the constant's own name, so this returns
         * the same text as name().
         */
        public String getName() {
            return name;
        }
    }

    public enum PageName {

        CombDetailPage("酒套详情页"),
        CombDetailChoicePage("酒套选择套餐页"),
        CombOrderPage("酒套填单页"),

        HSDetailPage("酒景详情页"),
        HSOrderPage("酒景填单页"),

        RouteDetailPage("线路详情页"),
        HotelSceneChannelPage("酒店+景点"),
        AbroadChannelPage("出境游频道页"),
        GroupTourChannelPage("跟团游频道页"),
        DomesticChannelPage("国内游频道页"),
        FreeTourChannelPage("自由行频道页"),
        SuperFreeChannelPage("超级自由行频道页"),
        SuperFreeGuidePage("超级自由行行程向导"),


        ;

        PageName(String s) {
            name = s;
        }

        private String name;

        /**
         * Returns the Chinese label, not the constant identifier that name() gives.
         */
        public String getName() {
            return name;
        }
    }


}
