/*
 * A combined train offer: adult and child amounts as strings, plus a list of train models.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class HolidayCombTrainVo implements Serializable {
    public String adultAmt;
    public String childAmt;
    public List<HolidayTrainVo> trafficVos;
}
