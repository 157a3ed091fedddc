/*
 * BaseModel response carrying one verification-code link in a nested object.
 */
package com.alsaria.resource.other;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 *         验证码
 *
 */
public class VerificationModel extends BaseModel {
    private VerificationData data;

    public VerificationData getData() {
        return data;
    }

    public void setData(VerificationData data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so creating one outside needs an enclosing VerificationModel
     * instance.
     */
    public class VerificationData {
        private String url; //验证码的链接地址

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
