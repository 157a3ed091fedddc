/*
 * Holds two public lists of recommended comment entries and has no behaviour. The normal kind
 * carries a write link and a poiID, while the experience kind has no write link and carries a
 * CommentDetailVo order detail instead.
 */
package com.alsaria.comment.bean;

import com.alsaria.android.comment.pbc.bean.CommentDetailVo;

import java.util.List;

public class RecommendedCommentModel {

    public List<RecommendedNormalComment> recommendedNormalComments;
    public List<RecommendedExpComment> recommendedExpComments;

    public static class RecommendedNormalComment
    {
        public String name;
        public String url;
        public String writeUrl;
        public String picUrl;
        public String cityName;
        public String cityUrl;
        public String poiID;
    }

    public static class RecommendedExpComment
    {
        public String name;
        public String url;
        public String picUrl;
        public String cityName;
        public String cityUrl;
        public CommentDetailVo orderDetail;
    }

}
