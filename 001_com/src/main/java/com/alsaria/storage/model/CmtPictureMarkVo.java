/*
 * Pairs an image path with its tags. markList starts as an empty list, so callers can add tags
 * without a null check.
 */
package com.alsaria.storage.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点评/游记中选中的一张图片(本地路径)及其标签.
 */
public class CmtPictureMarkVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String imagePath;
    public ArrayList<CmtPictureMarkResponse> markList = new ArrayList<CmtPictureMarkResponse>();

    public CmtPictureMarkVo(String imagePath) {
        this.imagePath = imagePath;
    }
}
