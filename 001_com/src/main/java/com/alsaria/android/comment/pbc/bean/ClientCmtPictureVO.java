package com.alsaria.android.comment.pbc.bean;

import java.io.Serializable;

/**
 * One picture of a comment, as the comment lists read it: its full-size address and the address
 * the list thumbnails load.
 */
public class ClientCmtPictureVO implements Serializable {
    private String bigPicUrl;
    private String absoluteUrl;

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }
}
