/*
 * Adds to BaseModel a data object holding one url string.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class VerificationModel extends BaseModel {
    private VerificationData data;

    public VerificationData getData() {
        return data;
    }

    public void setData(VerificationData data) {
        this.data = data;
    }

    /**
     * Not static, so each instance keeps a reference to an enclosing VerificationModel.
     */
    public class VerificationData {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
