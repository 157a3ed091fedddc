/*
 * Lists the share channels, plus an ALL constant next to the single channels.
 */
package com.alsaria.resource.share;

public enum ShareWhich {
    ShareWeibo,
    ShareWeixin,
    ShareWeixinTimeLine,
    ShareWeixinFavourite,
    ShareQQ,
    ShareMessage,
    ShareLink,
    ALL
}
