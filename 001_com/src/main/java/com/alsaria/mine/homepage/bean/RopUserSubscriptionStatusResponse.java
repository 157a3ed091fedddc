/*
 * Response model whose data object tells whether the user has subscribed on WeChat, with the
 * subscription URL, a main title, a subtitle and an app id.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 用户公众号关注状态
 */
public class RopUserSubscriptionStatusResponse extends BaseModel {

    public Data data;

    public static class Data {
        public boolean hasSubscribeWeChat;
        public String weChatSubscriptionURL;
        public String weChatMainTitle;
        public String weChatSubTitle;
        public String appId;
    }

}
