// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: receives the answer of a
// Weibo API request.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
