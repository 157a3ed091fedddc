/*
 * Share-status response whose data holds a code, messages, a blacklist flag, ids, a coupon, a
 * share URL, an invitation code and a poster flag.
 */
package com.alsaria.android.foundation.bean;

import java.io.Serializable;

public class ShareStatusModel extends BaseModel implements Serializable {
    public static class Data {
        public String code;
        public String msg;
        public String showMessage;    //用于弹出框的提示
        public boolean blackUser;    //用于判断是否是黑名单用户
        public int parentId;
        public String coupon;
        public String shareUrl;
        public String invitationCode;
        public boolean posterOpenFlag;
    }

    public Data data;

    /**
     * True only when data is present and its code string is "0", "405" or "406"; a null code gives
     * false because equals is called on the literals.
     */
    public boolean canShowBubble() {
        return data != null && ("0".equals(data.code) || "405".equals(data.code) || "406".equals(data.code));
    }
}
