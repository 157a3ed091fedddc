/*
 * Text block with two title-content pairs and a list; type starts as "1" until reassigned.
 */
package com.alsaria.route.bean;

import java.util.List;

public class HolidayHSTicketGoodVo {
    public String type = "1";
    public String title;
    public String content;
    public String title2;
    public String content2;

    public List<String> contentList;
}
