/*
 * Wraps two share-related network calls and turns their JSON replies into callbacks or toasts.
 * requestShareStatus asks for the share switch state. When the reply parses with code 1 and has
 * data, it stores the status model in a ShareBuilder's extras under "shareStatus" and routes the
 * builder by the callback's concrete type. requestSendCoupon asks for a share coupon and shows a
 * success or failure toast, dismissing through the listener only on success. Both use the context
 * given to the constructor, which must be an Activity for the status path.
 */
package com.alsaria.share.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.ShareStatusModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareCallback;
import com.alsaria.android.share.pbc.service.ShareDismissListener;
import com.alsaria.android.share.pbc.service.ShareEventCallback;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.share.ShareDispatcher;
import com.alsaria.share.model.ShareSendCouponModel;
import com.alsaria.share.sdk.ShareNetworkApi;

public class ShareStateUtil {

    private ShareNetworkApi shareSdk;
    private Context context;
    private ShareProvider shareService;

    public ShareStateUtil(Context context) {
        this.context = context;
        shareSdk = new ShareNetworkApi();
        // shareService is still null here, so the lookup runs once per instance; a failed lookup
        // is printed and leaves the field null.
        if (shareService == null) {
            try {
                shareService = ServiceLocator.getService(ShareProvider.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestShareStatus(HttpRequestParams params, ShareCallback callback) {
        ApiCallback requestCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                ShareStatusModel shareStatusModel = JsonUtils.fromJson(content, ShareStatusModel.class);
                // A reply that fails to parse, carries a code other than 1 or has no data is
                // ignored, and the callback is then never invoked.
                if (shareStatusModel != null && shareStatusModel.getCode() == 1 && shareStatusModel.data != null) {
                    // The cast requires the constructor's context to be an Activity, or it throws
                    // ClassCastException.
                    ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder((Activity) context);
                    builder.getExtras().put("shareStatus", shareStatusModel);
                    // Order matters: a ShareDispatcher always gets send even if it also implements
                    // ShareEventCallback, and onShareConfigured is the fallback for any other
                    // non-null callback.
                    if (callback instanceof ShareDispatcher) {
                        ((ShareDispatcher) callback).send(builder);
                    } else if (callback instanceof ShareEventCallback) {
                        // Data codes 0, 405 and 406 report result 1, and any other code, including
                        // null, reports 0; for example, code "406" gives onChannelResult(1,
                        // builder).
                        if (shareStatusModel.data.code != null && (shareStatusModel.data.code.equals("0") || shareStatusModel.data.code.equals("405") || shareStatusModel.data.code.equals("406")))
                            ((ShareEventCallback) callback).onChannelResult(1, builder);
                        else
                            ((ShareEventCallback) callback).onChannelResult(0, builder);
                    } else if (callback != null) {
                        callback.onShareConfigured(builder);
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable exp) {
            }
        };
        shareSdk.requestShareSwitch(context, params, requestCallback);
    }

    public void requestSendCoupon(HttpRequestParams params, final ShareDismissListener listener) {
        ApiCallback requestCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                ShareSendCouponModel model = JsonUtils.fromJson(content, ShareSendCouponModel.class);
                // Only a parsed reply with code 1 and data produces a toast; any other reply shows
                // nothing.
                if (model != null && model.getCode() == 1 && model.data != null) {
                    if (model.data.code != null && model.data.code.equals("0")) {
                        Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                        // The listener is called without a null check, so callers must pass a
                        // non-null listener.
                        listener.onDismiss();
                    } else {
                        // The server's message is shown when present, otherwise the generic
                        // failure text.
                        if (model.data.msg != null)
                            Toast.makeText(context, model.data.msg, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int code, Throwable exp) {
                // Network failures show the generic failure text and do not dismiss.
                Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show();
            }
        };
        shareSdk.sendShareCoupon(context, params, requestCallback);

    }

}
