/*
 * Phone-number form used either for quick login, where channel and tokens arrive as arguments, or
 * for forced phone binding. The view gathers the mobile number, image code, SMS code and agreement
 * state and exposes them through getters to the BindPresenter given by onResult. The presenter
 * drives the view back through showImageCode, updateSmsState, onCodeVerified, the visibility
 * setters, hideLoading and goToNextStep. onResult has to run before onCreateView, which asks the
 * presenter for an image code right away. forceBindMode decides which submit call the login button
 * makes and how the toolbar back arrow behaves. A 60-second countdown locks the send-SMS button
 * after a code is verified, and goToNextStep runs a Geetest captcha whose success leads to quick
 * login.
 */
package com.alsaria.account.binding.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.alsaria.account.R;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.binding.BindingContract;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.UrlUtils;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountBoundMobileLoginFragment extends LvmmBaseFragment implements
        BindingContract.BindView {

    private EditText mobileEditText;
    private EditText imageCodeEditText;
    private EditText msgCodeEditText;
    private Button loginButton;
    private ImageView imageCodeImageView;
    private ProgressBar imageCodeProgressBar;
    private TextView sendMsgButton;
    private BindingContract.BindPresenter presenter;
    private CheckBox agreementCheckBox;
    /**
     * Taken from the arguments written by newInstance; the force-bind factory sets no arguments,
     * so in that mode these stay null.
     */
    private String channel;
    private String accessToken;
    private String refreshToken;
    /*Form States*/
    private boolean forceBindMode = false;
    /**
     * At most one timer is live: onCodeVerified cancels the old one before starting a new one, and
     * onDestroyView cancels it and clears the field.
     */
    private ResendCountDownTimer resendTimer;
    private GT3GeetestUtilsBind geetestUtils;
    private RelativeLayout mobileCheckLayout;

    /**
     * The three values travel through the arguments Bundle and are read back in onCreate under the
     * same keys.
     */
    public static AccountBoundMobileLoginFragment newInstance(String channel, String accessToken, String refreshToken) {
        AccountBoundMobileLoginFragment fragment = new AccountBoundMobileLoginFragment();
        fragment.forceBindMode =false;
        Bundle args = new Bundle();
        args.putString("channel", channel);
        args.putString("accessToken", accessToken);
        args.putString("refreshToken", refreshToken);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments Bundle is set, so the channel and token fields stay null for this mode.
     */
    public static AccountBoundMobileLoginFragment newForceBindInstance() {
        AccountBoundMobileLoginFragment fragment = new AccountBoundMobileLoginFragment();
        fragment.forceBindMode =true;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = getArguments().getString("channel");
            accessToken = getArguments().getString("accessToken");
            refreshToken = getArguments().getString("refreshToken");
        }
        if (savedInstanceState != null) {
            // The current value is the fallback, so a saved state without the key keeps whatever
            // the factory set.
            forceBindMode = savedInstanceState.getBoolean("forceBindMode", forceBindMode);
        }
        // Runs in onCreate, after the fragment is attached, so getActivity() gives the host
        // activity for the Geetest helper.
        initGeetest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_accountbound_mobile_login, container, false);
        initToolBar(rootView);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.agreementCheck);
        loginButton = (Button) rootView.findViewById(R.id.loginButton);
        msgCodeEditText = (EditText) rootView.findViewById(R.id.msgCodeEditTextView);
        sendMsgButton = (TextView) rootView.findViewById(R.id.sendMsgButton);
        imageCodeEditText = (EditText) rootView.findViewById(R.id.imageCodeEditText);
        imageCodeProgressBar = (ProgressBar) rootView.findViewById(R.id.imageCodeProgressBar);
        imageCodeImageView = (ImageView) rootView.findViewById(R.id.imageCodeImageView);
        mobileEditText = (EditText) rootView.findViewById(R.id.mobileEditText);
        mobileCheckLayout=(RelativeLayout) rootView.findViewById(R.id.mobileCheckLayout);
        sendMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = getMobile();
                // Checks run in order: empty after trimming, then the mobile-number format. Only a
                // number that passes both opens the dialog and asks the presenter to send the SMS.
                if (phone.length() <= 0) {
                    ToastUtils.showMessage(getActivity(), "请输入手机号", false);
                    return;
                }
                if (!StringUtils.isMobileNumber(phone)) {
                    ToastUtils.showMessage(getActivity(), "请输入正确的手机号码格式！", false);
                    return;
                }
                // Opens the loading dialog that hideLoading later closes through dialogDismiss.
                dialogShow(true);
                presenter.sendSmsCode();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button submits a phone binding in force-bind mode and a quick login
                // otherwise.
                if (forceBindMode) {
                    presenter.submitBindPhone();
                } else {
                    presenter.submitFastLogin();
                }
            }
        });
        // The first image code is requested as soon as the view exists, and tapping the loading
        // layout requests a new one.
        presenter.loadImageCode();
        rootView.findViewById(R.id.loadingImageCodeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadImageCode();
            }
        });
        // The three legal links open the same hybrid WebView route and differ only in the URL and
        // title extras, each URL passed through UrlUtils.buildUrl.
        rootView.findViewById(R.id.clause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_SERVICE_URL));
                intent.putExtra("title", "会员服务条款");
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            }
        });
        rootView.findViewById(R.id.disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_DISCLAIMER_URL));
                intent.putExtra("title", "免责声明");
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            }
        });
        rootView.findViewById(R.id.privacy_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", UrlUtils.buildUrl(AccountUrls.MEMBER_PRIVACY_STATEMENT_URL));
                intent.putExtra("title", "驴妈妈隐私保护声明");
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            }
        });
        return rootView;
    }

    private void initToolBar(View rootView) {
        LvmmToolBarView lvmmToolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        lvmmToolBarView.setTitle("绑定手机号");
        lvmmToolBarView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideKeyboard(getActivity());
                // In force-bind mode back closes the dialog, sets result 1046 and finishes the
                // host activity without going through the presenter; otherwise the presenter
                // handles navigation.
                if (forceBindMode) {
                    dialogDismiss();
                    getActivity().setResult(1046);
                    getActivity().finish();
                } else {
                    presenter.goBack();
                }
            }
        });
    }

    private void initGeetest() {
        geetestUtils = new GT3GeetestUtilsBind(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("forceBindMode", forceBindMode);
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view goes away, so onTick and onFinish cannot write to
        // the destroyed send button.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResult(BindingContract.BindPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void hideLoading() {
        dialogDismiss();
    }

    @Override
    public String getMobile() {
        // Surrounding whitespace is trimmed; an empty field gives "", which the send-SMS check
        // rejects as a missing number.
        return mobileEditText.getText().toString().trim();
    }

    @Override
    public String getSmsCode() {
        return msgCodeEditText.getText().toString().trim();
    }

    @Override
    public void updateSmsState(boolean clickable, boolean pressed) {
        // Both flags are set together: the countdown passes (false, true) to lock the button and
        // onFinish passes (true, false) to unlock it.
        sendMsgButton.setClickable(clickable);
        sendMsgButton.setPressed(pressed);
    }

    @Override
    public void onCodeVerified() {
        // Cancelling first stops an older countdown from still writing its label next to the new
        // one.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // 60000 ms in 1000 ms steps: the label counts down from about 60 seconds, and onFinish
        // then makes the button clickable again.
        resendTimer = new ResendCountDownTimer(60000, 1000);
        resendTimer.start();
    }

    @Override
    public String getImageCode() {
        return imageCodeEditText.getText().toString().trim();
    }

    @Override
    public void showImageCode(String imageCodeUrl) {
        try {
            // Casting null to HttpRequestParams selects that overload of fillCommonParams; its
            // string form is appended as the signed common parameters.
            String sign = CommonRequestParams.fillCommonParams((HttpRequestParams) null).toString();
            String time = new Date().getTime() +"";
            StringBuffer imageUrlBuffer = new StringBuffer(imageCodeUrl);
            // The URL is extended with "&", so the given imageCodeUrl has to carry a query string
            // already. The current time in milliseconds is appended as a bare segment, which makes
            // each request URL differ.
            imageUrlBuffer.append("&")
                    .append(sign)
                    .append("&version=")
                    .append("1.0.0")
                    .append("&")
                    .append(time)
                    .append("&validateTemplateId=")
                    .append("19");
            // The processor puts the bitmap on the image view itself and hides the progress bar
            // once the image arrives.
            ImageLoader.displayWithOptions(imageUrlBuffer.toString(), imageCodeImageView, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView imageView) {
                    imageCodeImageView.setImageBitmap(bitmap);
                    imageCodeProgressBar.setVisibility(View.GONE);
                    return null;
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so the callbacks can reach sendMsgButton and updateSmsState of this fragment.
     */
    private class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            updateSmsState(true, false);
            sendMsgButton.setText("重新发送");
        }

        @Override
        public void onTick(long arg0) {
            updateSmsState(false, true);
            // Integer division drops the remainder: with 59400 ms left, the label reads 59.
            long leftTime = arg0 / 1000;
            sendMsgButton.setText(Long.toString(leftTime) + "秒后重发");
        }
    }

    @Override
    public void setSmsButtonVisibility(int visibility) {
        // The visibility is applied to the send-SMS button.
        sendMsgButton.setVisibility(visibility);
    }

    @Override
    public void setImageCodeVisibility(int visibility) {
        // Shows or hides the whole check-code layout, not only the image.
        mobileCheckLayout.setVisibility(visibility);
    }

    @Override
    public boolean isAgreementChecked() {
        return agreementCheckBox.isChecked();
    }

    @Override
    public void goToNextStep() {
        // Each endpoint path is built from the URL followed by its version string.
        String captchaPath = AccountUrls.JI_YAN_CAPTCHA_URL.getUrl() + AccountUrls.JI_YAN_CAPTCHA_URL.getVersion();
        String validatePath = AccountUrls.JI_YAN_VALIDATE_URL.getUrl() + AccountUrls.JI_YAN_VALIDATE_URL.getVersion();
        geetestUtils.getGeetest(getActivity(), captchaPath, validatePath, null, new GT3GeetestBindListener() {

            @Override
            public void gt3CloseDialog(int i) {
                super.gt3CloseDialog(i);
            }

            @Override
            public void gt3DialogReady() {
                super.gt3DialogReady();
            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                super.gt3FirstResult(jsonObject);
            }

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                return super.gt3CaptchaApi1();
            }

            @Override
            public boolean gt3SetIsCustom() {
                return super.gt3SetIsCustom();
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
                super.gt3GeetestStatisticsJson(jsonObject);
            }

            @Override
            public void gt3GetDialogResult(String s) {
                super.gt3GetDialogResult(s);
            }

            @Override
            public void gt3GetDialogResult(boolean b, String s) {
                super.gt3GetDialogResult(b, s);
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                // Supplies the mobile number and the session id from UserManager for the captcha's
                // second step.
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", getMobile());
                map.put("lvsessionid", UserManager.getSessionId(getActivity()));
                return map;
            }

            @Override
            public void gt3DialogSuccessResult(String s) {
                AppLogger.logInfo("GT3DefaultListener:gt3DialogSuccessResult");
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                if (geetestUtils != null) {
                    geetestUtils.gt3Dismiss();
                }

                // Success means a non-empty result that contains "success". That result always
                // leads to submitFastLogin, whatever forceBindMode is; anything else shows a
                // failure toast.
                if (!TextUtils.isEmpty(s) && s.contains("success")) {
                    presenter.submitFastLogin();
                } else {
                    ToastUtils.showToast(getActivity(),R.drawable.comm_face_fail,"验证失败，请重试",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void gt3DialogOnError(String s) {
                super.gt3DialogOnError(s);
            }
        });

    }

}
