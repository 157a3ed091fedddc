package com.alsaria.android.pay.pbc.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * Reply to a shared order: whether sharing earns an award here, and how much was awarded.
 */
public class ActivityShareSuccessModel extends BaseModel {
    private ShareAwardData data;

    public ShareAwardData getData() {
        return data;
    }

    public static class ShareAwardData {
        private boolean shareAward;
        private String award;

        public boolean isShareAward() {
            return shareAward;
        }

        public String getAward() {
            return award;
        }
    }
}
