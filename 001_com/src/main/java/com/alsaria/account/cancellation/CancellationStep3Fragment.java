/*
 * Last step: the user picks a cancellation reason from a radio group, typing free text for
 * "other", and confirms. Confirming posts the reason code, plus a remark for OTHER, to the
 * cancellation endpoint. A response with code 1 is success: a toast, the mine-page pre-login
 * refresh, re-initialising the login module, routing to the main page and finishing the host
 * activity. Any other response or a failed request keeps the user here with an error toast.
 */
package com.alsaria.account.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.android.account.pbc.contract.LoginModule;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.CmicPreLoginHelper;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancellationStep3Fragment extends LvmmBaseFragment {
    /**
     * Starts as the same code set for rb_reason_a, so a submit before any selection change sends
     * that reason; the listener overwrites it with one of four fixed codes.
     */
    private String cancelReason = "REJECT_SMS_MESSAGE";
    private EditText otherReasonInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CancellationActivity hostActivity = (CancellationActivity) getActivity();
        // 修改Activity中Toolbar的标题
        hostActivity.setToolBarTitle("");

        View view = inflater.inflate(R.layout.fragment_cancellcation_setp3, container,false);
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                submitCancellation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        otherReasonInput = view.findViewById(R.id.et_other_reason);
        // Looks up the same view as otherReasonInput; the listener uses this local,
        // submitCancellation the field.
        EditText otherReasonView = view.findViewById(R.id.et_other_reason);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 显示|隐藏 其他理由的框
                otherReasonView.setVisibility(checkedId == R.id.rb_reason_other? View.VISIBLE : View.GONE);

                // 设置注销理由
                if (checkedId == R.id.rb_reason_a) {
                    cancelReason = "REJECT_SMS_MESSAGE";
                } else if (checkedId == R.id.rb_reason_b) {
                    cancelReason = "FOR_ANOTHER_ACCOUNT";
                } else if (checkedId == R.id.rb_reason_c) {
                    cancelReason = "REDUNDANT_ACCOUNT";
                } else if (checkedId == R.id.rb_reason_other) {
                    cancelReason = "OTHER";
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        return view;
    }


    private void submitCancellation() {
        // The dialog is dismissed in both callbacks, so it covers the whole request.
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cancelReason", cancelReason);
        // A remark is sent only for OTHER, untrimmed and possibly empty.
        if ("OTHER".equals(cancelReason)) {
            params.addParam("remark", otherReasonInput.getText().toString());
        }
        ApiProvider.request(this.getActivity(), AccountUrls.MINE_CANCELLATION,params,new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                BaseModel baseModel = JsonUtils.fromJson(response, BaseModel.class);
                // Code 1 is success; a parsed model with any other code shows the server's
                // message, and an unparsable response shows the generic network message.
                if(baseModel != null && baseModel.getCode() == 1){
                    ToastUtils.showToast(CancellationStep3Fragment.this.getActivity(), 0, "账号注销成功", 0);
                    refreshMinePage();
                    ServiceLocator.getService(LoginModule.class).init(CancellationStep3Fragment.this.getActivity());
                    navigateToMain();
                    CancellationStep3Fragment.this.getActivity().finish();
                }else if(baseModel != null){
                    showErrorToast(baseModel.getMessage());
                }else {
                    showErrorToast("哎呀，网络不给力\n请稍后再试试吧");
                }
            }

            // 请求失败时调用
            @Override
            public void onFailure(int statusCode, Throwable errorMsg) {
                dialogDismiss();
                showErrorToast("哎呀，网络不给力\n请稍后再试试吧");
            }
        });
    }

    private void navigateToMain() {
        // The shared page index is reset to 0 before routing, and the intent carries
        // FLAG_ACTIVITY_CLEAR_TOP for the router to open the main page with.
        AppState.pageIndex = 0;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SchemaRouter.openSchemaWithIntent(getActivity(), "app/MainActivity", intent);

    }

    private void refreshMinePage() {
        CmicPreLoginHelper.handlePreGetPhone2("MineUserSetFragment");
    }

    private void showErrorToast(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, 0);
    }
}
