/*
 * Describes one item of grouped route content with public fields: id, name, explanations, room
 * type, template text and module type. Unlike the route detail lists, its template flag is a
 * boolean, not a string.
 */
package com.alsaria.special.model;

import java.io.Serializable;

public class GeneralGroupMapItemVo implements Serializable {
    public String id;
    public String name;
    public String briefExplain;
    public String roomType;
    public String logicRelateionName;
    // 是否使用模版展示
    public boolean useTemplateFlag;
    // 模板文本
    public String templateText;
    public String moduleType;
    // 用车信息
    public String vehicleDesc;
    // 游玩活动
    public String activityDesc;

    public String scenicExplain;
}
