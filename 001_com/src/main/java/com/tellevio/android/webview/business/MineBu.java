/*
 * Returns native screen results to the H5 page: a picked contact (request 17) is looked up and
 * sent to setContact, and coupon data (request 22) is wrapped in WebH5ReturnModel, turned into
 * JSON and sent to passCouponValue.
 */
package com.tellevio.android.webview.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellevio.android.webview.bean.WebH5ReturnModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.ContactUtil;
import com.alsaria.base.webview.WebViewWrapper;
import com.tellevio.android.model.Contacer;
import com.tellevio.android.Utils.JsonUtil;

public class MineBu extends BaseBu {

    private Activity activity;
    private Fragment fragment;
    private Handler handler;
    private WebViewWrapper webView;

    public MineBu(Fragment fragment, WebViewWrapper hView) {
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        this.fragment = fragment;
        this.webView = hView;
        activity = fragment.getActivity();
        handler = new Handler(activity.getMainLooper());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 17:
                if (data != null) {
                    Uri contactData = data.getData();
                    // The returned contact URI's last path segment is the key passed to
                    // ContactUtil.
                    String num = contactData.getLastPathSegment();
                    Contacer c = ContactUtil.getContact(activity.getApplicationContext(), num);
                    // A lookup that returns null sends nothing; the toast appears only when no
                    // data came back at all.
                    if (c != null) {
                        // Both values are escaped because they sit inside single-quoted JavaScript
                        // strings.
                        webView.loadUrl("javascript:setContact('" + escapeJs(c.name) + "','" + escapeJs(c.number) + "')");
                    }
                } else {
                    Toast.makeText(activity, "获取联系人失败哦！", Toast.LENGTH_SHORT).show();
                }
                break;

            case 22:
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        // getBoolean yields false when the extra is absent.
                        boolean flag = b.getBoolean("operateCoupon");
                        String code = b.getString("sendCouponCode");

                        WebH5ReturnModel h5Return = new WebH5ReturnModel();
                        h5Return.fromAppCoupon = true;
                        h5Return.couponFlag = flag;
                        h5Return.couponCode = code;
                        String json = JsonUtil.toJson(h5Return);
                        // No script is sent when serialisation gives an empty string.
                        if (!TextUtils.isEmpty(json)) {
                            webView.loadUrl("javascript:passCouponValue('" + json + "')");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 转义后放入 JS 单引号字符串
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the escapes added afterwards are not doubled again;
        // O'Brien becomes O\'Brien, a line break becomes \n, and null becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n");
    }
}
