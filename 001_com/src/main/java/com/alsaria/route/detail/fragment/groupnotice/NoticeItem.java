package com.alsaria.route.detail.fragment.groupnotice;

/**
 * One row of the group notice list (GroupNoticeAdapter): type is one of the adapter's view types.
 * Headings carry a title and its content, cost entries a key and its value, tiles a label, an icon
 * and their position among the tiles (handed back on click).
 */
public class NoticeItem {
    public int type;
    public String title;
    public String content;
    public String text;
    public String key;
    public String value;
    public String label;
    public int iconRes;
    public int position;
}
