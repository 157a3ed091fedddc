/*
 * Carries the face check result in data: the success flag and the application id returned on
 * application.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 刷脸信息
 */
public class FaceDetectorModel extends BaseModel {

    public DetectorModel data;

    public class DetectorModel {
        public boolean success;    //是否实名认证成功
        public String applicationApplyId;  //申请时返回applicationApplyId
    }
}
