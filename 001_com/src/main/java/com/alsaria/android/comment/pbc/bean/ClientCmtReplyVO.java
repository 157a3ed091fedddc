package com.alsaria.android.comment.pbc.bean;

import java.io.Serializable;

/**
 * One reply to a comment (a user's, the merchant's or the official one): its text.
 */
public class ClientCmtReplyVO implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
