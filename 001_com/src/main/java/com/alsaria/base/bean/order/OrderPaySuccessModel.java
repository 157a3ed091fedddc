/*
 * Holds a payment-success payload: one PaySuccess value reached through getData and setData,
 * grouping an activity, an advertisement and share content with share and recommendation channel
 * lists. The nested types only hold public fields.
 */
package com.alsaria.base.bean.order;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 类说明：支付成功页
 */
public class OrderPaySuccessModel extends BaseModel {
    private PaySuccess data;

    public OrderPaySuccessModel() {
        // references ClassVerifier from this class
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    public PaySuccess getData() {
        return data;
    }

    public void setData(PaySuccess data) {
        this.data = data;
    }

    /**
     * Non-static inner classes, so every instance keeps a reference to an enclosing
     * OrderPaySuccessModel.
     */
    public class PaySuccess{
        public String activityType; //信息标签
        public String showType;
        /**
         * activity, advertise and share all use the PublicModel shape.
         */
        public PublicModel activity;
        public PublicModel advertise;//广告信息
        public PublicModel share; //分享信息
        public List<ShareChannel> shareChannel;//分享渠道
        public List<RecommendChannel> channelList;
    }

    public class PublicModel{
        public String activityType;
        public String title;
        public String url;
        public String imageUrl;
        public String linkUrl;
        public String content;
    }

    public class ShareChannel{
        public String type;
        public String name;
    }

    public class RecommendChannel{
        public String code;
        public String title;
        public String url;
        public String image;
    }
}
