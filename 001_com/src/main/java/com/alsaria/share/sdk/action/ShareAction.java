/*
 * Defines the common contract that every share platform implements, plus two URL helpers.
 * appendShareUserId tags a link with the sharer's id, and toAbsoluteUrl gives a link an https
 * scheme when it has none; subclasses usually apply them in that order.
 */
package com.alsaria.share.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.share.pbc.service.ShareStateListener;

/**
 * 分享操作
 *
 */
public abstract class ShareAction {

    /**
     * Each implementation decides for itself whether it uses the platform and the listener, and
     * the listener may be null.
     */
    public abstract void share(ShareWhich mShareStyle, ShareData shareData, ShareStateListener stateListener);

    /**
     * 缺少协议头时补全为https
     */
    String toAbsoluteUrl(String url) {
        // A null or empty input gives "", never null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return (url.startsWith("http:") || url.startsWith("https:")) ? url : "https:" + url;
    }

    /**
     * 追加分享用户id，未登录时为-1
     */
    public static String appendShareUserId(Context context, String url){
        StringBuilder sb=new StringBuilder();
        if(!TextUtils.isEmpty(url))
            sb.append(url);

        // Logged-out users are tagged with "-1".
        String shareUserId="-1";
        if(UserManager.isLoggedIn(context)){
            shareUserId=UserManager.getLoginId(context);
        }

        // The presence of any "?" decides the separator: "/p/1" becomes "/p/1?shareUserId=-1" and
        // "/p/1?a=2" becomes "/p/1?a=2&shareUserId=-1". An empty URL yields just
        // "?shareUserId=..." as the result.
        if(sb.lastIndexOf("?")==-1){
            sb.append("?");
            sb.append("shareUserId=");
            sb.append(shareUserId);
        }else{
            sb.append("&");
            sb.append("shareUserId=");
            sb.append(shareUserId);
        }
        return sb.toString();
    }
}
