/*
 * Holds one row of the message center list: type picks icon and target screen, time 0 shows no
 * date, hasNewMessage drives the red dot.
 */
package com.alsaria.android.main.message.bean;

/**
 * 消息列表 数据bean
 */
public class MessageItem {

    public int type;

    public String title;

    public String desc;

    public long time;

    public boolean hasNewMessage;

    public MessageItem(int type, String title, String desc, long time, boolean hasNewMessage) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.time = time;
        this.hasNewMessage = hasNewMessage;
    }
}
