/*
 * Plain value holder for one message entry; the constructor sets type, title, description,
 * timestamp and new-message flag, and every field stays public and writable.
 */
package com.tellevio.android.message.bean;

public class MessageItem {
    public String title;
    public String desc;
    public long time;
    public int type;
    public boolean hasNewMessage;

    public MessageItem(int type, String title, String desc, long time,
                       boolean hasNewMessage) {
        super();
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.time = time;
        this.hasNewMessage = hasNewMessage;
    }


}
