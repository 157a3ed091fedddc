/*
 * A titled text field that is configured once from XML attributes and checked on demand. The
 * constructor inflates the layout and reads the InputLayout attributes into fields, then
 * applyConfig pushes those fields onto the title and input views, so the reading must finish
 * before applyConfig runs. validate runs an empty check and then four format checks, each skipped
 * unless validityType equals its number, and stops at the first failure. showTip reports a failure
 * by focusing the field, showing the message and raising the keyboard, but only when the caller
 * asks for warnings.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;

public class SpecialInputLayout extends FrameLayout {

    private TextView titleView;

    private EditText inputView;

    private String hint;

    private String titleName;

    /**
     * Resource id of the right-hand drawable; 0 (the getResourceId default) means none is set,
     * which is what applyConfig tests.
     */
    private int drawableRightResId;

    /** 空输出提示 */
    private String withoutValueTip;

    /** 内容格式验证提示 */
    private String validityTip;

    /**
     * <p> 数据格式验证类型：</br>
     *  1-手机号码Phone; 2-身份证号码；3-Email；4-兑换码；
     * </p>
     */
    private int validityType = 0;

    private int inputType;

    private int imeOptions;

    /**
     * Stays null unless android:digits is given; when it is non-empty, only its characters can be
     * typed.
     */
    private CharSequence digits;

    public SpecialInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.special_input_view, this);
        titleView = (TextView) findViewById(R.id.input_title);
        inputView = (EditText) findViewById(R.id.input_view);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputLayout);
        titleName = typedArray.getString(R.styleable.InputLayout_titleName);
        hint = typedArray.getString(R.styleable.InputLayout_inputHint);
        drawableRightResId = typedArray.getResourceId(R.styleable.InputLayout_android_drawableRight, 0);

        withoutValueTip = typedArray.getString(R.styleable.InputLayout_withoutValueTip);
        validityTip = typedArray.getString(R.styleable.InputLayout_validityTip);
        // The default of 0 matches none of the four format checks, so only the empty check
        // applies.
        validityType = typedArray.getInt(R.styleable.InputLayout_typesOf, 0);

        // Phone type caps input at 13 characters; this filter stays in place until setTitle
        // replaces the filters.
        if (validityType == 1) {
            inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(13+ 0)
            });
        }

        inputType = InputType.TYPE_CLASS_TEXT;
        imeOptions = EditorInfo.IME_ACTION_NEXT;

        // Only attributes actually present are visited, so the defaults set just above remain
        // whenever an attribute is absent.
        for (int i = 0, n = typedArray.getIndexCount(); i < n; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.InputLayout_android_inputType) {
                inputType = typedArray.getInt(attr, InputType.TYPE_CLASS_TEXT);

            } else if (attr == R.styleable.InputLayout_android_imeOptions) {
                imeOptions = typedArray.getInt(attr, EditorInfo.IME_ACTION_NEXT);

            } else if (attr == R.styleable.InputLayout_android_digits) {
                digits = typedArray.getText(attr);

            }
        }
        // Every value needed later has already been copied into fields, so the array is not read
        // after this.
        typedArray.recycle();

        applyConfig();
    }

    private void applyConfig() {
        // A missing title attribute makes construction throw, so each use of this view in a layout
        // must set titleName.
        if (TextUtils.isEmpty(titleName)) {
            throw new NullPointerException(SpecialInputLayout.class.getName() + "titleName不存在");
        }
        titleView.setText(titleName);
        inputView.setHint(hint);
        inputView.setInputType(inputType);
        inputView.setImeOptions(imeOptions);
        // TYPE_NULL makes the field unfocusable, so a tap does not open the keyboard; clicks still
        // reach a listener set through setOnInputClickListener.
        if (inputType == InputType.TYPE_NULL) {
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
        }

        if (drawableRightResId != 0) {
            inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightResId, 0);
        }

        if (!TextUtils.isEmpty(digits)) {
            // Android's setKeyListener also applies the listener's input type, so TYPE_CLASS_TEXT
            // from getInputType replaces the inputType set above.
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

    /**
     * 数据有效性验证
     * 
     * @param isWarning - 是否提示,true-需要提示，false-不需要
     */
    public boolean validate(boolean isWarning) {

        // 数据是否为空
        if (!validateNotEmpty(isWarning)) {
            // Empty text stops here, so none of the format checks below ever runs on empty input.
            return false;
        }

        // Phone 数据格式
        if (!validateFormatOne(isWarning)) {
            return false;
        }

        // CardID 数据格式
        if (!validateCardId(isWarning)) {
            return false;
        }

        // Email 数据格式
        if (!validateFormatThree(isWarning)) {
            return false;
        }

        // Code 数据格式
        if (!validateCodeLength(isWarning)) {
            return false;
        }
        // At most one format check can fail, since each one tests a different validityType.
        // Example: type 4 with "12345" passes the empty check, the phone, ID and email checks
        // return true, and the code check fails because the length is 5.
        return true;
    }

    /** 数据是否为空 */
    private boolean validateNotEmpty(boolean isWarning) {
        if (!hasContent()) {
            showTip(withoutValueTip, isWarning);
            return false;
        }
        return true;
    }

    public boolean hasContent() {
        return !StringUtils.isNull(getInputText());
    }

    /** 数据格式验证 */
    private boolean validateFormatOne(boolean isWarning) {
        if (validityType != 1) {
            return true;
        }
        if (StringUtils.verifyTelePhone(getInputText())) {
            return true;
        }
        showTip(validityTip, isWarning);
        return false;
    }

    /** 身份证号码验证 */
    private boolean validateCardId(boolean isWarning) {
        if (validityType != 2) {
            return true;
        }
        // The ID check applies only while the title text equals the CARD_ID string resource; any
        // other title lets type 2 input pass unchecked.
        if (!getContext().getResources().getString(R.string.CARD_ID).equals(titleView.getText().toString())) {
            return true;
        }
        if (StringUtils.verifyIdentityCard(getInputText())) {
            return true;
        }
        showTip(validityTip, isWarning);
        return false;
    }

    /** 数据格式验证 */
    private boolean validateFormatThree(boolean isWarning) {
        if (validityType != 3) {
            return true;
        }
        if (StringUtils.isEmailAdress(getInputText())) {
            return true;
        }
        showTip(validityTip, isWarning);
        return false;
    }

    /** 数据格式验证 */
    private boolean validateCodeLength(boolean isWarning) {
        if (validityType != 4) {
            return true;
        }
        // The length is counted after spaces are removed, so "123 456" counts as 6 and passes.
        if (getInputText().length() == 6) {
            return true;
        }
        showTip(validityTip, isWarning);
        return false;
    }

    private void showTip(String msg, boolean isWarning) {
        if (isWarning) {
            // Focus is requested before the keyboard is shown, so showSoftInput targets the field
            // that failed.
            inputView.requestFocus();
            if (!StringUtils.isNull(msg)) {
                ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, msg, Toast.LENGTH_SHORT);
            }
            // A null or empty message skips the toast, but focus and keyboard still follow.
            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public String getTitleText() {
        // This value is trimmed, while validateCardId compares the untrimmed title text.
        return titleView.getText().toString().trim();
    }

    public void setTitle(String title) {
        if (StringUtils.isNull(title)) {
            return;
        }
        titleView.setText(title);
        // A title equal to this literal caps input at 20 characters; any other title clears all
        // filters, including the 13-character phone cap.
        if ("身份证".equals(title)) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            inputView.setFilters(new InputFilter[]{});
        }
    }

    public EditText getInputView() {
        return inputView;
    }

    public String getInputText() {
        // Only ASCII spaces are removed; every check and hasContent see the text without them.
        return inputView.getText().toString().replaceAll(" ", ""); // 去空格
    }

    public void setInputText(String value) {
        // A null or empty value clears the field.
        inputView.setText(TextUtils.isEmpty(value) ? "" : value);
        if (inputView.isFocused()) {
            // The cursor moves to the end only while the field has focus, so typing continues
            // after the set text.
            inputView.setSelection(inputView.getText().toString().length());
        }
    }

    public void setOnInputClickListener(View.OnClickListener listener) {
        inputView.setOnClickListener(listener);
    }

}
