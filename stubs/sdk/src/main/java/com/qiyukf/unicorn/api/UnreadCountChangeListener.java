// Stand-in for the Qiyu customer-service SDK, which no registry serves: told when the number of
// unread messages changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
