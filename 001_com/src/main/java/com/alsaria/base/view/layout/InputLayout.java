/*
 * A labelled input row: it inflates a title, a ClearView field and an error text, copies custom
 * XML attributes onto them and validates the field's text. Validation runs a required check, then,
 * when a rule type and its tip are both set, the mobile, ID card or email check, stopping at the
 * first failure. Losing focus re-evaluates the error view, and once the error is visible each edit
 * re-evaluates it, so it disappears as soon as the text passes. validate(true) also focuses the
 * field, toasts the failing tip and forces the soft keyboard.
 */
package com.alsaria.base.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.R;
import com.alsaria.base.view.ClearView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

/**
 * 输入框的样式
 *
 */
public class InputLayout extends RelativeLayout {
    /**
     * Rule selector from the typesOf attribute: 1 mobile, 2 ID card, 3 email; 0, the default, or
     * any other value makes every type check pass.
     */
    private int validityType;
    private int inputType;
    private int imeOptions;
    private String validityTip;
    private String withoutValueTip;
    private String titleText;
    private String inputHint;
    String errorInfo;
    CharSequence digits;
    private int rightDrawableResId;
    OnFocusChangeListener focusChangeListener;
    private TextView titleView;
    ClearView inputView;
    TextView errorView;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.input_view, this);

        titleView = (TextView) findViewById(R.id.input_title);
        inputView = (ClearView) findViewById(R.id.input_view);
        errorView = (TextView) findViewById(R.id.error_view);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputLayout);

        titleText = typedArray.getString(R.styleable.InputLayout_titleName);
        inputHint = typedArray.getString(R.styleable.InputLayout_inputHint);
        errorInfo = typedArray.getString(R.styleable.InputLayout_errorInfo);

        rightDrawableResId = typedArray.getResourceId(R.styleable.InputLayout_android_drawableRight, 0);

        withoutValueTip = typedArray.getString(R.styleable.InputLayout_withoutValueTip);
        validityTip = typedArray.getString(R.styleable.InputLayout_validityTip);
        validityType = typedArray.getInt(R.styleable.InputLayout_typesOf, 0);

        // Defaults for when the attributes are absent; the loop below visits only attributes
        // actually present in the XML, so these stay unless overridden there.
        inputType = EditorInfo.TYPE_CLASS_TEXT;
        imeOptions = EditorInfo.IME_ACTION_NEXT;

        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.InputLayout_android_inputType) {
                inputType = typedArray.getInt(attr, EditorInfo.TYPE_CLASS_TEXT);

            } else if (attr == R.styleable.InputLayout_android_imeOptions) {
                imeOptions = typedArray.getInt(attr, EditorInfo.IME_ACTION_NEXT);

            } else if (attr == R.styleable.InputLayout_android_digits) {
                digits = typedArray.getText(attr);
            }
        }

        // Every needed value has been copied into fields by now, so the array can be recycled
        // before the views are configured.
        typedArray.recycle();

        applyAttributes();
        addListeners();
    }

    private void applyAttributes() {
        // A missing or empty titleName makes inflation fail with this exception.
        if (TextUtils.isEmpty(titleText)) {
            throw new NullPointerException(InputLayout.class.getName() + "titleName不存在");
        }

        titleView.setText(titleText);
        inputView.setHint(inputHint);
        errorView.setText(errorInfo);

        inputView.setInputType(inputType);
        inputView.setImeOptions(imeOptions);
        // TYPE_NULL makes the field unfocusable, so ClearView never shows its clear icon and the
        // blur-triggered validation never fires for it.
        if (inputType == InputType.TYPE_NULL) {
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
        }

        if (rightDrawableResId != 0) {
            inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableResId, 0);
        }

        // A non-empty digits attribute swaps in a key listener that lets only its characters be
        // typed.
        if (!TextUtils.isEmpty(digits)) {
            inputView.setKeyListener(new DigitsLimitKeyListener(this));
        }
    }

    private void addListeners() {
        inputView.addTextChangedListener(new TextChangeWatcher(this));
        inputView.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    public void setFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public boolean validate(boolean showTip) {
        boolean passed = false;
        // Example: withoutValueTip, typesOf 1 and validityTip all set. Empty text fails here and
        // only the required tip is shown; "123" passes here, then fails checkMobile and shows
        // validityTip. The && chain stops at the first failure and the two non-matching type
        // checks return true, so at most one tip is shown per call.
        if (checkRequired(showTip)) {
            // A type without a validityTip is ignored: typesOf 3 with no tip accepts any text that
            // passed the required check.
            if (!hasValidityRule()) {
                passed = true;

            } else if (checkMobile(showTip) && checkIdCard(showTip) && checkEmail(showTip)) {
                passed = true;
            }
        }
        return passed;
    }

    public void updateErrorVisibility() {
        // Passes false so re-evaluation never moves focus, shows a toast or opens the keyboard.
        errorView.setVisibility(validate(false) ? GONE : VISIBLE);
    }

    private boolean checkRequired(boolean showTip) {
        boolean passed = true;
        if (!passesRequiredCheck()) {
            passed = false;
            showTip(withoutValueTip, showTip);
        }
        return passed;
    }

    public boolean passesRequiredCheck() {
        // An empty withoutValueTip makes the field optional, so empty text passes.
        return TextUtils.isEmpty(withoutValueTip) || !StringUtils.isEmpty(getInputText());
    }

    private boolean hasValidityRule() {
        return validityType != 0 && !TextUtils.isEmpty(validityTip);
    }

    private boolean checkMobile(boolean showTip) {
        boolean passed = true;
        if (validityType == 1) {
            if (!StringUtils.isMobile(getInputText())) {
                passed = false;
                showTip(validityTip, showTip);
            }
        }
        return passed;
    }

    private boolean checkIdCard(boolean showTip) {
        boolean passed = true;
        if (validityType == 2) {
            // The ID card check applies only when the title text equals the CARD_ID string at call
            // time; under any other title, type 2 accepts anything.
            if (getResources().getString(R.string.CARD_ID).equals(titleView.getText().toString())) {
                if (!StringUtils.isIdCard(getInputText())) {
                    passed = false;
                    showTip(validityTip, showTip);
                }
            }
        }
        return passed;
    }

    private boolean checkEmail(boolean showTip) {
        boolean passed = true;
        if (validityType == 3) {
            if (!StringUtils.isEmail(getInputText())) {
                passed = false;
                showTip(validityTip, showTip);
            }
        }
        return passed;
    }

    private String getInputText() {
        return inputView.getText().toString();
    }

    private void showTip(String tip, boolean showTip) {
        if (showTip) {
            // Focus is requested first so the forced soft keyboard attaches to this field.
            inputView.requestFocus();
            ToastUtil.showToast(getContext(), R.drawable.face_fail, tip, Toast.LENGTH_SHORT);
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public EditText getInputView() {
        return inputView;
    }

    public View getErrorView() {
        return errorView;
    }

    /** Lets only the characters of the digits attribute be typed. */
    static class DigitsLimitKeyListener extends android.text.method.NumberKeyListener {
        private final InputLayout layout;

        DigitsLimitKeyListener(InputLayout layout) {
            this.layout = layout;
        }

        @Override
        protected char[] getAcceptedChars() {
            // Reads digits on every call; the listener is only installed when digits is non-empty,
            // so it is not null here.
            return layout.digits.toString().toCharArray();
        }

        @Override
        public int getInputType() {
            // TextView takes the field's input type from the key listener when it is installed, so
            // this keeps the XML inputType; TYPE_NULL is replaced with plain text.
            return layout.inputType != InputType.TYPE_NULL ? layout.inputType : InputType.TYPE_CLASS_TEXT;
        }
    }

    /** Once the field shows an error, each edit checks it again so the error goes when fixed. */
    static class TextChangeWatcher implements android.text.TextWatcher {
        private final InputLayout layout;

        TextChangeWatcher(InputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            // Only re-checks while the error is showing, so typing into a field with no visible
            // error never raises one; ClearView's clear-by-touch empties the text through this
            // path too.
            if (layout.errorView.getVisibility() == VISIBLE) {
                layout.updateErrorVisibility();
            }
        }
    }

    /** Leaving the field checks it; the screen's own focus listener is told as well. */
    static class FocusChangeListener implements View.OnFocusChangeListener {
        private final InputLayout layout;

        FocusChangeListener(InputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Includes the blur ClearView causes when text is set in code while the field is
            // focused.
            if (!hasFocus) {
                layout.updateErrorVisibility();
            }
            // The caller's listener runs after the error view has been updated.
            if (layout.focusChangeListener != null) {
                layout.focusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }
}
