/*
 * Holds one comment activity entry: its type, text, image, time window, entry link and title. The
 * enum's constant names match the type values listed in the comment on type.
 */
package com.alsaria.android.comment.pbc.bean;

public class RopCmtActivityResponse {
    //活动类型:act_notice 通知公告；act_choujiang 抽奖；act_writer 写点评
    // ；act_pic写点评图片文案
    public String type;
    //活动内容文案
    public String content;
    //图片url
    public String image;
    //活动开始时间
    public String startTime;
    //活动结束时间
    public String endTime;
    // 活动入口URL
    public String url;
    //活动标题（抽奖活动使用）
    public String title;

    public enum COMMENT_ACTIVITY_TYPE {
        act_notice("\u6d3b\u52a8"),
        act_choujiang("\u62bd\u5956"),
        act_writer("\u5199\u70b9\u8bc4"),
        act_pic("\u5199\u70b9\u8bc4\u56fe\u7247\u6587\u6848");

        COMMENT_ACTIVITY_TYPE(String description) {
        }
    }
}
