// Stand-in for the Tencent XG push SDK, which no registry serves: a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final long msgId;
    private final String content;

    public XGPushShowedResult(long msgId, String content) {
        this.msgId = msgId;
        this.content = content;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }
}
