/*
 * Sorts content items into five lists by kind: hotel, scenic, other activity, vehicle and meal.
 * Each list is read through a getter, and nothing in the class sets or initialises the lists.
 */
package com.alsaria.special.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p/>
 * Description: 内容组Map<br>
 */
public class GeneralGroupMapVo implements Serializable {
    /**
     * None of these lists is initialised here, so any of them can be null when its kind is absent;
     * callers must check before iterating.
     */
    private List<GeneralGroupMapItemVo> HOTEL;
    private List<GeneralGroupMapItemVo> SCENIC;
    private List<GeneralGroupMapItemVo> OTHER_ACTIVITY;
    private List<GeneralGroupMapItemVo> VEHICLE;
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
