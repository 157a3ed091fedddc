/*
 * Sends a face liveness check and maps the JSON reply to one of three FaceDetectorCallback
 * statuses. detectFace builds the request params and hands them, with an anonymous ApiCallback, to
 * OrderPayApi.checkFaceLiveness. The callback then reports status 0 with the apply id when the
 * check passed, status 2 when it was rejected, and status 1 for any other reply or a network
 * failure.
 */
package com.alsaria.orderpay.payment;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.orderpay.callback.FaceDetectorCallback;
import com.alsaria.orderpay.model.FaceDetectorModel;
import com.alsaria.orderpay.request.OrderPayApi;

public class FaceDetectPresenter {
    private FaceDetectorCallback callback;
    private OrderPayApi orderPayApi;

    public FaceDetectPresenter(FaceDetectorCallback callback) {
        this.callback = callback;
        this.orderPayApi = new OrderPayApi();
    }

    public void detectFace(Context context, String delta, String faceImg, String appType) {
        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                FaceDetectorModel faceModel = JsonUtils.fromJson(s, FaceDetectorModel.class);
                // Both code 1 and non-null data are required; for example, code 1 with null data
                // falls to the status-1 branch.
                if (faceModel != null && faceModel.data != null && faceModel.getCode() == 1) {
                    if (faceModel.data.success) {
                        callback.faceDetector(0, faceModel.getMessage(), faceModel.data.applicationApplyId);
                    } else {
                        callback.faceDetector(2, "请在保障在阳光充足条件下验证", null);
                    }
                } else {
                    // An unparseable reply or an empty server message falls back to a fixed text,
                    // so status 1 always arrives with a non-empty message.
                    String message = "";
                    if (faceModel != null) message = faceModel.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = "人脸验证未通过";
                    }
                    callback.faceDetector(1, message, null);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                callback.faceDetector(1, "网络出错，请稍后再试", null);
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("delta", delta);
        params.addParam("faceImg", faceImg);
        params.addParam("appType", appType);
        // productType is sent with the same value as appType.
        params.addParam("productType", appType);
        orderPayApi.checkFaceLiveness(context, params, apiCallback);
    }
}
