package com.alsaria.android.foundation.business.constant;

/**
 * Description: 用来进行分享的平台来区分
 *
 */
public enum ShareWhich {
    /**
     * 分享海报V2
     */
    SharePosterV2,
    /**
     * 分享海报
     */
    SharePoster,
    /**
     * 分享到微信
     */
    ShareWeixin,
    /**
     * 分享到朋友圈
     */
    ShareWeixinTimeLine,
    /**
     * 分享到QQ
     */
    ShareQQ,
    /**
     * 分享到微博
     */
    ShareWeibo,
    /**
     * 分享信息到sms
     */
    ShareMessage,
    /**
     * 收藏到微信
     */
    ShareWeixinFavourite,
    /**
     * 复制链接
     */
    ShareLink,
    /**
     * 举报
     */
    Report,
    /**
     * 全平台
     */
    ALL
}
