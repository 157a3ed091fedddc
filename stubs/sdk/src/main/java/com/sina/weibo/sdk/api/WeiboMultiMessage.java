// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: a message to share: text,
// image and page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
