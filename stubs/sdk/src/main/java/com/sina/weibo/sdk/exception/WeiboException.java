// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: a failure of a Weibo call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
