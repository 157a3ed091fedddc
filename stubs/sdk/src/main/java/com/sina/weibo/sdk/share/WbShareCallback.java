// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: receives the answer of a
// share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
