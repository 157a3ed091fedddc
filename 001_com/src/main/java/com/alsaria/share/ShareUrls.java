/*
 * Lists the share API endpoints. Each one builds its request URL once, from a URL type, a method
 * name and a signing flag.
 */
package com.alsaria.share;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

public enum ShareUrls implements ApiEndpoint {
    SHARE_SWITCH(9, "api.com.shareGifts.shareSwitch", "1.0.0"),
    SHARE_SEND_COUPON(9, "api.com.shareGifts.ShareSendCoupon", "1.0.0");

    private String url;
    private String method;
    private String version;

    ShareUrls(int urlType, String method, String version) {
        // The three-argument form always asks for signing by passing true for needSign.
        this(urlType, method, version, true);
    }

    ShareUrls(int urlType, String method, String version, boolean needSign) {
        // Only the built URL is kept. urlType and needSign are not stored, so they can't be read
        // back later.
        this.url = Urls.buildUrl(urlType, method, needSign);
        this.method = method;
        this.version = version;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
