package com.alsaria.orderpay.callback;

/**
 * Reply to FaceDetectPresenter.detectFace; id is null whenever status is not 0.
 */
public interface FaceDetectorCallback {
    /**
     * status: 0 passed, 1 failed or request error, 2 verification rejected (retry in good light)
     */
    void faceDetector(int status, String message, String id);
}
