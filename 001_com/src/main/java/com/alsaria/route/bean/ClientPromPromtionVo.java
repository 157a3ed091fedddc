package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One promotion of a route product's tag: its title, when it runs and when the trip must take
 * place (as the texts shown), its detail lines, and whether it is a pre-sale shown ahead.
 */
public class ClientPromPromtionVo implements Serializable {
    private String title;
    private String activityTimeStr;
    private String travelTimeStr;
    private List<String> activityDetails;
    private boolean preShow;

    public String getTitle() {
        return title;
    }

    public String getActivityTimeStr() {
        return activityTimeStr;
    }

    public String getTravelTimeStr() {
        return travelTimeStr;
    }

    public List<String> getActivityDetails() {
        return activityDetails;
    }

    public boolean isPreShow() {
        return preShow;
    }
}
