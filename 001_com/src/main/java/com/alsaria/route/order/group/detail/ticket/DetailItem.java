package com.alsaria.route.order.group.detail.ticket;

import java.util.List;

/**
 * One row of a ticket's detail list (TicketDetailAdapter, HolidayHSTicketdialogAdapter): the flag
 * that is set picks the row's kind (pictures, product name, a named value, service tags, or a
 * notice heading).
 */
public class DetailItem {
    public boolean isImages;
    public List<String> imageUrls;
    public boolean isTitle;
    public String title;
    public boolean isKeyValue;
    public String key;
    public String value;
    public boolean isServiceTypes;
    public List<String> serviceTypes;
    public boolean isNotice;
    public String noticeText;
}
