/*
 * One announcement on a destination home page, with id, name, content and rank.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

//目的地首页 - 公告
public class ClientDestinationAnnouncementVo implements Serializable {
    public long id;
    public String announcementName;
    public String content;
    public int rank; //排名
}
