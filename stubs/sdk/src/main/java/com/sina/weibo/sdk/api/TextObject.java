// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: shared text.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
