/*
 * Groups map items into five lists, HOTEL, SCENIC, VEHICLE, OTHER_ACTIVITY and MEAL, each exposed
 * only by a getter. The upper-case field names match their keys, so a name-based deserializer can
 * fill them; any list absent from the input stays null.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class GeneralGroupMapVo implements Serializable {

    private List<GeneralGroupMapItemVo> HOTEL;
    private List<GeneralGroupMapItemVo> SCENIC;
    private List<GeneralGroupMapItemVo> VEHICLE;
    private List<GeneralGroupMapItemVo> OTHER_ACTIVITY;
    private List<GeneralGroupMapItemVo> MEAL;

    public List<GeneralGroupMapItemVo> getHOTEL() {
        return HOTEL;
    }

    public List<GeneralGroupMapItemVo> getSCENIC() {
        return SCENIC;
    }

    public List<GeneralGroupMapItemVo> getOTHER_ACTIVITY() {
        return OTHER_ACTIVITY;
    }

    public List<GeneralGroupMapItemVo> getVEHICLE() {
        return VEHICLE;
    }

    public List<GeneralGroupMapItemVo> getMEAL() {
        return MEAL;
    }

}
