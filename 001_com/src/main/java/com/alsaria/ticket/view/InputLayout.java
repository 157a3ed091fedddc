/*
 * Labeled input row built from an inflated layout: a title, a ClearView for the value and an error
 * text, all configured from XML attributes during construction. Validation runs a fixed chain of
 * checks keyed by validationType against the space-stripped value. When the input loses focus, the
 * error text is toggled by that chain, unless the focus loss came from ClearView.setText or no
 * errorInfo is configured. Callers can also validate with focus requests, which move focus to the
 * input and show the keyboard on the first failure.
 */
package com.alsaria.ticket.view;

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

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;

public class InputLayout extends FrameLayout {
  private TextView titleView;
  ClearView inputView;
  private TextView errorView;
  // 属性
  private String titleName;   // 输入框名字
  private String inputHint;   // 输入提示
  private String errorInfo;   // 错误提示
  private int drawableRightResId;  // 图标
  private String withoutValueTip;  // 未输入
  private String validityTip;  // 无效
  /**
   * 0 (the default) adds no format rule; 1 checks a mobile number and caps length at 13; 2 checks
   * an ID card only under the CARD_ID title; 3 checks an email; 4 requires exactly six characters.
   */
  private int validationType;  // 校验类型

  // 为InputView设置的属性
  private int inputType;
  private int imeOptions;
  /**
   * When non-empty, it becomes the set of characters the key listener accepts.
   */
  CharSequence digits;

  private View.OnFocusChangeListener focusChangeListener;

  public InputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  private void initAttributes(AttributeSet attrs) {
    // inflate UI layout
    inflate(getContext(), R.layout.input_view, this);

    // init views
    titleView = (TextView) findViewById(R.id.input_title);
    inputView = (ClearView) findViewById(R.id.input_view);
    errorView = (TextView) findViewById(R.id.error_view);

    // get properties
    TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.InputLayout);
    titleName = attributes.getString(R.styleable.InputLayout_titleName);
    inputHint = attributes.getString(R.styleable.InputLayout_inputHint);
    errorInfo = attributes.getString(R.styleable.InputLayout_errorInfo);
    drawableRightResId = attributes.getResourceId(R.styleable.InputLayout_android_drawableRight, 0);
    withoutValueTip = attributes.getString(R.styleable.InputLayout_withoutValueTip);
    validityTip = attributes.getString(R.styleable.InputLayout_validityTip);
    validationType = attributes.getInt(R.styleable.InputLayout_typesOf, 0);

    // set default value
    if(validationType ==1){
        // setTitle replaces the whole filter array, so a later setTitle call drops this
        // 13-character cap.
        inputView.setFilters( new InputFilter[]{new InputFilter.LengthFilter(13)});
    }
    // Defaults are set before the loop, and the loop overwrites them only for attributes actually
    // present in the XML.
    inputType = InputType.TYPE_CLASS_TEXT;
    imeOptions = EditorInfo.IME_ACTION_NEXT;

    // get input view's properties
    int indexCount = attributes.getIndexCount();
    for (int index = 0; index < indexCount; index++) {
      int attr = attributes.getIndex(index);
      if (attr == R.styleable.InputLayout_android_inputType) {
        inputType = attributes.getInt(attr, InputType.TYPE_CLASS_TEXT);
      } else if (attr == R.styleable.InputLayout_android_imeOptions) {
        imeOptions = attributes.getInt(attr, EditorInfo.IME_ACTION_NEXT);
      } else if (attr == R.styleable.InputLayout_android_digits) {
        digits = attributes.getText(attr);
      }
    }
    // Recycled after the last read; the TypedArray must not be used afterwards.
    attributes.recycle();

    // apply view state
    applyViewState();

