// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: the answer of the Weibo app
// to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
