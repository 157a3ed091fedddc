/*
 * Builds a form row from the shared input_view layout and the InputLayout attributes: a title, a
 * ClearView text field and an error line, plus a postfix text handed to ClearView.setPlaceholder.
 * The constructor reads the attributes, applies them to the child views, then attaches the click,
 * text and focus listeners. validate runs a short-circuit chain on the space-stripped text, with
 * typesOf selecting at most one format rule among types 1 to 7. With tips on, the first failure
 * focuses the field, shows a toast and opens the keyboard. refreshErrorVisibility runs the chain
 * silently and is triggered on focus loss when errorInfo is non-empty.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 *  输入框
 *
 */
public class InputPostfixLayout extends FrameLayout {

    /**
     * Besides showing the title, its text decides whether checkIdCard applies, because it is
     * compared with the CARD_ID string.
     */
    private TextView titleView;
    /**
     * Package-private ClearView that holds the text. It receives the postfix through
     * setPlaceholder and shows or hides its clear icon through updateClearIcon.
     */
    ClearView inputView;
    /**
     * 标题名称
     */
    private String titleName;
    /**
     * 输入框提示文字
     */
    private String inputHint;
    /**
     * 输入框尾部文字
     */
    private String postfixText;
    /**
     * 输入框错误文字
     */
    private String errorInfo;
    /**
     * 输入框出错文字
     */
    private TextView errorView;
    /**
     * 没有任何值的提示
     */
    private String withoutValueTip;
    /**
     * 校验规则不通过的提示
     */
    private String validityTip;
    /**
     * 要输入的内容类型
     *
     * 0-默认，仅检查是否已输入
     * 2-标题为身份证时校验证件号
     * 4-校验输入长度为6位
     */
    private int typesOf;
    /**
     * 输入框属性
     */
    private int inputType;
    /**
     * Starts as IME_ACTION_NEXT and is overwritten only when android:imeOptions appears in the
     * XML.
     */
    private int imeOptions;
    /**
     * 输入框的右边图标
     */
    private int drawableRightRes;
    /**
     * 自定义可输入的字符
     */
    CharSequence digits;
    /**
     * 失去焦点时回调的外部监听器
     */
    private View.OnFocusChangeListener focusListener;

