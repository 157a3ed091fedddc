package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * goodsList has no default and may be null, unlike CityChoiceVo.hotCities, which starts as an
 * empty list.
 */
public class ClientAlertScenicVo implements Serializable {

    /**
     * id : 106535
     * name : 东岳泰山景区联票
     * preferentialCrowd : 70岁以上/残疾军人/现役军人参照此价格，请携带
     * bookDescription : 发证件，种类如：身份证、台湾通行证、军官证、军人身份证件等，需跟下单实名一致
     * freePolicy :
     */

    public String id;
    public String name;
    public String preferentialCrowd;//优惠人群
    public String bookDescription;//预订说明
    public String destName;
    public String freePolicy;//如果为"不免票"字样，则表示不免票
    public List<ClientAlertScenicGoodsVo> goodsList;


}
