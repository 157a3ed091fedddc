// Stand-in for the Qiyu customer-service SDK, which no registry serves: its entry. The online chat
// with staff is not rebuilt: there is no chat service here, so opening a session only tells the
// user that it is unavailable, no message ever arrives and the unread count never changes.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + "：暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!unreadListeners.contains(listener)) {
                unreadListeners.add(listener);
            }
        } else {
            unreadListeners.remove(listener);
        }
    }
}
