package com.alsaria.account.register.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * Reply to the campaign check after register: whether the new user joined a campaign, and its
 * message.
 */
public class CheckCampaignModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean joinInCampaign;
        private String msgInfo;

        public boolean isJoinInCampaign() {
            return joinInCampaign;
        }

        public String getMsgInfo() {
            return msgInfo;
        }
    }
}
