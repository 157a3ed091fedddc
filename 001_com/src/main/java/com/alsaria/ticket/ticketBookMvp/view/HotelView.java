/*
 * Collects an optional hotel name and hotel address for one of three hotel kinds, chosen by the
 * hotelType XML attribute, and writes them into request parameters. The view starts hidden, and
 * bindOption reveals it and each input from the option flags that match hotelType. validate checks
 * the visible inputs and the 80 and 150 character limits before fillParams adds both values under
 * keys chosen by the same hotelType. While the user types, one InputLimitWatcher per field paints
 * any overflowing characters red and shows how many characters are over.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

public class HotelView extends DividerLinearLayout {


    /**
     * Read once from XML; 0, 1 and 2 select the shuttle, departure and return flags, titles, toast
     * wording and parameter keys. Any other value matches no branch in bindOption, so the view
     * stays hidden, and it falls through to the return keys in fillParams.
     */
    private int hotelType;

    private TextView titleView;

    private InputLayout nameLayout;
    private InputLayout addressLayout;
    private TextView nameErrorTips;
    private TextView addressErrorTips;


    /**
     * hotelType is read after the superclass constructor finishes and is only consulted later, in
     * bindOption, validate and fillParams.
     */
    public HotelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }


    /**
     * Stacks the children vertically with only middle dividers, starting at index 1, inset 14dp on
     * each side. It inflates the layout into this view and caches the title, both inputs and their
     * error tips. The view stays hidden until bindOption finds a matching flag.
     */
    @Override
    protected void initAttributes() {
        super.initAttributes();
        setVisibility(GONE);
        setOrientation(DividerLinearLayout.VERTICAL);
        setDrawDivider(true);
        setDrawTop(false);
        setDrawMiddle(true);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dpToPx(14));
        setDividerRightMargin(DisplayUtils.dpToPx(14));
        inflate(getContext(), R.layout.ticket_book_hotel_view, this);
        titleView = (TextView) findChild(R.id.hotel_title_view);
        nameLayout = (InputLayout) findChild(R.id.hotel_name_layout);
        addressLayout = (InputLayout) findChild(R.id.hotel_address_layout);
        nameErrorTips = (TextView) findChild(R.id.hotel_name_error_tips);
        addressErrorTips = (TextView) findChild(R.id.hotel_address_error_tips);

        setupEditText(nameLayout.getInputView());
        setupEditText(addressLayout.getInputView());

        // These limits match the length checks in validate (80 for the name, 150 for the address).
        // The watchers only mark the overflow and never cut the text, so validate is what blocks
        // submission.
        nameLayout.getInputView().addTextChangedListener(new InputLimitWatcher(80, nameLayout.getInputView(), nameErrorTips));
        addressLayout.getInputView().addTextChangedListener(new InputLimitWatcher(150, addressLayout.getInputView(), addressErrorTips));
    }

    private void setupEditText(EditText editText) {
        //支持多行并输入超出后支持翻转
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = null;
        try {
            // A missing hotelType attribute defaults to 0, the shuttle variant. The TypedArray is
            // recycled in finally even if reading throws.
            array = getContext().obtainStyledAttributes(attrs, R.styleable.TicketBookHote);
            hotelType = array.getInt(R.styleable.TicketBookHote_hotelType, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    /**
     * Only the branch whose hotelType matches can fire, and it needs at least one of its two flags
     * set. This method only ever sets the view visible, never back to GONE. If no flag matches,
     * both inputs are hidden but an already visible view stays visible. Example: hotelType 1 with
     * the departure name flag true and the address flag false shows the title 出发酒店 and only the
     * name input. The callback argument is not used.
     */
    public void bindOption(NeedOptionVo.NeedOption option, TicketBookCallback callback) {
        if (option == null) {
            return;
        }
        boolean showName = false;
        boolean showAddress = false;
        boolean hasData = false;
        if (hotelType == 0
                && (option.enShuttleHotelNameFlag || option.enShuttleHotelAddrFlag)) {

            titleView.setText("往返酒店");
            showName = option.enShuttleHotelNameFlag;
            showAddress = option.enShuttleHotelAddrFlag;
            hasData = true;
        }
        if (hotelType == 1
                && (option.enDepartureHotelNameFlag || option.enDepartureHotelAddrFlag)) {

            titleView.setText("出发酒店");
            showName = option.enDepartureHotelNameFlag;
            showAddress = option.enDepartureHotelAddrFlag;
            hasData = true;
        }
        if (hotelType == 2
                && (option.enBackHotelNameFlag || option.enBackHotelAddrFlag)) {

            titleView.setText("返回酒店");
            showName = option.enBackHotelNameFlag;
            showAddress = option.enBackHotelAddrFlag;
            hasData = true;
        }

        if (hasData) {
            setVisibility(VISIBLE);
        }

        nameLayout.setVisibility(showName ? VISIBLE : GONE);
        addressLayout.setVisibility(showAddress ? VISIBLE : GONE);
    }

    /**
     * A hidden view always passes. The length checks run even when an input is hidden. The first
     * overflow moves focus to that field, shows a toast naming the hotel kind and returns false
     * before any later check. Otherwise the result combines InputLayout.validate for the visible
     * inputs.
     */
    public boolean validate() {
        if (getVisibility() != VISIBLE) {
            return true;
        }
        boolean isValid = true;

        if (nameLayout.getVisibility() == VISIBLE) {
            isValid = nameLayout.validate(true);
            nameLayout.refreshErrorVisibility();
        }

        // Uses the same 80-character limit as the name watcher, so text the watcher painted red
        // fails here.
        if (nameLayout.getInputView().getText().length() > 80) {
            nameLayout.getInputView().requestFocus();
            String t = "往返";
            if (hotelType == 1) {
                t = "出发";
            } else if (hotelType == 2) {
                t = "返回";
            }
            String msg = t + "酒店名称超出长度限制";
            AppToast.showLong(getContext(), msg);
            return false;
        }

        if (addressLayout.getVisibility() == VISIBLE) {
            isValid = isValid && addressLayout.validate(true);
            addressLayout.refreshErrorVisibility();
        }

        // Uses the same 150-character limit as the address watcher.
        if (addressLayout.getInputView().getText().length() > 150) {
            addressLayout.getInputView().requestFocus();
            String t = "往返";
            if (hotelType == 1) {
                t = "出发";
            } else if (hotelType == 2) {
                t = "返回";
            }
            String msg = t + "酒店地址超出长度限制";
            AppToast.showLong(getContext(), msg);
            return false;
        }

        return isValid;
    }

    /**
     * Both values are added even if one input is hidden, so a hidden field still sends whatever
     * text it holds. Any hotelType other than 0 or 1 uses the return keys.
     */
    public void fillParams(HttpRequestParams params) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        String nameKey;
        String addressKey;
        if (hotelType == 0) {
            nameKey = "enShuttleHotelName";
            addressKey = "enShuttleHotelAddr";
        } else if (hotelType == 1) {
            nameKey = "enDepartureHotelName";
            addressKey = "enDepartureHotelAddr";
        } else {
            nameKey = "enBackHotelName";
            addressKey = "enBackHotelAddr";
        }
        params.addParam(nameKey, nameLayout.getInputText());
        params.addParam(addressKey, addressLayout.getInputText());
    }

    //最大输入字符
    class InputLimitWatcher implements TextWatcher {

        private int limit;
        private EditText editText;
        private TextView errorView;

        /**
         * limit is the character count allowed before overflow marking starts. errorView is the
         * tip that shows the overflow count.
         */
        public InputLimitWatcher(int limit, EditText editText, TextView errorView) {
            this.limit = limit;
            this.editText = editText;
            this.errorView = errorView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit. Text within the limit only hides the tip. Longer text is
            // rebuilt as a SpannableString with the characters from index limit to the end painted
            // red. Example: limit 80 and 85 characters colours indexes 80 to 84 and sets the tip
            // to 超5字.
            String str = s.toString();
            if (!StringUtils.isEmpty(str) && str.length() > limit) {
                int selectEndIndex = str.length();
                SpannableString ss = new SpannableString(str);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                ss.setSpan(span, limit, selectEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The cursor position is captured before setText, which would otherwise move it,
                // and is restored only if it still lies inside the new text.
                int selection = editText.getSelectionEnd();
                // Detaching this watcher before setText stops the replacement from re-entering
                // afterTextChanged in a loop. It is re-attached at the end.
                editText.removeTextChangedListener(this);
                editText.setText(ss);
                if (selection >= 0 && selection <= editText.length()) {
                    editText.setSelection(selection);
                }
                if (errorView != null) {
                    // Inside this branch the length always exceeds limit, so overCount is at least
                    // 1 and the tip is shown.
                    int overCount = s.length() - limit;
                    errorView.setText("超" + overCount + "字");
                    errorView.setVisibility(VISIBLE);
                    if (overCount > 0) {
                        errorView.setVisibility(VISIBLE);
                    } else {
                        errorView.setVisibility(GONE);
                    }
                } else {
                    errorView.setVisibility(GONE);
                }
                editText.addTextChangedListener(this);
                editText.requestFocus();
            } else {
                if (errorView != null) {
                    errorView.setVisibility(GONE);
                }
            }
        }
    }
}
