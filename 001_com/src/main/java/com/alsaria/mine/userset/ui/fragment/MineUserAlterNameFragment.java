/*
 * Lets the user edit one profile field (nickname, real name or email), chosen by the
 * "ALTER_NAME_KEY" string extra on the host activity's intent. onCreateView reads that type first,
 * because the action bar, the hint, the validator and the form and result keys all branch on it; a
 * missing or unknown type leaves every save click without a submission. A text watcher updates the
 * save button's clickable and pressed flags as the user types. The click handler validates the
 * trimmed text and sends a one-entry form through UserSetPresenter, which is given this fragment
 * as its ResultView. On success the value goes back to the calling activity under a "bundle" extra
 * with RESULT_OK.
 */
package com.alsaria.mine.userset.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.userset.presenter.UserSetPresenter;
import com.alsaria.mine.userset.ui.ResultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class MineUserAlterNameFragment extends LvmmBaseFragment implements ResultView {
    private EditText nameInput;
    private Button saveButton;

    /**
     * One of "nick", "real" or "email"; null when the intent lacks the extra, in which case no
     * branch below matches.
     */
    private String nameType;
    /**
     * Trimmed text from the last save click, kept so showSuccess can return it to the caller;
     * showFailure clears it.
     */
    private String inputText;
    private UserSetPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mine_alter_name,container,false);

        // Must run before setupActionBar and initViews, since both read nameType.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            nameType = intent.getStringExtra("ALTER_NAME_KEY");
        }

        setupActionBar();
        initViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assigned here, after onCreateView has already wired the save button whose handler calls
        // it.
        presenter = new UserSetPresenter(getActivity(), this);
    }

    private void setupActionBar() {
        ActionBarView actionBar = new ActionBarView((LvmmBaseActivity)getActivity(), true);
        actionBar.showIcon();

        if ("nick".equals(nameType)) {
            actionBar.showTitle().setText("修改用户昵称");
        } else if ("real".equals(nameType)) {
            actionBar.showTitle().setText("");
        } else if ("email".equals(nameType)) {
            actionBar.showTitle().setText("");
        }

        // INVISIBLE keeps the menu item's space in the bar, unlike GONE.
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void initViews(View parentView) {
        TextView nameHintTextView = (TextView) parentView.findViewById(R.id.login_names_hint);

        nameInput = (EditText) parentView.findViewById(R.id.login_names);
        if ("nick".equals(nameType)) {
            nameInput.setHint("输入用户名昵称");
        } else if ("real".equals(nameType)) {
            nameInput.setHint("请填写您的姓名");
        } else if("email".equals(nameType)){
            // GONE removes the hint label from the layout entirely for the email case.
            nameHintTextView.setVisibility(View.GONE);
            nameInput.setHint("");
        }

        saveButton = (Button) parentView.findViewById(R.id.login_names_saveBtn);

        nameInput.addTextChangedListener(new NameTextWatcher());

        // 默认不可点击
        saveButton.setClickable(false);
        // Pressed together with not clickable is the disabled look; setSaveButtonState keeps the
        // two flags opposite.
        saveButton.setPressed(true);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Trimmed, so leading or trailing spaces count toward neither the length limits
                // nor the value sent.
                inputText = nameInput.getText().toString().trim();
                // Stays false for an unrecognised type, so nothing is submitted.
                boolean isValidInput = false;
                if ("nick".equals(nameType)) {
                    isValidInput = checkNickName(inputText);
                } else if ("real".equals(nameType)) {
                    isValidInput = checkRealName(inputText);
                } else if ("email".equals(nameType)) {
                    isValidInput = checkEmail(inputText);
                }

                if (isValidInput) {
                    // Only one key is ever put, matching the field being edited.
                    Map<String, String> formData = new HashMap<String, String>(3);

                    if ("nick".equals(nameType)) {
                        formData.put("nickName", inputText);
                    } else if ("real".equals(nameType)) {
                        formData.put("realName", inputText);
                    }else if ("email".equals(nameType)) {
                        formData.put("email", inputText);
                    }

                    presenter.submitForm(formData);
                }
                // Runs whether or not the form was sent.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    /**
     * Returns true only for non-empty text that StringUtils.isEmail accepts; otherwise shows a
     * failure toast and returns false.
     */
    private boolean checkEmail(String email) {
        if (StringUtils.getLength(email) <= 0) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "邮箱不能为空！", Toast.LENGTH_SHORT);
        } else if(!StringUtils.isEmail(email)){
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail ,  "", Toast.LENGTH_SHORT);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Checks run in order and the first failure shows its toast: empty, length below 4, length
     * above 16, then StringUtils.isRealName. For example a length of 3 gets the minimum-length
     * toast and returns false.
     */
    private boolean checkRealName(String realName){
        if (StringUtils.getLength(realName) <= 0) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "姓名不能为空！", Toast.LENGTH_SHORT);
        } else if (StringUtils.getLength(realName) < 4) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "姓名长度最少为4位！", Toast.LENGTH_SHORT);
        } else if (StringUtils.getLength(realName) > 16) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "姓名请控制在4-16个字符内", Toast.LENGTH_SHORT);
        } else if (!StringUtils.isRealName(realName)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", Toast.LENGTH_SHORT);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Same empty and 4-to-16 length checks as checkRealName, with no format check afterwards.
     */
    private boolean checkNickName(String nickName) {
        if (StringUtils.getLength(nickName) <= 0) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "用户名昵称不能为空！", Toast.LENGTH_SHORT);
        } else if (StringUtils.getLength(nickName) < 4) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "用户名昵称长度最少为4位！", Toast.LENGTH_SHORT);
        } else if (StringUtils.getLength(nickName) > 16) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "用户名昵称请控制在4-16个字符内", Toast.LENGTH_SHORT);
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void showSuccess() {
        // Bundle keys match the form keys used on submit, so the caller reads the same name it
        // sent.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if ("nick".equals(nameType)) {
            bundle.putString("nickName", inputText);
        } else if ("real".equals(nameType)) {
            bundle.putString("realName", inputText);
        }else if ("email".equals(nameType)) {
            bundle.putString("email", inputText);
        }
        intent.putExtra("bundle",bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showFailure(String message) {
        // Clearing the field fires NameTextWatcher with length 0, which returns the save button to
        // its disabled look for every type.
        inputText = null;
        nameInput.setText("");

        ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showLoading2() {
        dialogShow();
    }

    @Override
    public void hideLoading2() {
        dialogDismiss();
    }

    @Override
    public void showSuccess(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError2(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
    }

    public class NameTextWatcher implements android.text.TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Reads the field rather than s; the same trimmed text is checked for all three types
            // despite the variable name.
            String nickName = nameInput.getText().toString().trim();
            int len = StringUtils.getLength(nickName);
            // Nick and real names count as acceptable at lengths 4 to 16 inclusive: 3 or 17 gives
            // the disabled look, 4 or 16 the enabled one. Email needs only non-empty text here;
            // its format is checked on click.
            if(("nick".equals(nameType) || "real".equals(nameType))){
                if(len < 4){
                    setSaveButtonState(false, true);
                }else if(len > 16){
                    setSaveButtonState(false, true);
                }else{
                    setSaveButtonState(true, false);
                }
            }else{
                if(len <= 0){
                    setSaveButtonState(false, true);
                }else{
                    setSaveButtonState(true, false);
                }
            }
        }
    }

    /**
     * Callers always pass opposite values for the two flags.
     */
    private void setSaveButtonState(boolean clickable, boolean pressed) {
        saveButton.setClickable(clickable);
        saveButton.setPressed(pressed);
    }
}
