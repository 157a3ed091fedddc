// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: receives the answer of an
// authorization (3.x form).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
