/*
 * Feedback form made of a suggestion box with a live character count and a phone field whose text
 * may contain spaces. Each field is validated when it loses focus and again on submit, and an
 * inline hint is shown when it is invalid. Submit goes ahead only when the suggestion has at least
 * five characters and the phone, with spaces removed, passes StringUtils.isMobilePhone; both
 * values are then passed to FeedbackPresenter. The fragment implements FeedbackView itself, so the
 * presenter's result comes back here as a toast, and success also finishes the host activity.
 */
package com.alsaria.mine.about.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.about.presenter.FeedbackPresenter;
import com.alsaria.mine.about.ui.activity.SafeguardRightsActivity;
import com.alsaria.mine.about.ui.feedback.FeedbackView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class MoreFeedBackV2Fragment extends LvmmBaseFragment implements View.OnClickListener, FeedbackView {
    private TextView hintText;
    private EditText suggestionInput;
    private TextView countText;
    private TextView numberHint;
    private EditText numberInput;
    private ScrollView scrollView;
    private FeedbackPresenter presenter;

    public static MoreFeedBackV2Fragment newInstance() {
        return new MoreFeedBackV2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_feedback_layout_v2, container, false);
        // The presenter is created before the view is returned, so it exists before any click can
        // reach submit.
        initViews(view);
        initPresenter();
        return view;
    }

    private void initViews(View view) {
        LvmmToolBarView toolBar = view.findViewById(R.id.toolBar);
        toolBar.setTitle("意见反馈");
        toolBar.setBackClickListener(this);
        scrollView = (ScrollView) view.findViewById(R.id.sv);
        hintText = (TextView) view.findViewById(R.id.tv_suggestion_hint);
        suggestionInput = (EditText) view.findViewById(R.id.et_suggestion);
        countText = (TextView) view.findViewById(R.id.tv_count);
        numberHint = (TextView) view.findViewById(R.id.tv_number_hint);
        numberInput = (EditText) view.findViewById(R.id.et_number);
        View contactTxt = view.findViewById(R.id.tv_contact);
        contactTxt.setOnClickListener(this);
        View commitBtn = view.findViewById(R.id.btn_commit);
        commitBtn.setOnClickListener(this);

        suggestionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 500; for example, 12 characters reads
                // "12/500". Nothing here limits the input itself.
                countText.setText(s.length() + "/500");
            }
        });
        suggestionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is hidden while the field has focus and is rechecked only when focus
                // leaves.
                if (hasFocus) {
                    hintText.setVisibility(View.GONE);
                } else {
                    checkSuggestion();
                }
            }
        });
        // Text in this field may contain spaces, which is why checkPhone and submit strip them
        // before validating.
        numberInput.addTextChangedListener(new SpacedPhoneFormatWatcher(numberInput));
        numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // If the form can still scroll down, it scrolls by 130dp and focus is
                    // requested again; the hint is hidden only when no scroll is needed.
                    if (scrollView.canScrollVertically(1)) {
                        scrollView.scrollBy(0, DisplayUtils.dpToPx(130));
                        numberInput.requestFocus();
                    } else {
                        numberHint.setVisibility(View.GONE);
                    }
                } else {
                    checkPhone();
                }
            }
        });
    }

    /**
     * Puts the phone hint in one of three states: empty asks for a phone number, a stripped value
     * that fails isMobilePhone asks for an 11-digit domestic number, and otherwise the hint is
     * hidden. For example, "138 0000 0000" is checked as "13800000000".
     */
    private void checkPhone() {
        Editable editable = numberInput.getText();
        // Null text is treated the same as an empty field.
        if (editable == null) {
            numberHint.setText("请填写联系手机");
            numberHint.setVisibility(View.VISIBLE);
            return;
        }
        String phone = editable.toString();
        if (TextUtils.isEmpty(phone)) {
            numberHint.setText("请填写联系手机");
            numberHint.setVisibility(View.VISIBLE);
        } else {
            if (StringUtils.isMobilePhone(phone.replaceAll(" ", ""))) {
                numberHint.setVisibility(View.GONE);
            } else {
                numberHint.setText("请正确填写11位境内手机号");
                numberHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Five characters is the minimum. Length 0 asks for feedback, lengths 1 to 4 show the "at
     * least 5 characters" hint, and 5 or more hides the hint.
     */
    private void checkSuggestion() {
        String s1 = suggestionInput.getText().toString();
        boolean longEnough = s1.length() >= 5;
        if (longEnough) {
            hintText.setVisibility(View.GONE);
        } else {
            int length = s1.length();
            if (length == 0) {
                hintText.setText("请填写反馈意见");
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setText("内容不少于5个字");
                hintText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back icon hides the soft keyboard, then hands off to the activity's back handling.
        if (v.getId() == R.id.navigationIcon) {
            DisplayUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.tv_contact) {
            Intent intent = new Intent(getContext(), SafeguardRightsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_commit) {
            // The submit click is tracked before validation, so it is recorded even when submit
            // stops early on invalid input.
            HashMap<String, Object> param = new HashMap<>();
            param.put("current_page", "意见反馈");
            param.put("module_name", "意见反馈");
            param.put("button_name", "意见反馈提交");
            SensorsFacade.track(SensorsEventName.ModuleClick.name(), param);
            submit();
        }
        // This runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private void submit() {
        // Both checks run first so both hints update together; the early returns below repeat the
        // same validation.
        checkSuggestion();
        checkPhone();
        String content = suggestionInput.getText().toString();
        String phone = numberInput.getText().toString().replaceAll(" ", "");
        // The method stops here without a message, and the inline hints set above are the only
        // response the user sees.
        if (content.length() < 5) {
            return;
        }
        if (!StringUtils.isMobilePhone(phone)) {
            return;
        }
        // This event is logged only once both fields are valid.
        StatisticFacade.logEventWithTag(null, "click", "3jqnxb70", "submit");
        presenter.submitFeedback(getContext(), content, phone);
        DisplayUtils.hideSoftInput(getActivity());
    }

    private void initPresenter() {
        presenter = new FeedbackPresenter(this);
    }

    @Override
    public void showSuccess(String message) {
        // The server's message is appended after the fixed thanks text, and then the host activity
        // closes.
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "感谢您的反馈！" + message, 0);
        getActivity().finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    @Override
    public void showError(String message) {
        // When this comes from FeedbackPresenter, message is never empty, because the presenter
        // substitutes a fallback.
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, 0);
    }
}
