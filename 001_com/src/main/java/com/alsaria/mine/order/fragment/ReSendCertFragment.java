/*
 * Lets the user resend an order's voucher SMS to the contact's mobile, and offers a phone popup.
 * The "from" argument decides how the mobile is found. "VSTORDERLIST" passes only an order id, so
 * onCreate fetches the order's persons and the reply fills the row. Otherwise the serialized order
 * is scanned in loadArguments and onActivityCreated fills the row. Both network calls report to
 * dispatchResponse or onRequestFailure with a method label. A successful resend finishes the
 * activity with result code 105 and the order id.
 */
package com.alsaria.mine.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.CouponModel;
import com.alsaria.mine.order.model.OrderPersonListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 重新发送凭证短信
 */
public class ReSendCertFragment extends LvmmBaseFragment {
    private String orderId;
    /**
     * Set only when from is "VSTORDER"; in list mode only orderId is known.
     */
    private RopBaseOrderResponse order;
    public Bundle arguments;
    /**
     * Shared by both phone-row click handlers and telClickListener: each tap replaces it with a
     * new popup, and the listener dismisses whichever was shown last.
     */
    private AlertPopupWindow popup;
    private String from;
    /**
     * Starts as "" so the resend row is hidden when no contact mobile is found.
     */
    private String mobile = "";
    private LinearLayout resendLayout;
    private TextView mobileText;

    /**
     * loadArguments must run first because it sets from. The person lookup starts here, and its
     * handlers write to resendLayout, which exists only once onCreateView has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        if ("VSTORDERLIST".equals(from)) {
            requestOrderPersons();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In list mode the row is set by the person-lookup reply instead, so it is left alone
        // here.
        if (!"VSTORDERLIST".equals(from)) {
            if (!TextUtils.isEmpty(mobile)) {
                resendLayout.setVisibility(View.VISIBLE);
                mobileText.setText(mobile);
            } else {
                resendLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.resend_sms_cert, container, false);
        resendLayout = (LinearLayout) layout.findViewById(R.id.resendLayout);
        mobileText = (TextView) layout.findViewById(R.id.tvMobile);
        Button btn = (Button) layout.findViewById(R.id.resend_certBtn);
        LinearLayout tel = (LinearLayout) layout.findViewById(R.id.resent_cert_tel);
        TextView mTel = (TextView) layout.findViewById(R.id.resent_cert_tel_tv);
        // The number text and its surrounding row open the same bottom-centred popup, so tapping
        // either behaves the same.
        mTel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popup = new AlertPopupWindow(getActivity(), telClickListener, null);
                popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popup = new AlertPopupWindow(getActivity(), telClickListener, null);
                popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        btn.setOnClickListener(new ResendClickListener());
        return layout;
    }



    /**
     * The "order" key holds a String id in list mode and a serialized order in "VSTORDER" mode.
     * The mobile comes from the first person whose type is "CONTACT", and later contacts are
     * ignored. An empty or null id is turned into "", so the id sent to the server is not null.
     */
    private void loadArguments() {
        arguments = getArguments();
        from = arguments.getString("from");
        if ("VSTORDERLIST".equals(from)) {
            orderId = arguments.getString("order");
        } else {
            if ("VSTORDER".equals(from)) {
                order = (RopBaseOrderResponse) arguments.getSerializable("order");
                orderId = order.getOrderId();
            }
            List<RopOrdPersonBaseVo> orderPersonList = order.getOrderPersonList();
            if (orderPersonList != null && orderPersonList.size() > 0) {
                for (RopOrdPersonBaseVo ropOrdPersonBaseVo : orderPersonList) {
                    if ("CONTACT".equals(ropOrdPersonBaseVo.getPersonType())) {
                        mobile = ropOrdPersonBaseVo.getMobileFullDisplay();
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = "";
        }
    }

    /**
     * Starts the resend request, then shows the loading dialog; dispatchResponse or
     * onRequestFailure dismisses it.
     */
    private class ResendClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", orderId);
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSuccess(String successResult) {
                    dispatchResponse(successResult, "SendVstSms");
                }

                @Override
                public void onFailure(int errorType, Throwable e) {
                    onRequestFailure(e, "SendVstSms");
                }
            };
            ApiProvider.post(getActivity(), MineUrls.MINE_RESEND_VST_SMS_CERT, params, callback);
            dialogShow();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * "SendVstSms" and "GetOrderPerson" are local labels set by the callbacks, not values sent by
     * the server. Each branch dismisses the loading dialog before parsing.
     */
    public void dispatchResponse(String successResult, String method) {
        if ("SendVstSms".equals(method)) {
            dialogDismiss();
            try {
                // 解析返回的数据
                CouponModel parseFromJson = CouponModel.parseFromJson(successResult);
                // Success is the string "1" in code. Any other code toasts the server's message, a
                // null parse shows nothing, and a parse exception is only logged.
                if (parseFromJson != null && "1".equals(parseFromJson.code)) {
                    // code为1表示发送成功，带上订单号返回
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    mIntent.putExtras(bundle);
                    // 设置结果，并进行传送
                    getActivity().setResult(105, mIntent);
                    getActivity().finish();
                } else if (parseFromJson != null) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, parseFromJson.message, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("GetOrderPerson".equals(method)) {
            dialogDismiss();
            // Uses the same first-CONTACT rule as loadArguments. A missing bean or data, or no
            // contact mobile, hides the resend row.
            OrderPersonListBean bean = JsonUtils.fromJson(successResult, OrderPersonListBean.class);
            if (bean != null && bean.getData() != null) {
                List<RopOrdPersonBaseVo> orderPersonList = bean.getData().orderPersonList;
                if (orderPersonList != null && orderPersonList.size() > 0) {
                    for (RopOrdPersonBaseVo ropOrdPersonBaseVo : orderPersonList) {
                        if ("CONTACT".equals(ropOrdPersonBaseVo.getPersonType())) {
                            mobile = ropOrdPersonBaseVo.getMobileFullDisplay();
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(mobile)) {
                    resendLayout.setVisibility(View.VISIBLE);
                    mobileText.setText(mobile);
                } else {
                    resendLayout.setVisibility(View.GONE);
                }
            } else
                resendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only in list mode, where the order's persons are not in the arguments.
     */
    private void requestOrderPersons() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String successResult) {
                dispatchResponse(successResult, "GetOrderPerson");
            }

            @Override
            public void onFailure(int errorType, Throwable e) {
                onRequestFailure(e, "GetOrderPerson");
            }
        };
        ApiProvider.post(getActivity(), MineUrls.MINE_GET_ORDERPERSON_LIST, params, callback);
        dialogShow();
    }

    /**
     * Every failure dismisses the loading dialog. A failed person lookup also hides the resend
     * row; a failed resend says so.
     */
    public void onRequestFailure(Throwable e, String method) {
        e.printStackTrace();
        dialogDismiss();
        if ("GetOrderPerson".equals(method)) {
            resendLayout.setVisibility(View.GONE);
        } else if ("SendVstSms".equals(method)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "网络异常，凭证未能重发，请稍后再试", 0);
        }
    }

    // 弹框点击实现
    private View.OnClickListener telClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            popup.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.dial(getActivity(), "12345678");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
