/*
 * Combines a title, a ClearView text field and an error line, inflated from input_view, into one
 * form row set up from the InputLayout XML attributes. The constructor reads the attributes first,
 * then applies them to the child views, then attaches the click, text and focus listeners, in that
 * order. validate runs a short-circuit chain of checks on the space-stripped text, and typesOf
 * picks which format rule applies. With tips on, the first failure focuses the field, shows a
 * toast and opens the keyboard. refreshErrorVisibility runs the same chain silently and only
 * toggles the error line. The focus listener links the two: losing focus notifies an outside
 * listener and, when errorInfo is non-empty, refreshes the error line.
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
public class InputLayout extends FrameLayout {

    /**
     * Besides showing the title, its current text changes behaviour: checkIdCard compares it with
     * the CARD_ID string, and checkOverseasPhone reads the area code from its last space-separated
     * part.
     */
    private TextView titleView;
    /**
     * Package-private ClearView that holds the user's text. Besides the usual EditText calls, it
     * is driven through updateClearIcon, isSettingText, setSkipTextChange and setClearIconEnabled.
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
     * 8-境外联系方式
     */
    private int typesOf;
    /**
     * 输入框属性
     */
    private int inputType;
    /**
     * Starts as IME_ACTION_NEXT in initAttributes and is overwritten only when android:imeOptions
     * appears in the XML.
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
     * This is the only constructor, so the row must come from layout XML. An absent or empty
     * titleName makes construction throw from applyAttributes.
     */
    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The layout is inflated into this FrameLayout first, so the three lookups below and every
        // later step can find their views.
        inflate(getContext(), R.layout.input_view, this);
        titleView = findViewById(R.id.input_title);
        inputView = findViewById(R.id.input_view);
        errorView = findViewById(R.id.error_view);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.InputLayout);
        titleName = ta.getString(R.styleable.InputLayout_titleName);
        inputHint = ta.getString(R.styleable.InputLayout_inputHint);
        errorInfo = ta.getString(R.styleable.InputLayout_errorInfo);
        drawableRightRes = ta.getResourceId(R.styleable.InputLayout_android_drawableRight, 0);
        withoutValueTip = ta.getString(R.styleable.InputLayout_withoutValueTip);
        validityTip = ta.getString(R.styleable.InputLayout_validityTip);
        // typesOf selects which check in validate applies. Type 1 also gets a 13-character
        // LengthFilter here, which setTitle replaces if it is later called with a non-empty title.
        typesOf = ta.getInt(R.styleable.InputLayout_typesOf, 0);
        if (typesOf == 1) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        }
        // Defaults are set before the loop because getIndexCount and getIndex visit only
        // attributes actually written in the XML. For example, an absent android:inputType leaves
        // TYPE_CLASS_TEXT.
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
        // Recycled before applyAttributes, because every value needed has already been copied into
        // fields.
        ta.recycle();
        applyAttributes();
        setupListeners();
    }

    private void applyAttributes() {
        // titleName is required: an empty or absent attribute throws NullPointerException, so the
        // constructor fails.
        if (TextUtils.isEmpty(titleName)) {
            throw new NullPointerException(InputLayout.class.getName() + "titleName不存在");
        }
        titleView.setText(titleName);
        inputView.setHint(inputHint);
        errorView.setText(errorInfo);
        inputView.setInputType(inputType);
        inputView.setImeOptions(imeOptions);
        // A TYPE_NULL field acts as a picker, and clicks on the outer layout
        // are forwarded to inputView's own click listener instead of focusing it.
        if (inputType == InputType.TYPE_NULL) {
            //inputType 为0时，表示不可输入
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
        }

        // 0 is the getResourceId default, meaning the attribute was absent; in that case the
        // compound drawables are left untouched.
        if (drawableRightRes != 0) {
            inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightRes, 0);
        }

        //自定义可输入的字符
        if (!TextUtils.isEmpty(digits)){
            // Restricts typed characters to exactly those in digits; for example, digits
            // "0123456789X" lets only digits and X through. getAcceptedChars reads the field on
            // every call, and getInputType reports TYPE_CLASS_TEXT.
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
                // inputType is read at click time. For TYPE_NULL the click is passed on only when
                // a click listener was registered on inputView; otherwise nothing happens.
                if (inputType == InputType.TYPE_NULL) {
                    if (inputView.hasOnClickListeners()) {
                        inputView.performClick();
                    }
                } else {
                    inputView.requestFocus();
                }

                // The click is reported to the Sensors Data tracking helper whichever branch ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //输入框文本监听
        inputView.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field is focused and non-empty. Typing into
                // a focused field turns it on with the first character and off again when the text
                // is emptied.
                inputView.updateClearIcon(inputView.isFocused() && !TextUtils.isEmpty(s));
            }
        });

        setupFocusListener();
    }

    /**
     * 设置监听器，当失去焦点时，如果文本框有错误提示，则显示错误文字
     */
    public void setupFocusListener() {
        // This replaces any focus listener already on inputView. Outside code should use
        // setExternalFocusListener, which this listener forwards to.
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //hasFocus是否获取焦点
                if (hasFocus) {
                    // Gaining focus does nothing; all the work happens when focus is lost.
                    return;
                }
                if (focusListener != null) {
                    // The external listener runs before the early returns below, so it hears every
                    // focus loss, even when validation is skipped.
                    focusListener.onFocusChange(v, false);//失去焦点时必须会调用
                }
                // Focus losses that happen while isSettingText() is true skip validation.
                if (inputView.isSettingText()) {
                    return;
                }
                // An empty errorInfo turns the silent check off. setErrorInfo can turn it on at
                // runtime, and the type-8 check does so itself when it fails.
                if (StringUtils.isEmpty(errorInfo)) {
                    return;
                }
                refreshErrorVisibility();
            }
        });
    }

    /**
     * Checks short-circuit: a hidden type-8 field is settled by its own check, otherwise empty
     * input fails first and only the first failing rule reports. Each
     * type check passes unless typesOf matches its value, so at most one type rule applies.
     */
    public boolean validate(boolean isShowTips) {
        // For a hidden field, the type-8 check hides the error line and returns true, so an
        // invisible overseas field never blocks validation, even when empty.
        if (typesOf == 8 && this.getVisibility() != VISIBLE) {
            return checkOverseasPhone(isShowTips);
        }
        return checkNotEmpty(isShowTips) &&
                checkTypeOne(isShowTips) &&
                checkOverseasPhone(isShowTips) &&
                checkIdCard(isShowTips) &&
                checkTypeThree(isShowTips) &&
                checkSixDigits(isShowTips);
    }

    public void refreshErrorVisibility() {
        // Runs the full chain with isShowTips false, so there is no toast, focus change or
        // keyboard. For type 8 the chain may still rewrite errorInfo and the error text.
        errorView.setVisibility(validate(false) ? GONE : VISIBLE);
    }

    private boolean checkNotEmpty(boolean isShowTips) {
        // hasValue looks at the space-stripped text, so input made only of spaces counts as empty
        // and reports withoutValueTip.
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
        // Applies only when the title text, untrimmed, exactly equals the CARD_ID string; with any
        // other title this check passes whatever the input.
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
        // Counts characters after spaces are removed and does not check that they are digits: "12
        // 34 56" becomes "123456" and passes, while "12345" fails.
        if (getInputText().length() == 6) {
            return true;
        }
        showError(validityTip, isShowTips);

        return false;
    }

    private boolean checkOverseasPhone(boolean isShowTips) {
        if (typesOf != 8) {
            return true;
        }
        // The area code is everything from the title's last space onward, the space included. A
        // title "Code 852" gives " 852"; a title with no space leaves the code empty.
        String country = titleView.getText().toString();
        String countryCode = "";

        if (!StringUtils.isBlank(country)) {
            int position = country.lastIndexOf(" ");
            if (position != -1) {
                countryCode = country.substring(position);
            }
        }

        // Visibility is checked after the code is parsed; a hidden field clears its error line and
        // passes.
        if (this.getVisibility() != VISIBLE) {
            this.setErrorVisible(false);
            return true;
        }

        // A title ending in a space yields a blank code and is treated as no code chosen. Each
        // failure below shows the error line, stores its message in errorInfo and, with tips on,
        // shows it as a toast.
        if (StringUtils.isBlank(countryCode)) {
            this.setErrorVisible(true);
            this.setErrorInfo("请选择国际区号");
            showError("请选择国际区号", isShowTips);
            return false;
        }

        if (StringUtils.isBlank(this.getInputText())) {
            this.setErrorVisible(true);
            this.setErrorInfo("请输入境外联系方式");
            showError("请输入境外联系方式", isShowTips);
            return false;
        }

        // Joins the code, with its leading space, to the stripped and trimmed input: " 852" and
        // "9123 4567" give " 85291234567".
        String mobile = countryCode + this.getInputText().trim().replace(" ", "");
        boolean isValid = StringUtils.isValidOverseasPhone(getContext(), mobile, countryCode);
        if (!isValid) {
            this.setErrorVisible(true);
            this.setErrorInfo("请输入正确的境外联系方式");
            showError("请输入正确的境外联系方式", isShowTips);

        } else {
            this.setErrorVisible(false);
        }
        return isValid;
    }

    /**
     * Does nothing unless isShowTips is true. Otherwise it focuses the field, shows msg as a toast
     * when it is non-empty, and forces the soft keyboard open through the application context's
     * InputMethodManager.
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
     * 获得标题控件
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 获得标题名称
     */
    public String getTitleText() {
        // Trimmed, unlike the untrimmed title text that checkIdCard and checkOverseasPhone read.
        return titleView.getText().toString().trim();
    }

    /**
     * 设置标题名称
     */
    public void setTitle(String titleName) {
        // A null or empty title is ignored, keeping the old title and filters.
        if (StringUtils.isEmpty(titleName)) {
            return;
        }
        titleView.setText(titleName);
        // A title equal to this exact literal caps input at 20 characters. Any other title sets an
        // empty filter array, which also removes the 13-character limit that type 1 got during
        // construction.
        if ("\u8eab\u4efd\u8bc1".equals(titleName)) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            inputView.setFilters(new InputFilter[]{});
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
        // Removes only the ASCII space character: "138 0013 8000" becomes "13800138000". hasValue
        // and every check see this stripped form, while the field itself keeps its spaces.
        return inputView.getText().toString().replaceAll(" ", "");
    }

    /**
     * 设置输入框内容
     */
    public void setInputText(String inputText) {
        // Null is turned into an empty string.
        inputView.setText(TextUtils.isEmpty(inputText) ? "" : inputText);
        // The cursor moves to the end only when the field is focused; an unfocused field keeps its
        // selection.
        if (inputView.isFocused()) {
            inputView.setSelection(inputView.getText().toString().length());
        }
        //当设置输入框中文字内容时隐藏错误提示
        if (!TextUtils.isEmpty(inputText) && errorView.getVisibility() == VISIBLE) {
            // Only a non-empty value hides the error line; setting an empty value leaves the line
            // as it was.
            errorView.setVisibility(GONE);
        }
    }

    /**
     * 判断输入框内容是否为空
     */
    public boolean isInputEmpty() {
        return TextUtils.isEmpty(getInputText());
    }

    /**
     * 清空输入框内容
     */
    public void clearInput() {
        // The skip flag is set before setText, so it is already in place when the text change
        // fires.
        inputView.setSkipTextChange(true);
        inputView.setText("");
    }

    /**
     * 设置错误提示信息的可见性
     */
    public void setErrorVisible(boolean bool) {
        errorView.setVisibility(bool ? VISIBLE : GONE);
    }

    /**
     * 设置错误提示文本
     */
    public void setErrorInfo(String errorInfo) {
        // Stores the message as well as showing it. A non-empty errorInfo is what lets a focus
        // loss run refreshErrorVisibility.
        this.errorInfo = errorInfo;
        errorView.setText(errorInfo);
    }

    /**
     * 重置输入框状态
     */
    public void clearFocusState(){
        // Only turns the clear icon off; the text and focus are left unchanged.
        inputView.setClearIconEnabled(false);
    }

    /**
     * 设置外部的焦点变化监听
     */
    public void setExternalFocusListener(OnFocusChangeListener focusListener){
        // Holds a single listener: a new one replaces the old, and null stops forwarding. It is
        // called only on focus loss, with hasFocus false.
        this.focusListener = focusListener;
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
