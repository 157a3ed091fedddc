/*
 * Wraps a payment success reply. Its data holds a PaySuccess that groups a display type, an
 * activity type and three PublicModel blocks (activity, advertise and share), plus lists of
 * recommended channels and share channels. All nested types are non-static inner classes, so each
 * instance needs an enclosing OrderPaySuccessModel.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

public class OrderPaySuccessModel extends BaseModel {

    private PaySuccess data;

    public OrderPaySuccessModel() {
        if (ClassVerifier.a) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public PaySuccess getData() {
        return data;
    }

    public void setData(PaySuccess data) {
        this.data = data;
    }

    public class PaySuccess{
        public String showType;
        public String activityType; //（REGISTRATION:报名；LOTTERY:抽奖；H5:h5）
        public PublicModel activity;
        public PublicModel advertise;
        public List<RecommendChannel> channelList;
        public PublicModel share;
        public List<ShareChannel> shareChannel;
    }

    /**
     * One shape is reused for the activity, advertise and share blocks, so any given block may
     * leave some fields null.
     */
    public class PublicModel{
        public String imageUrl;
        public String title;
        public String content;
        public String linkUrl;
        public String activityType;
    	public String url; //分享的文字内容
    }

    public class RecommendChannel{
        public String image;
        public String title;
        public String url;
        public String code;
    }

    public class ShareChannel{
        public String type;
        public String name;
    }
}
