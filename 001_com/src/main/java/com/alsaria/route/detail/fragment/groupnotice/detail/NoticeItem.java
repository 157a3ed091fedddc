/*
 * One row for NoticeDetailAdapter: its view type, text and optional link alert.
 */
package com.alsaria.route.detail.fragment.groupnotice.detail;

import com.alsaria.route.bean.AlertVo;

public class NoticeItem {
    public int type;
    public String text;
    public AlertVo alert;
}
