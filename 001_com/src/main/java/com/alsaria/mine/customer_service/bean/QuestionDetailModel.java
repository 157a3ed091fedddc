/*
 * Describes one row of a question-detail screen. contentType picks one of nine TYPE_ constants,
 * and content, libId and targetId carry the row's text and ids.
 */
package com.alsaria.mine.customer_service.bean;

public class QuestionDetailModel {

    /**
     * The constants run from 0x100001 to 0x100009 in steps of one, so each row kind has a distinct
     * value.
     */
    public static final int TYPE_QUESTION_TITLE = 0x100001;
    public static final int TYPE_QUESTION_ANSWER = 0x100002;
    public static final int TYPE_LIKE_BUTTON = 0x100003;
    public static final int TYPE_RELATE_TITLE = 0x100004;
    public static final int TYPE_RELATE_QUESTION = 0x100005;
    public static final int TYPE_RECOMMEND_TITLE = 0x100006;
    public static final int TYPE_CS_ONLINE = 0x100007;
    public static final int TYPE_CS_TELEPHONE = 0x100008;
    public static final int TYPE_FEED_BACK = 0x100009;


    public int contentType;
    public String content;
    public String libId;
    public String targetId;
    public boolean lastRelateQuestion;

}
