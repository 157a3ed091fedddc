/*
 * Silver shell balance and links, exposed only through getters; no setter exists in this code.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class SilverShellBean extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static nested class with private fields, so it is filled from outside only by means that can
     * write private fields.
     */
    public static class Data{
        private String silverShellBalanceYuan;
        private String silverShellHelpUrl;
        private String silverShellRechargeUrl;
        private String silverShellInfoUrl;
        private boolean hasRechargeRecord;


        public String getSilverShellBalanceYuan() {
            return silverShellBalanceYuan;
        }


        public String getSilverShellHelpUrl() {
            return silverShellHelpUrl;
        }

        public String getSilverShellRechargeUrl() {
            return silverShellRechargeUrl;
        }


        public String getSilverShellInfoUrl() {
            return silverShellInfoUrl;
        }

        /**
         * Tells whether any recharge has been made, as stored in hasRechargeRecord.
         */
        public boolean isHasRechargeRecord() {
            return hasRechargeRecord;
        }
    }
}