    /**
     * This is the only constructor, so the row must come from layout XML, and an empty titleName
     * makes it throw.
     */
    public InputPostfixLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.input_view, this);
        titleView = findViewById(R.id.input_title);
        inputView = findViewById(R.id.input_view);
        errorView = findViewById(R.id.error_view);

        // Reads the InputLayout styleable, so this view accepts the same XML attributes plus
        // postfixTex.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.InputLayout);
        titleName = ta.getString(R.styleable.InputLayout_titleName);
        inputHint = ta.getString(R.styleable.InputLayout_inputHint);
        errorInfo = ta.getString(R.styleable.InputLayout_errorInfo);
        drawableRightRes = ta.getResourceId(R.styleable.InputLayout_android_drawableRight, 0);
        withoutValueTip = ta.getString(R.styleable.InputLayout_withoutValueTip);
        validityTip = ta.getString(R.styleable.InputLayout_validityTip);
        // postfixTex may be absent, in which case null is passed to setPlaceholder as it is.
        postfixText = ta.getString(R.styleable.InputLayout_postfixTex);
        typesOf = ta.getInt(R.styleable.InputLayout_typesOf, 0);
        // Type 1 gets a 13-character limit, and no method here replaces the filters later.
        if (typesOf == 1) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        }
        // Defaults come first because the loop below visits only attributes actually present in
        // the XML.
        inputType = InputType.TYPE_CLASS_TEXT;
        imeOptions = EditorInfo.IME_ACTION_NEXT;

        final int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.InputLayout_android_inputType) {
                inputType = ta.getInt(attr, InputType.TYPE_CLASS_TEXT);
            } else if (attr == R.styleable.InputLayout_android_imeOptions) {
                imeOptions = ta.getInt(attr, EditorInfo.IME_ACTION_NEXT);
            } else if (attr == R.styleable.InputLayout_android_digits) {
                digits = ta.getText(attr);
            }
        }
        ta.recycle();
        applyViewAttributes();
        setupListeners();
    }

    private void applyViewAttributes() {
        if (TextUtils.isEmpty(titleName)) {
            // An empty or absent titleName throws NullPointerException, ending construction.
            throw new NullPointerException(InputLayout.class.getName() + "titleName不存在");
        }
        titleView.setText(titleName);
        // The postfix goes to ClearView's own placeholder through a call separate from setHint.
        inputView.setPlaceholder(postfixText);
        inputView.setHint(inputHint);
        errorView.setText(errorInfo);
        inputView.setInputType(inputType);
        inputView.setImeOptions(imeOptions);
        // 0 is InputType.TYPE_NULL. Such a field cannot take focus, so clicks on the row are
        // routed to inputView's click listener in setupListeners.
        if (inputType == 0) {
            //inputType 为0时，表示不可输入
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
        }

        if (drawableRightRes != 0) {
            inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightRes, 0);
        }

        //自定义可输入的字符
        if (!TextUtils.isEmpty(digits)){
            // Only the characters in digits can be typed. The field is read on every call, and
            // getInputType reports TYPE_CLASS_TEXT.
            inputView.setKeyListener(new NumberKeyListener() {

                @Override
                protected char[] getAcceptedChars() {
                    return digits.toString().toCharArray();
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
            });
        }
    }

    private void setupListeners() {
        //点击外层布局时，激活输入框
        findViewById(R.id.input_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // For TYPE_NULL the click is passed on only if inputView has a click listener; any
                // other input type just gets focus.
                if (inputType == InputType.TYPE_NULL) {
                    if (inputView.hasOnClickListeners()) {
                        inputView.performClick();
                    }
                } else {
                    inputView.requestFocus();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //输入框文本监听
        inputView.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field is focused and non-empty.
                inputView.updateClearIcon(inputView.isFocused() && !TextUtils.isEmpty(s));
            }
        });

        setupFocusListener();
    }

    /**
     * 设置监听器，当失去焦点时，如果文本框有错误提示，则显示错误文字
     */
    public void setupFocusListener() {
        // Replaces any focus listener on inputView. The external focusListener runs first on every
        // focus loss, before the early returns below.
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //hasFocus是否获取焦点
                if (hasFocus) {
                    return;
                }
                if (focusListener != null) {
                    focusListener.onFocusChange(v, false);//失去焦点时必须会调用
                }
                // Validation is skipped while isSettingText() is true, or while errorInfo is
                // empty.
                if (inputView.isSettingText()) {
                    return;
                }
                if (StringUtils.isEmpty(errorInfo)) {
                    return;
                }
                refreshErrorVisibility();
            }
        });
    }

    /**
     * Short-circuit chain: an empty field fails first with withoutValueTip. Each type check passes
     * unless typesOf equals its number, so at most one format rule runs, and only the first
     * failure is reported.
     */
    public boolean validate(boolean isShowTips) {
        return checkNotEmpty(isShowTips) &&
                checkTypeOne(isShowTips) &&
                checkIdCard(isShowTips) &&
                checkTypeThree(isShowTips) &&
                checkSixDigits(isShowTips) &&
                checkTypeFive(isShowTips) &&
                checkTypeSix(isShowTips) &&
                checkTypeSeven(isShowTips);
    }

    public void refreshErrorVisibility() {
        // Silent run: with isShowTips false there is no toast, focus change or keyboard; only the
        // error line is toggled.
        errorView.setVisibility(validate(false) ? GONE : VISIBLE);
    }

    private boolean checkNotEmpty(boolean isShowTips) {
        // Input made only of spaces counts as empty, because getInputText strips them.
        if (!hasValue()) {
            showError(withoutValueTip, isShowTips);
            return false;
        }

        return true;
    }

    public boolean hasValue() {
        return !StringUtils.isEmpty(getInputText());
    }

    private boolean checkTypeOne(boolean isShowTips) {
        if (typesOf != 1) {
            return true;
        }
        if (StringUtils.isValidTypeOne(getInputText())) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    private boolean checkIdCard(boolean isShowTips) {
        if (typesOf != 2) {
            return true;
        }
        // Applies only when the untrimmed title text exactly equals the CARD_ID string.
        if (!getResources().getString(R.string.CARD_ID).equals(titleView.getText().toString())) {
            return true;
        }
        if (StringUtils.isIdCard(getInputText())) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    private boolean checkTypeThree(boolean isShowTips) {
        if (typesOf != 3) {
            return true;
        }
        if (StringUtils.isValidTypeThree(getInputText())) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    private boolean checkSixDigits(boolean isShowTips) {
        if (typesOf != 4) {
            return true;
        }
        // Counts characters after spaces are removed, not digits: "12 34 56" passes, "12345"
        // fails.
        if (getInputText().length() == 6) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    /**
     * Types 5 to 7 each pass their space-stripped text to a StringUtils validator and report
     * validityTip on failure.
     */
    private boolean checkTypeFive(boolean isShowTips) {
        if (typesOf != 5) {
            return true;
        }
        if (StringUtils.isValidTypeFive(getInputText())) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    private boolean checkTypeSix(boolean isShowTips) {
        if (typesOf != 6) {
            return true;
        }
        if (StringUtils.isValidTypeSix(getInputText())) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    private boolean checkTypeSeven(boolean isShowTips) {
        if (typesOf != 7) {
            return true;
        }
        if (StringUtils.isValidTypeSeven(getInputText())) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    /**
     * Acts only when isShowTips is true: focuses the field, shows a toast when msg is non-empty,
     * and forces the soft keyboard open.
     */
    private void showError(String msg, boolean isShowTips) {
        if (isShowTips) {
            inputView.requestFocus();

            if (!StringUtils.isEmpty(msg)) {
                AppToast.showLong(getContext(), msg);
            }

            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * 获得输入控件
     */
    public EditText getInputView() {
        return inputView;
    }

    /**
     * 获得输入框内容
     */
    public String getInputText() {
        // Removes only ASCII spaces, so "12 34 56" is returned as "123456"; the field keeps its
        // spaces.
        return inputView.getText().toString().replaceAll(" ", "");
    }

    /**
     * 什么都不用干的textwatcher
     */
    class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
