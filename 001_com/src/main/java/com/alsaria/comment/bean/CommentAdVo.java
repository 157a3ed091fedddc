/*
 * Public-field holder for an ad entry: ids, ordering, link, image URL, title, begin and end times.
 */
package com.alsaria.comment.bean;

public class CommentAdVo {

    public int id;
    public int order_num;
    public String url;
    public String image_url;
    public int channel_id;
    public String title;
    public String begin_time;
    public String end_time;

}
