/*
 * Names the comment service endpoints. Each constant pairs a remote method name and API version
 * with a URL that Urls.buildUrl builds once, when the constant is created, from a timeout value,
 * the method name and an encode flag. The getters return those stored values, so request code can
 * pass a constant wherever an ApiEndpoint is expected.
 */
package com.alsaria.comment.http;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

public enum CommentUrlEnum implements ApiEndpoint {
    // 点评列表
    COMMENT_LIST(10, "api.com.cmt.getCmtCommentList", "2.0.0"),
    // 点评活动获取
    COMMENT_ACTIVITY(10, "api.com.cmt.getCmtActivity", "2.0.0"),
    // 增加点评有用数
    COMMENT_ADD_USEFULL_COUNT(10, "api.com.cmt.addUsefulCount", "2.0.0"),
    // 减少点评有用数
    COMMENT_CUT_USEFULL_COUNT(10, "api.com.cmt.cutUsefulCount", "2.0.0"),
    // 用户写点评
    MINE_WRITE_COMMENT(10, "api.com.cmt.wirteComment", "3.0.0"),
    // 上传图片
    MINE_COMMENT_UPLOADIMG(3, "api.com.file.uploadImg", "1.0.0"),
    // app获取星级评分详情
    COMMENT_GET_LATITUDE_SCORES(10, "api.com.cmt.getLatitudeScores", "2.0.0"),
    // 获取点评晒图的标签
    COMMENT_GET_PIC_MARKS(10, "api.com.cmt.getPicMarks", "2.0.0"),
    // 获取点评的标签
    COMMENT_GET_TAGS(3, "api.com.cmt.getCmtPointRelationCount", "1.0.0"),
    // 查询推荐点评详情
    COMMENT_GET_RECOMMENTDED_COMMENTS(10, "api.com.cmt.getRecommendedComments", "2.0.0"),
    // 查询关联点评总数量
    RELATED_COMMENT_COUNT(10, "api.com.cmt.getRelatedCount", "2.0.0"),
    // 查询关联点评列表
    RELATED_COMMENT_LIST(10, "api.com.cmt.getRelatedList", "2.0.0"),
    // 获取关联点评数量及列表
    RELATED_GROUP_COMMENT_LIST(10, "api.com.cmt.getRelatedCountAndList", "1.0.0");

    /**
     * Unlike the constants, this address is a fixed string and is not built through Urls.buildUrl.
     */
    public static final String COMMENT_AD = "http://m.travel.example/crmCore/api/comment/getAdInfo";
    private String url;
    private String method;
    private String version;

    /**
     * Every constant above uses this form, so needEncode is true for all of them.
     */
    CommentUrlEnum(int timeout, String method, String version) {
        this(timeout, method, version, true);
    }

    CommentUrlEnum(int timeout, String method, String version, boolean needEncode) {
        this.url = Urls.buildUrl(timeout, method, needEncode);
        this.method = method;
        this.version = version;
    }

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
