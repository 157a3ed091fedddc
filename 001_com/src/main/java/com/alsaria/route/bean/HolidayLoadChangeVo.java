/*
 * One changed item: its name and the tip names listed under it.
 */
package com.alsaria.route.bean;

import java.util.List;

public class HolidayLoadChangeVo {

    public String name;
    public List<String> tipNames;

}
