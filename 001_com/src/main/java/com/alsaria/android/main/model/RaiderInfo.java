/*
 * Plain data holder for a list of strokes, a list of trips and a see-more link. Stroke and Trip
 * are non-static inner classes, so creating one needs an enclosing RaiderInfo instance.
 */
package com.alsaria.android.main.model;

import java.util.List;

public class RaiderInfo {


    public List<Stroke> stroke;
    public String seeMoreUrl;
    public List<Trip> trip;



    public class Stroke {
        public String detailUrl;
        public String imgUrl;
        public String travelId;
        public String title;
        public List<String> destNameList;
    }

    public class Trip{
        public String orderId;
        public String detailUrl;
        public String publishTime;
        public String uid;
        public String id;
        public String title;
        public String imgUrl;

    }
}
