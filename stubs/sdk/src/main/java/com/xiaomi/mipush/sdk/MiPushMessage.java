// Stand-in for the Xiaomi push SDK, which no registry serves: a pushed message.
package com.xiaomi.mipush.sdk;

/**
 * Set once by its constructor; each getter returns the value passed there.
 */
public class MiPushMessage {
    private final String messageId;
    private final String content;
    private final String topic;
    private final String alias;

    public MiPushMessage(String messageId, String content, String topic, String alias) {
        this.messageId = messageId;
        this.content = content;
        this.topic = topic;
        this.alias = alias;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }
}
