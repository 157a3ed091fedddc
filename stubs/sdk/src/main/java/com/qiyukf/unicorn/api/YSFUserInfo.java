// Stand-in for the Qiyu customer-service SDK, which no registry serves: the signed-in user handed
// to the chat.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON list of the user's fields. */
    public String data;
}
