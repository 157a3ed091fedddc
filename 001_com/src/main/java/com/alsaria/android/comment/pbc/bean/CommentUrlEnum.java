/*
 * Catalogue of comment service endpoints, each constant carrying a service type, an API method
 * name and a version. The URL is built once per constant, when the enum initializes, through
 * Urls.buildUrl. The three getters meet ApiEndpoint by returning the stored values. One ad-info
 * address is held as a plain string constant outside that scheme.
 */
package com.alsaria.android.comment.pbc.bean;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

public enum CommentUrlEnum implements ApiEndpoint{

    /**
     * 点评
     */
    COMMENT_LIST(10,"api.com.csa.cmt.getCmtCommentList","3.0.0"),
    COMMENT_REPLIES(10,"api.com.cmt.getCustomerReplyList","3.0.0"),
    COMMENT_REPLY(10,"api.com.cmt.replyComment","2.0.0"),
    COMMENT_ACTIVITY(10,"api.com.cmt.getCmtActivity","2.0.0"),
    COMMENT_ADD_USEFULL_COUNT(10,"api.com.cmt.addUsefulCount","2.0.0"),
    COMMENT_CUT_USEFULL_COUNT(10,"api.com.cmt.cutUsefulCount","2.0.0"),
    MINE_WRITE_COMMENT(10,"api.com.cmt.wirteComment","3.0.0"),
    /**
     * This constant and COMMENT_GET_TAGS pass service type 3; all other constants pass 10.
     */
    MINE_COMMENT_UPLOADIMG(3,"api.com.file.uploadImg","1.0.0"),
    COMMENT_GET_LATITUDE_SCORES(10,"api.com.cmt.getLatitudeScores","3.0.0"),
    COMMENT_GET_PIC_MARKS(10,"api.com.cmt.getPicMarks","2.0.0"),
    COMMENT_GET_TAGS(3,"api.com.cmt.getCmtPointRelationCount","1.0.0"),
    COMMENT_GET_RECOMMENTDED_COMMENTS(10,"api.com.cmt.getRecommendedComments","2.0.0"),

    /**
     * 关联点评产品
     */
    RELATED_COMMENT_COUNT(10,"api.com.cmt.getRelatedCount","2.0.0"),//获取关联产品的点评/晒单(数量)
    RELATED_COMMENT_LIST(10,"api.com.cmt.getRelatedList","2.0.0"),
    RELATED_GROUP_COMMENT_LIST(10,"api.com.cmt.getRelatedCountAndList","1.0.0");

    public static final String COMMENT_AD = "http://m.travelsite.example/crmCore/api/comment/getAdInfo";

    /**
     * The version is stored but not passed to Urls.buildUrl, so it plays no part in the built URL.
     */
    private CommentUrlEnum(int serviceType, String method, String version, boolean encrate) {
        this.url = Urls.buildUrl(serviceType, method,encrate);
        this.method = method;
        this.version = version;
    }

    /**
     * Every constant uses this three-argument form, so the encrate flag given to Urls.buildUrl is
     * true for all of them.
     */
    private CommentUrlEnum(int serviceType, String method, String version) {
        this(serviceType, method, version,true);
    }


    private String url;
    private String method;
    private String version;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
