/*
 * A response model whose data reports an image upload: the local and remote URLs, a success flag,
 * the trip id and the image id.
 */
package com.alsaria.travelnote.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class UploadResponse extends BaseModel {

    public UploadBean data;

    public static class UploadBean {

        public String imgUrl;
        public String remoteImgUrl;
        public boolean success;
        public String tripId;
        public String imageId;
    }
}
