/*
 * Inflates a login form with two variants: account and password with an image check code, and
 * mobile number with an SMS code and its own check code. A radio group switches between the
 * variants. All widgets are looked up once in onCreateView and kept in fields. Only the login
 * button reaches the MobileLoginPresenter injected through setPresenter, passing it the
 * agreementChecked flag.
 */
package com.alsaria.account.binding.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsaria.account.R;
import com.alsaria.account.binding.BindingContract;

public class AccountBoundCommonLoginFragment extends Fragment implements BindingContract.MobileLoginView {


    /**
     * The username, password and check-code fields make up the account form; the three mobile
     * fields below make up the mobile form.
     */
    private EditText usernameEditText;
    private EditText passwordEditText;
    private EditText checkCodeEditText;
    private EditText mobileEditText;
    private EditText mobileCodeEditText;
    private EditText mobileCheckCodeEditText;
    /**
     * Its checked id is compared with the commonLoginButton and mobileLoginButton ids to tell
     * which form is selected.
     */
    private RadioGroup radioGroup;
    private Button loginButton;

    /**
     * Set only through setPresenter; it must be set before the login button is tapped, since the
     * click listener calls it without a null check.
     */
    private BindingContract.MobileLoginPresenter presenter;
    private ImageView checkCodeImageView;
    private TextView sendCodeTextView;

    /**
     * One progress bar per form, matching the two check-code images.
     */
    private ProgressBar loadingProgressBar;
    private ProgressBar mobileLoadingProgressBar;
    /**
     * Starts false and is not assigned anywhere in this class, so each login click passes false to
     * setMobileEditable.
     */
    private boolean agreementChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_accountbound_common_login, container, false);
        usernameEditText = (EditText) rootView.findViewById(R.id.usernameEt);
        passwordEditText = (EditText) rootView.findViewById(R.id.passwordEt);
        checkCodeEditText = (EditText) rootView.findViewById(R.id.login_edittext_check_code);
        mobileEditText = (EditText) rootView.findViewById(R.id.mobileEt);
        mobileCodeEditText = (EditText) rootView.findViewById(R.id.mobilecodeEt);
        mobileCheckCodeEditText = (EditText) rootView.findViewById(R.id.login_mobile_edittext_check_code);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        loginButton = (Button) rootView.findViewById(R.id.loginButton);
        checkCodeImageView = (ImageView) rootView.findViewById(R.id.login_mobile_check_code_img);
        sendCodeTextView = (TextView) rootView.findViewById(R.id.can_send_certBtn);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.login_img_progressBar);
        mobileLoadingProgressBar = (ProgressBar) rootView.findViewById(R.id.login_mobile_img_progressBar);

        sendCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        checkCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Each tap forwards the current agreementChecked value.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setMobileEditable(agreementChecked);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.commonLoginButton) {
                } else if (checkedId == R.id.mobileLoginButton) {
                }
            }
        });
        return rootView;
    }

    @Override
    public void setPresenter(BindingContract.MobileLoginPresenter presenter) {
        this.presenter = presenter;
    }
}
