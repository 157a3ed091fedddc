/*
 * Password-change screen: the user types the current password and the new one twice. One watcher
 * per field re-checks all three lengths and sets the save button's state through setSubmitState,
 * which also records it in submitEnabled for onResume to re-apply. A click validates the fields,
 * then submitPasswordChange shows a loading dialog and posts the RSA-encrypted passwords with a
 * sign built from the session id to MINE_USER_UPDATE_PASS. The callback routes to
 * handlePassResponse or handleNetworkError, and each of them dismisses that dialog. A response
 * code of 1 shows a success toast and finishes the activity; any other code toasts the server's
 * message.
 */
package com.alsaria.mine.userset.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.RsaUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.NoSuchAlgorithmException;

/**
 * 修改密码界面
 */
public class MineUserAlterPassFragment extends LvmmBaseFragment {

    private EditText currentPassInput;
    private EditText newPassInput;
    private EditText repeatPassInput;
    private Button saveButton;

    private ActionBarView actionBar;

    // 默认不可提交
    private boolean submitEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Re-applies the state last recorded by setSubmitState, which starts out false.
        setSubmitState(submitEnabled);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.mine_alter_pass,container,false);
        setupActionBar();

        currentPassInput = (EditText) parentView.findViewById(R.id.login_pass_current);
        newPassInput = (EditText) parentView.findViewById(R.id.login_pass_newpass);
        repeatPassInput = (EditText) parentView.findViewById(R.id.login_pass_repeatnewpass);
        saveButton = (Button) parentView.findViewById(R.id.login_pass_saveBtn);

        // Separate instances, but each re-reads all three fields, so the order in which they are
        // filled does not matter.
        currentPassInput.addTextChangedListener(new PassTextWatcher());
        newPassInput.addTextChangedListener(new PassTextWatcher());
        repeatPassInput.addTextChangedListener(new PassTextWatcher());

        // 提交数据
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Analytics.logEvent(getActivity(), "");
                // All three values are trimmed, so surrounding spaces never reach the length
                // checks or the request.
                String currentPass = currentPassInput.getText().toString().trim();
                String newPass = newPassInput.getText().toString().trim();
                String repeatPass = repeatPassInput.getText().toString().trim();

                // Checked in order (current password non-empty, isNewPassValid, repeat equal to
                // new) and the first failure toasts and stops; only when all pass is the change
                // submitted.
                if (StringUtils.getLength(currentPass) <= 0) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "原密码不能为空！", Toast.LENGTH_SHORT);
                } else if (!isNewPassValid()) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
                } else if (!repeatPass.equals(newPass)) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "两次输入的新密码不一致，请重试", Toast.LENGTH_SHORT);
                } else {
                    submitPasswordChange(currentPass, newPass);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 默认不可点击
        setSubmitState(false);

        return parentView;
    }

    /**
     * Re-reads and trims newPassInput itself rather than taking the value read in onClick; returns
     * false for empty text or when isValidPassword rejects it.
     */
    private boolean isNewPassValid() {
        String newPass = newPassInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPass) || newPass.length() == 0) {
            return false;
        } else if (!isValidPassword(newPass)) {
            return false;
        }
        return true;
    }

    private boolean isValidPassword(String password) {
        return password.matches("");
    }

    private void submitPasswordChange(String currentPass, String newPass) {
        // Dismissed by handlePassResponse or handleNetworkError, whichever callback runs.
        dialogShow();
        String str = "";
        // Concatenating with "" turns the session id into a String; a null id becomes the text
        // "null".
        String md5 = UserManager.getSessionId(getActivity()) + "";
        try {
            // If NoSuchAlgorithmException is thrown, sign keeps its initial value and the request
            // is still sent.
            str = Md5Utils.md5Lower(md5);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        HttpRequestParams params = new HttpRequestParams();
        // The current password is encrypted with RsaUtils and sent under both orgPassword and
        // oldPassword.
        params.addParam("orgPassword", RsaUtils.encrypt(currentPass));
        params.addParam("oldPassword", RsaUtils.encrypt(currentPass));
        params.addParam("newPassword", RsaUtils.encrypt(newPass));
        params.addParam("sign", str);

        ApiProvider.postUrl(getActivity(), MineUrls.MINE_USER_UPDATE_PASS, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Passes the endpoint's method name so handlePassResponse can confirm the response
                // belongs to this request.
                handlePassResponse(response, MineUrls.MINE_USER_UPDATE_PASS.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                handleNetworkError(error);
            }
        });

    }

    private void setupActionBar() {
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon();
        actionBar.showTitle().setText("");
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
        // The right button opens the account/GetBackPasswordActivity route through SchemaRouter
        // for users who forgot the current password.
        TextView rightBtn = actionBar.showRightButton();
        rightBtn.setText("忘记当前密码");
        rightBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_d11f7f));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SchemaRouter.openSchema(getActivity(), "account/GetBackPasswordActivity");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Parses the body as a BaseModel only when method matches the update endpoint. A null parse
     * result shows nothing, and the dialog is dismissed on every path.
     */
    public void handlePassResponse(String response, String method) {
        AppLogger.logInfo(response);
        if (method.equals(MineUrls.MINE_USER_UPDATE_PASS.getMethod())) {
            BaseModel updatePassModel = JsonUtils.fromJson(response, BaseModel.class);
            if (updatePassModel != null) {
                if (updatePassModel.getCode() == 1) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "已成功设置新密码", Toast.LENGTH_SHORT);
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, updatePassModel.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }
        dialogDismiss();
    }

    /**
     * Dismisses the dialog before toasting; error_str_network_slow is shown whether or not
     * isNetworkConnected reports a connection.
     */
    public void handleNetworkError(Throwable error) {
        error.printStackTrace();
        dialogDismiss();
        if (com.alsaria.android.foundation.utils.NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), Toast.LENGTH_SHORT);
        }
    }

    public class PassTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Requires a non-empty current password and new and repeat lengths of 6 to 16 each;
            // for example 6 and 5 leaves it disabled. Whether the two new values match is only
            // checked on click.
            String currentPass = currentPassInput.getText().toString().trim();
            String newPass = newPassInput.getText().toString().trim();
            String repeatPass = repeatPassInput.getText().toString().trim();

            if (StringUtils.getLength(currentPass) <= 0) {
                setSubmitState(false);
            } else if (StringUtils.getLength(newPass) < 6) {
                setSubmitState(false);
            } else if (StringUtils.getLength(newPass) > 16) {
                setSubmitState(false);
            } else if (StringUtils.getLength(repeatPass) < 6) {
                setSubmitState(false);
            } else if (StringUtils.getLength(repeatPass) > 16) {
                setSubmitState(false);
            } else {
                setSubmitState(true);
            }
        }
    }

    /**
     * Pressed is set to the inverse of clickable as the disabled look, and the value is stored so
     * onResume can restore it.
     */
    private void setSubmitState(boolean submit) {
        saveButton.setClickable(submit);
        saveButton.setPressed(!submit);
        this.submitEnabled = submit;
    }

}
