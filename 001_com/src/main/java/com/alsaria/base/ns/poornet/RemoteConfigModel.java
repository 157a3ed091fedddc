/*
 * Data holder for a remote configuration response: the BaseModel wrapper holds one DataEntity,
 * which carries a set of boolean switches and three string values behind plain getters and
 * setters. Nothing here parses or validates the values; each accessor only reads or writes its own
 * field.
 */
package com.alsaria.base.ns.poornet;

import com.alsaria.android.foundation.bean.BaseModel;

public class RemoteConfigModel extends BaseModel {

    /**
     * Null until setData is called, so getData can return null.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing RemoteConfigModel.
     */
    public static class DataEntity {
        /**
         * Every boolean starts false, so a switch that is never set reads as off.
         */
        private boolean openRecommendDomestic;
        private boolean openRecommendOutbound;
        private boolean openRecommendAround;
        private boolean openRecommendTicket;
        private boolean openRegister;
        /**
         * Kept as text; any numeric reading is left to callers, and an unset value is null.
         */
        private String weakNetRetry;
        /**
         * Snake-case fields keep their names exactly in the matching is and set accessors.
         */
        private boolean lvtu_php_bullet_code_upstream_image;
        private boolean closeMultipleWebView;
        private boolean lvtu_php_bullet_h5_native_switch;
        /**
         * Like weakNetRetry, these two values stay strings and default to null.
         */
        private String weakNetIosVal;
        private String weakNetAndroidVal;

        /**
         * Boolean accessors use the is prefix, while the string ones use get.
         */
        public boolean isCloseMultipleWebView() {
            return closeMultipleWebView;
        }

        public void setCloseMultipleWebView(boolean closeMultipleWebView) {
            this.closeMultipleWebView = closeMultipleWebView;
        }

        public boolean isOpenRegister() {
            return openRegister;
        }

        public void setOpenRegister(boolean openRegister) {
            this.openRegister = openRegister;
        }

        public boolean isOpenRecommendTicket() {
            return openRecommendTicket;
        }

        public void setOpenRecommendTicket(boolean openRecommendTicket) {
            this.openRecommendTicket = openRecommendTicket;
        }

        public boolean isOpenRecommendAround() {
            return openRecommendAround;
        }

        public void setOpenRecommendAround(boolean openRecommendAround) {
            this.openRecommendAround = openRecommendAround;
        }

        public boolean isOpenRecommendDomestic() {
            return openRecommendDomestic;
        }

        public void setOpenRecommendDomestic(boolean openRecommendDomestic) {
            this.openRecommendDomestic = openRecommendDomestic;
        }

        public boolean isOpenRecommendOutbound() {
            return openRecommendOutbound;
        }

        public void setOpenRecommendOutbound(boolean openRecommendOutbound) {
            this.openRecommendOutbound = openRecommendOutbound;
        }

        public boolean isLvtu_php_bullet_code_upstream_image() {
            return lvtu_php_bullet_code_upstream_image;
        }

        public void setLvtu_php_bullet_code_upstream_image(boolean lvtu_php_bullet_code_upstream_image) {
            this.lvtu_php_bullet_code_upstream_image = lvtu_php_bullet_code_upstream_image;
        }

        public boolean isLvtu_php_bullet_h5_native_switch() {
            return lvtu_php_bullet_h5_native_switch;
        }

        public void setLvtu_php_bullet_h5_native_switch(boolean lvtu_php_bullet_h5_native_switch) {
            this.lvtu_php_bullet_h5_native_switch = lvtu_php_bullet_h5_native_switch;
        }

        /**
         * Returns the stored string unchanged, or null if it was never set.
         */
        public String getWeakNetIosVal() {
            return weakNetIosVal;
        }

        public void setWeakNetIosVal(String weakNetIosVal) {
            this.weakNetIosVal = weakNetIosVal;
        }

        public String getWeakNetAndroidVal() {
            return weakNetAndroidVal;
        }

        public void setWeakNetAndroidVal(String weakNetAndroidVal) {
            this.weakNetAndroidVal = weakNetAndroidVal;
        }

        /**
         * Paired with setWeakNetRetry; no trimming or parsing happens on either side.
         */
        public String getWeakNetRetry() {
            return weakNetRetry;
        }

        public void setWeakNetRetry(String weakNetRetry) {
            this.weakNetRetry = weakNetRetry;
        }
    }
}
