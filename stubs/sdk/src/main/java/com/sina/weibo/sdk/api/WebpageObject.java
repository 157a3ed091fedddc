// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: a shared web page.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
