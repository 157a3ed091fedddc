// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: receivers of the Weibo app's
// answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
