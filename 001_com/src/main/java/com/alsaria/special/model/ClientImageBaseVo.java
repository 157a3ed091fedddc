/*
 * Holds one image record: an original photo URL, a compressed-image URL, a photo content text and
 * the compressed image's width and height. It is read through getters only.
 */
package com.alsaria.special.model;

import java.io.Serializable;

/**
 * <p/>
 * Description:  photo_url,compress_pic_url width height<br>
 */
public class ClientImageBaseVo implements Serializable {


    private static final long serialVersionUID = 4574995435667977940L;
    private String photoUrl;
    private String compressPicUrl;
    private String photoContent;
    /**
     * Width and height are primitive ints, so a value that was never filled reads as 0, not null.
     */
    private int compressWidth;
    private int compressHeight;

    public String getCompressPicUrl() {
        return compressPicUrl;
    }


    public String getPhotoContent() {
        return photoContent;
    }


    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getCompressWidth() {
        return compressWidth;
    }

    public int getCompressHeight() {
        return compressHeight;
    }


}
