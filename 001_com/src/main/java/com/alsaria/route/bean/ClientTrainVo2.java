/*
 * Train choices for a category: one-way outbound, one-way return and combined lists, plus a
 * description string.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ClientTrainVo2 implements Serializable {
    public String categoryId;

    public List<HolidayTrainVo> singleToTraffics;
    public List<HolidayTrainVo> singleBackTraffics;
    public List<HolidayCombTrainVo> comboTraffics;
    public String trafficTrainDesc;
}
