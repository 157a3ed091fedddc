/*
 * Serializable summary of comment statistics for a product or place. It holds per-dimension
 * averages in a list of nested models, plus counters for good, bad, recommended, newest, pictured,
 * related and selected comments, a report flag and an optional link block. All fields are public
 * and written directly, and nothing here computes or checks the counts.
 */
package com.alsaria.android.comment.pbc.bean;

import java.io.Serializable;
import java.util.List;

public class ClientLatitudeStatisticVO implements Serializable {

    public static final String mainLatitudeId = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF";

    public List<ClientLatitudeStatisticModel> clientLatitudeStatistics;
    public int goodCount;       // 好评数
    public int badCount;// 差评数
    public int recommendCount;//推荐数
    public int newCommentCount;//最新点评数
    public int hasPictureCount;//有图
    public int relativeCount;//关联
    public int bestCount;//精选
    public boolean showReportFlag; //是否展现报名标志
    public NetRedVo netRedVo;


    public static class NetRedVo implements Serializable {
        public String sort;
        public String url;

    }

    /**
     * avgScore is a float while the one- and two-decimal forms, formatAvgScore, maxScore and
     * commentCount are strings; nothing here keeps them in step, so each must be filled
     * separately.
     */
    public static class ClientLatitudeStatisticModel implements Serializable {

        public String latitudeId; // 纬度ID
        public String platform; //点评平台
        public String productId; //产品id
        public String placeId; //目的地id
        public float avgScore; // 综合评价分
        public String avgScoreForOneDP; // 保留一位小数综合评价分
        public String avgScoreForTwoDP; // 保留二位小数综合评价分
        public String formatAvgScore;
        public String maxScore; // 最大值
        public String latitudeName; //纬度名称
        public String commentCount; //点评数量
    }


}
