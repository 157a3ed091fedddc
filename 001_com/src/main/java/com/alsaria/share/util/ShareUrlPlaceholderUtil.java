package com.alsaria.share.util;

import android.text.TextUtils;

/**
 * 分享链接占位符替换工具类
 *
 * 用于处理包含 lvmmSharePlatform 和 lvmmShareChannel 占位符的 URL，
 * 将占位符替换为实际的平台标识和渠道标识。
 */
public class ShareUrlPlaceholderUtil {

    /** 平台占位符 */
    private static final String PLATFORM_PLACEHOLDER = "lvmmSharePlatform";

    /** 渠道占位符 */
    private static final String CHANNEL_PLACEHOLDER = "lvmmShareChannel";

    /**
     * 替换 URL 中的占位符
     *
     * @param url      原始 URL
     * @param platform 平台标识
     * @param channel  渠道标识
     * @return 替换后的 URL
     */
    public static String replacePlaceholders(String url, String platform, String channel) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String result = url;
        if (result.contains(PLATFORM_PLACEHOLDER)) {
            // replaceAll takes a regex; these placeholders have no special characters, so they
            // match as plain words.
            result = result.replaceAll(PLATFORM_PLACEHOLDER, platform);
        }
        if (result.contains(CHANNEL_PLACEHOLDER)) {
            result = result.replaceAll(CHANNEL_PLACEHOLDER, channel);
        }
        return result;
    }
}
