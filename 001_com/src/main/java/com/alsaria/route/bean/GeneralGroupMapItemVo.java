/*
 * One item of a grouped map, such as a hotel, scenic spot, vehicle or meal. It keeps descriptive
 * strings, a template flag and template text as public Serializable fields.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class GeneralGroupMapItemVo implements Serializable {

    public String roomType;
    public String moduleType;
    public String id;
    public String activityDesc;
    public String logicRelateionName;
    public String vehicleDesc;
    public String name;
    public String briefExplain;
    public String scenicExplain;
    public boolean useTemplateFlag;
    public String templateText;
}
