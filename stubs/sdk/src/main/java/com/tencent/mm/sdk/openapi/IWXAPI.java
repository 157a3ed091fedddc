// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the WeChat client
// API. There is no WeChat here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();
}
