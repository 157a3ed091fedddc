/*
 * Lets the user replace the bound mobile number in two steps: request an SMS code for the new
 * number, then submit the number with that code. Both requests go through ApiProvider and land in
 * handleResponse, which branches on a request-type string. A successful code request starts a
 * 60-second SendCodeTimer that locks the code button. A successful change stores the number in
 * shared preferences and navigates according to the "BACK" argument read in onCreateView. The
 * number field uses PhoneFormatWatcher, and the requests and the validation remove spaces from its
 * text; the timer is cancelled in onDestroy.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.PhoneFormatWatcher;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.RegisterBackInfo;
import com.alsaria.mine.userset.ui.activity.MineUserSetActivity;
import com.alsaria.mine.wallet.WalletUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BonusCunkuanUpdateSecondFragment extends LvmmBaseFragment {
    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView errorHint;
    /**
     * Holds the "BACK" argument. After a successful change, handleResponse compares it with
     * "BackUser" and "BackCunKuan"; any other value, including null when no arguments were given,
     * falls through to opening main tab 4.
     */
    private String backTarget;
    private TextView getCodeButton;
    /**
     * Stays null until a code request succeeds; onDestroy cancels and clears it.
     */
    private SendCodeTimer countDownTimer = null;
    private ImageView clearButton;

    /**
     * One listener serves both the code button and the submit button and branches on view id.
     * SendCodeTimer.onFinish attaches it to the code button again.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.mine_alter_mobile_getmess) {
                Analytics.logEvent(getActivity(), "");
                String mobile1 = mobileEdit.getText().toString();
                // Only emptiness is checked before requesting a code; the number's format is
                // checked only by the focus listener in bindViews.
                if (mobile1.length() <= 0) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                            "手机号码不能为空！", Toast.LENGTH_SHORT);
                } else {
                    requestSendCode();
                }
            } else if (viewId == R.id.mine_alter_mobile_edit_save) {
                Analytics.logEvent(getActivity(), "");
                String mobile = mobileEdit.getText().toString();
                // The code is trimmed, but the number is not; spaces inside the number are removed
                // only after every check passes.
                String code = codeEdit.getText().toString().trim();
                if (mobile.length() <= 0) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "手机号码不能为空！", Toast.LENGTH_SHORT);
                } else if (code.length() <= 0) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "短信验证码不能为空！", Toast.LENGTH_SHORT);
                } else if (!StringUtils.isValidCheckCode(code)) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                            "", 0);
                } else {
                    // Removes every space, so text such as "123 4567 8901" is submitted as
                    // "12345678901".
                    if (mobile.contains(" ")) {
                        mobile = mobile.replaceAll(" ", "");
                    }
                    submitNewMobile(mobile, code);
                }
            }
            // The click is reported to Sensors analytics after whichever branch ran, including the
            // branches that only show a validation toast.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_alter_mobile, container, false);
        readArguments();
        setupActionBar();
        bindViews(rootView);
        return rootView;
    }


    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            backTarget = args.getString("BACK");
        }
    }

    private void setupActionBar() {
        // The host activity is cast to LvmmBaseActivity, so this fragment must be hosted by one or
        // the cast throws ClassCastException.
        ActionBarView actionbar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionbar.setup();
        actionbar.getTitleView().setText("");
        actionbar.getRightView().setVisibility(View.INVISIBLE);


    }


    private void bindViews(View rootView) {
        errorHint = (TextView) rootView.findViewById(R.id.mobile_error_hint);
        mobileEdit = (EditText) rootView.findViewById(R.id.mine_alter_mobile_edit);
        codeEdit = (EditText) rootView.findViewById(R.id.mine_alter_mobile_edit_message);
        clearButton = (ImageView) rootView.findViewById(R.id.code_clear);
        getCodeButton = (TextView) rootView.findViewById(R.id.mine_alter_mobile_getmess);
        Button submitButton = (Button) rootView.findViewById(R.id.mine_alter_mobile_edit_save);
        getCodeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        mobileEdit.addTextChangedListener(new PhoneFormatWatcher(mobileEdit));
        // Checks the number only when the field loses focus. Gaining focus hides the hint. Losing
        // focus shows it for null or empty text, and for text that fails
        // StringUtils.isMobileNumber once its spaces are removed.
        mobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    errorHint.setVisibility(View.GONE);
                } else {
                    Editable editable = mobileEdit.getText();
                    if (editable == null) {
                        errorHint.setVisibility(View.VISIBLE);
                        return;
                    }
                    String value = editable.toString();
                    if (TextUtils.isEmpty(value)) {
                        errorHint.setVisibility(View.VISIBLE);
                    } else {
                        boolean isCorrect = StringUtils.isMobileNumber(value.replaceAll(" ", ""));
                        errorHint.setVisibility(isCorrect ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        codeEdit.addTextChangedListener(new MessageTextWatcher());
        // Empties the code field; MessageTextWatcher then hides this button and resets the
        // typeface.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                codeEdit.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows bold text and the clear button while the trimmed code is non-empty, and normal text
     * with no clear button otherwise. A code made only of spaces counts as empty.
     */
    private class MessageTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = codeEdit.getText().toString().trim().length();
            if (length <= 0) {
                WalletUtils.setNormalTypeface(codeEdit);
                clearButton.setVisibility(View.GONE);
            } else {
                WalletUtils.setBoldTypeface(codeEdit);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Countdown shown on the code button after a successful code request. Each tick shows the
     * whole seconds left and keeps the button unclickable and pressed. onFinish makes the button
     * clickable again, restores its background and attaches clickListener again.
     */
    private class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A tick or finish can arrive when the fragment has no activity; returning early skips
            // every view update.
            if (getActivity() == null)
                return;
            setViewState(getCodeButton, true, false);
            DisplayUtils.setBackground(getCodeButton, R.drawable.binding_mobile_15_shape);
            getCodeButton.setText("");
            getCodeButton.setOnClickListener(clickListener);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() == null)
                return;

            DisplayUtils.setBackground(getCodeButton, R.drawable.binding_mobile_15_shape_cc);
            // Integer division drops the fraction, so with 59 500 ms left the button shows 59.
            getCodeButton.setText(String.valueOf((millisUntilFinished / 1000)) + "");

            setViewState(getCodeButton, false, true);
            // Runs on every tick. If the number field still had focus, clearing it runs the
            // focus-loss check in bindViews.
            mobileEdit.clearFocus();
            codeEdit.requestFocus();
        }
    }

    /**
     * The response is handled under the type "GETMESSAGECHECKCODE". A network failure only goes to
     * handleError, and the countdown does not start.
     */
    private void requestSendCode() {
        ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_SEND_MOBILE_AUTH_MESSAGE,
                new HttpRequestParams(buildSendCodeParams()), new ApiCallback() {
                    @Override
                    public void onSuccess(String response) {
                        handleResponse(response, "GETMESSAGECHECKCODE");
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        handleError(error);
                    }
                });
    }

    /**
     * Builds the code request: the number without spaces, a sign that is the lowercase MD5 of the
     * session id, the user id read from shared preferences, and checkMobileExits set to "true".
     */
    private Map<String, String> buildSendCodeParams() {
        Map<String, String> params = new HashMap<>();
        String mobile = mobileEdit.getText().toString();
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.contains(" ")) {
                mobile = mobile.replaceAll(" ", "");
            }
        }
        // If getSessionId returns null, appending "" yields the four-letter text "null", and that
        // text is what gets hashed.
        String value = UserManager.getSessionId(getActivity()) + "";
        String userId = SharedPrefsUtil.getString2(getActivity(), "user_id");
        String sign = "";
        try {
            sign = Md5Utils.md5Lower(value);
        } catch (NoSuchAlgorithmException e) {
        }
        params.put("mobile", mobile);
        params.put("sign", sign);
        params.put("userNo", userId);
        params.put("checkMobileExits", "true");//验证是否重复
        return params;
    }

    /**
     * Shows the progress dialog before sending; both handleResponse and handleError dismiss it.
     * The same code is sent under two keys, authenticationCode and msgAuthCode, with a sign built
     * the same way as in the code request.
     */
    private void submitNewMobile(String mobile, String code) {
        dialogShow();
        String value = UserManager.getSessionId(getActivity()) + "";
        String sign = "";
        try {
            sign = Md5Utils.md5Lower(value);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("authenticationCode", code);
        params.addParam("msgAuthCode", code);
        params.addParam("sign", sign);
        ApiProvider.request(getActivity(), MineUrls.MINE_CHANGEBINDMOBILE, params, new ApiCallback() {

            @Override
            public void onSuccess(String jsonResult) {
                handleResponse(jsonResult, MineUrls.MINE_CHANGEBINDMOBILE.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                handleError(error);
            }
        });
    }

    /**
     * Selects the branch by request type and always reaches dialogDismiss at the end, because both
     * catch blocks handle their exception instead of rethrowing it.
     */
    public void handleResponse(String response, String requestType) {

        if (requestType.equals("GETMESSAGECHECKCODE")) {
            try {
                // If parsing throws JSONException, the user sees the generic network-error toast,
                // not the server's message.
                RegisterBackInfo info = RegisterBackInfo.parseFromJson(response);
                boolean backSuccess = info.success;
                if (backSuccess) {
                    // Counts down 60 seconds in 1-second ticks; SendCodeTimer updates the button
                    // on each tick.
                    countDownTimer = new SendCodeTimer(60 * 1000L, 1000L);
                    countDownTimer.start();
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                            info.errorText, Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showNetworkError(getActivity());
            }
        } else if (requestType.equals(MineUrls.MINE_CHANGEBINDMOBILE.getMethod())) {
            try {
                // Only code 1 counts as success, and any other code shows the server's message. A
                // null model, or any exception including one thrown while navigating, shows the
                // network-error toast.
                BaseModel model = JsonUtils.fromJson(response, BaseModel.class);
                if (model != null) {
                    if (model.getCode() == 1) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success,
                                "已成功更换新手机号 ", Toast.LENGTH_SHORT);
                        // The stored value is the field text trimmed at both ends, so any spaces
                        // inside the number are kept, unlike the number sent to the server.
                        SharedPrefsUtil.putStringValue(getActivity(), "alterbindmobile", mobileEdit.getText().toString().trim());
                        if ("BackUser".equals(backTarget)) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MineUserSetActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings back a MineUserSetActivity already in
                            // the task and closes the activities above it. This fragment's own
                            // activity is then finished.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        } else if ("BackCunKuan".equals(backTarget)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // Extras for the "reactnative/RnActivity" route: module "myWallet" and
                            // allowUnLogin false, wrapped under the "bundle" key.
                            bundle.putString("lvmmmodule", "myWallet");
                            bundle.putBoolean("allowUnLogin", false);
                            intent.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(getActivity(), "reactnative/RnActivity", intent);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // Used for any other back target; this activity is not finished here.
                            OrderTypeChecks.openMainTab(getActivity(), 4);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                                model.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showNetworkError(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showNetworkError(getActivity());
            }
        }
        dialogDismiss();
    }

    /**
     * Handles the failure callbacks of both requests. The user sees no message; the error is
     * printed and the dialog is dismissed.
     */
    public void handleError(Throwable error) {
        error.printStackTrace();
        dialogDismiss();
    }

    private void setViewState(View view, boolean enable, boolean pressed) {
        view.setClickable(enable);
        // Showing the button as pressed keeps the greyed countdown look while clicks are disabled.
        view.setPressed(pressed);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