    //setup listeners
    setupListeners();
  }

  private void applyViewState() {
    // titleName is required: an InputLayout declared without it throws during inflation.
    if (TextUtils.isEmpty(titleName)) {
      throw new NullPointerException(InputLayout.class.getName() + "titleName不存在");
    }

    titleView.setText(titleName);
    inputView.setHint(inputHint);
    errorView.setText(errorInfo);
    inputView.setInputType(inputType);
    inputView.setImeOptions(imeOptions);

    //input type is TYPE_NULL
    if (inputType == InputType.TYPE_NULL) {
      inputView.setFocusable(false);
      inputView.setFocusableInTouchMode(false);
    }

    if (drawableRightResId != 0) {
      inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRightResId, 0);
    }

    // Restricts typed characters to those in digits; with digits "0123456789X" only those eleven
    // are accepted. getInputType reports plain text to the framework.
    if (!TextUtils.isEmpty(digits)) {  // KeyListener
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
// For TYPE_NULL inputs, a tap on the row clicks the input only if it has a click listener;
// otherwise the tap focuses the input.
findViewById(R.id.input_layout).setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View v) {
        if (InputLayout.this.inputType == InputType.TYPE_NULL) {
            if (inputView.hasOnClickListeners()) {
                inputView.performClick();
            }
        } else {
            inputView.requestFocus();
        }
    }});

  this.inputView.addTextChangedListener(new SimpleTextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon shows only while the input is focused and non-empty, so typing the first
        // character shows it and deleting the last hides it.
        inputView.updateClearIcon(inputView.isFocused() && !TextUtils.isEmpty(s));
    }
});
    setupFocusListener();
  }

  public void setupFocusListener(){
      // Acts only on focus loss, and the external listener is told before any of the checks that
      // may skip the error update.
      this.inputView.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
          public void onFocusChange(View v, boolean hasFocus) {
              // 失去焦点后显示错误提示
              if (hasFocus) {
                  return;
              }
              if(focusChangeListener!=null){
                  focusChangeListener.onFocusChange(v,false);
              }
              // Skips the check when the loss came from ClearView.setText's clearFocus, so setting
              // a value in code does not reveal an error.
              if (inputView.isUpdatingText()) {
                  return;
              }
              if(StringUtils.isEmpty(errorInfo)) {
                  return;
              }
              updateErrorView();
          }
      });

  }
 

  /**
   * Checks run in order and stop at the first failure. Checks for other types pass, so only the
   * empty check and the one matching validationType can fail. For example, type 4 with "12 34 56"
   * becomes "123456" and passes.
   */
  public boolean validate( boolean isRequestFocus) {
    if (!checkNotEmpty(isRequestFocus)) {
      return false;
    } else if (!checkTypeOneRule(isRequestFocus)) {
      return false;
    }else if (!checkIdCardRule(isRequestFocus)) {
      return false;
    }else if (!checkTypeThreeRule(isRequestFocus)) {
      return false;
    }else if (!checkSixDigitRule(isRequestFocus)) {
      return false;
    }
    return true;
  }
  public void updateErrorView(){
      // 8 and 0 are View.GONE and View.VISIBLE; validate(false) never moves focus.
      this.errorView.setVisibility((validate( false))?8:0);
  }

  private boolean checkNotEmpty( boolean isRequestFocus) {
    if (hasValue()) {
      return true;
    }
    requestInputFocus( withoutValueTip, isRequestFocus);
    return false;
  }

    public boolean hasValue() {
        return !StringUtils.isEmpty(this.getValue());
    }

    private boolean checkTypeOneRule( boolean isRequestFocus) {
    if(this.validationType!=1){
      return true;
    }
    if(StringUtils.isMobile(getValue())){
        return true;
    }
      requestInputFocus( validityTip, isRequestFocus);
    return false;
  }
    /**
     * 校验身份证合法性
     */
    private boolean checkIdCardRule( boolean isRequestFocus) {
        if(this.validationType!=2){
            return true;
        }
        // Compares the title's current text with the CARD_ID string, so a type 2 field whose title
        // differs accepts any non-empty value.
        if(!getResources().getString(R.string.CARD_ID).equals(this.titleView.getText().toString())){
            return true;
        }
        if(StringUtils.isIdCard(getValue())){
            return true;
        }
        requestInputFocus( validityTip, isRequestFocus);
        return false;
    }

    private boolean checkTypeThreeRule( boolean isRequestFocus) {
    if(this.validationType!=3){
      return true;
    }
    if(StringUtils.isEmail(getValue())){
        return true;
    }
      requestInputFocus( validityTip, isRequestFocus);
    return false;
  }
    private boolean checkSixDigitRule( boolean isRequestFocus) {
    if(this.validationType!=4){
      return true;
    }
    // Length is counted after getValue removes spaces.
    if(getValue().length()==6){
        return true;
    }
      requestInputFocus( validityTip, isRequestFocus);
    return false;
  }
  /**
   * Acts only when isRequestFocus is true: it focuses the input, then asks the input method
   * manager, fetched from the application context, to show the keyboard forcibly.
   */
  private void requestInputFocus( String errorText, boolean isRequestFocus) {
      if (!isRequestFocus) {
          return;
      }
      inputView.requestFocus();
      InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
          imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
      }
  }

  /**
   * 获取titleView
   */
  public TextView getTitleView() {
    return titleView;
  }

    /**
     * Trims the title label's text, not the entered value.
     */
    public String getTrimmedText() {
        return this.titleView.getText().toString().trim();
  }


  /**
   * 设置标题
   */
  public void setTitle(String title) {
      // Empty titles are ignored. The literal title checked below gets a 20-character cap, and any
      // other title clears every filter, including the type 1 cap.
      if(StringUtils.isEmpty(title)){
          return;
      }
    this.titleView.setText(title);
    if("身份证".equals(title)){
        this.inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }else{
        this.inputView.setFilters(new InputFilter[0]);
    }
  }

  /**
   * 获取输入框inputView
   */
  public EditText getInputView() {
    return inputView;
  }


  /**
   * 获取输入框内容
   */
  public String getValue() {
    // Removes every space, not just leading and trailing ones: "138 0013 8000" becomes
    // "13800138000", which is what validation and hasValue see.
    return inputView.getText().toString().replaceAll(" ", "");
  }

  /**
   * 设置输入框内容
   */
  public void setValue(String value) {
    // Null becomes empty text; ClearView.setText then moves the cursor to the end and clears
    // focus.
    inputView.setText(TextUtils.isEmpty(value) ? "" : value);
    if (inputView.isFocused()){
        inputView.setSelection(inputView.getText().toString().length());
    }
    // A non-empty value hides a shown error; an empty one leaves the error as it is.
    if(!TextUtils.isEmpty(value)&&errorView.getVisibility()==View.VISIBLE){
        errorView.setVisibility(View.GONE);
    }
  }
  public boolean isValueEmpty() {
    return TextUtils.isEmpty(getValue());
  }

  /**
   * 清空输入框
   */
  public void clearValue() {
    // skipClear makes ClearView skip its cursor move and focus clear, so emptying the field keeps
    // focus and does not trigger the focus-loss check.
    inputView.setSkipClear(true);
    inputView.setText("");
  }
  /**
   * 是否显示校验出错提示
   * @param visible 显示
   */
  public void setErrorVisible(boolean visible) {
    errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  public void setOnInputFocusChangeListener(View.OnFocusChangeListener listener){
    focusChangeListener=listener;

  }

  /**
   * 简单的TextWatcher
   */
  class SimpleTextWatcher implements TextWatcher {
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
