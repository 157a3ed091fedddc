/*
 * Response model for the share-coupon request; it extends BaseModel with a data payload of result
 * code, message and a repeat-claim flag.
 */
package com.alsaria.share.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * 分享送券Model
 */

public class ShareSendCouponModel extends BaseModel implements Serializable{

    public Data data;

    public static class Data {

        /**
         * 返回码
         */
        public String code;

        /**
         * 错误信息
         */
        public String msg;

        /**
         * 重复领取用户
         */
        public boolean blackUser;
    }
}
