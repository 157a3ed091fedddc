// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: the installed Weibo app.
// WeiboAppManager finds none, so none is ever made.
package com.sina.weibo.sdk.auth;

public class WbAppInfo {
    private WbAppInfo() {
    }

    public boolean isLegal() {
        return false;
    }
}
