/*
 * Change notice: three tip texts and the list of changed goods, each a HolidayLoadChangeVo.
 */
package com.alsaria.route.bean;

import java.util.List;

public class HolidayLoadChangeTipVo {

    public String changeTip;
    public String preTip;
    public String lastTip;

    public List<HolidayLoadChangeVo> changedLoadGoods;

}
