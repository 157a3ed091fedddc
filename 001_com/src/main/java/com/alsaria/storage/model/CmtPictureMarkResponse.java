/*
 * Serializable tag pair, id and name, stored in CmtPictureMarkVo's markList.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * 图片标签(接口返回).
 */
public class CmtPictureMarkResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cmtPictureMarkId;
    public String cmtPictureMarkName;
}
