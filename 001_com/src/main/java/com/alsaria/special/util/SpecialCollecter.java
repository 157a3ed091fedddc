/*
 * Thin wrapper over SensorsFacade for sale statistics. The enums hold names for a page and an
 * event. trackEvent takes a plain string, so callers pass a getName() value themselves; the event
 * type and property map go straight to SensorsFacade.track.
 */
package com.alsaria.special.util;

import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;

import java.util.Map;

/**
 *
 * Sensors采集的统计
 *
 */

public class SpecialCollecter {

    public enum PageName {
        SpecialDetailPage("特卖会详情页");
        private String name;

        PageName(String name){
            this.name=name;
        }

        public String getName() {
            return name;
        }
    }

    public enum Event {
        TMDetailView("TMDetailView");
        private String name;

        Event(String name){
            this.name=name;
        }

        public String getName() {
            return name;
        }
    }

    public static void trackEvent(String eventType, Map<String,Object> map){
        SensorsFacade.track(eventType,map);
    }
}
