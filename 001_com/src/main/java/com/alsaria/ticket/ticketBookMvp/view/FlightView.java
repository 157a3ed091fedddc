package com.alsaria.ticket.ticketBookMvp.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.NeedOptionVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Optional arrival and departure flight number and date fields. Each one is shown by its own flag
 * in bindNeedOption.
 */
public class FlightView extends DividerLinearLayout {
    private InputLayout arriveLayout, arriveTimeLayout, leaveLayout, leaveTimeLayout;

    public FlightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // Hidden until bindNeedOption finds at least one flight flag.
        setVisibility(GONE);
        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawTop(false);
        setDrawMiddle(true);
        setDrawBottom(false);
        setStartIndex(1);
        setDividerLeftMargin(DisplayUtils.dp2px(14));
        setDividerRightMargin(DisplayUtils.dp2px(14));

        //航班
        inflate(getContext(), R.layout.ticket_book_flight_view, this);
        arriveLayout = (InputLayout) findChildIn(this, R.id.flight_arrive_layout);
        arriveTimeLayout = (InputLayout) findChildIn(this, R.id.flight_arrive_time_layout);
        leaveLayout = (InputLayout) findChildIn(this, R.id.flight_leave_layout);
        leaveTimeLayout = (InputLayout) findChildIn(this, R.id.flight_leave_time_layout);
        bindDatePicker(arriveTimeLayout);
        bindDatePicker(leaveTimeLayout);
    }

    private void bindDatePicker(final InputLayout inputLayout) {
        inputLayout.getInputView().setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The field gets focus before the dialog opens, so it is the focused view while a
                // date is picked.
                inputLayout.getInputView().setFocusable(true);
                inputLayout.getInputView().setFocusableInTouchMode(true);
                inputLayout.getInputView().requestFocus();
                //获取现在的系统时间
                Time t = new Time();
                t.setToNow();
                int year = t.year;
                int month = t.month;
                int date = t.monthDay;

                DatePickerDialog dpd = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int nyear, nmonth, nday;
                        nyear = year;
                        // DatePicker months count from 0, so 1 is added. Parts are not
                        // zero-padded: the 5th of March gives "<year>-3-5".
                        nmonth = monthOfYear + 1;
                        nday = dayOfMonth;
                        inputLayout.getInputView().setText(String.valueOf(nyear) + "-" + String.valueOf(nmonth) + "-" + String.valueOf(nday));
                        // A picked date meets the field's requirement, so its old error is hidden
                        // at once.
                        inputLayout.setErrorVisible(false);
                    }
                }, year, month, date);

                dpd.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * This only ever switches the whole view on; if every flag is false it keeps its current
     * visibility. Each field follows its own flag.
     */
    public void bindNeedOption(NeedOptionVo.NeedOption needOption, final TicketBookCallback callback) {
        if (null == needOption) {
            return;
        }
        if (needOption.arrivalFlightFlag || needOption.arrivalFlightDateFlag || needOption.departureFlightFlag || needOption.departureFlightDateFlag) {
            setVisibility(VISIBLE);
        }
        arriveLayout.setVisibility(needOption.arrivalFlightFlag ? VISIBLE : GONE);
        arriveTimeLayout.setVisibility(needOption.arrivalFlightDateFlag ? VISIBLE : GONE);
        leaveLayout.setVisibility(needOption.departureFlightFlag ? VISIBLE : GONE);
        leaveTimeLayout.setVisibility(needOption.departureFlightDateFlag ? VISIBLE : GONE);
    }

    /**
     * A hidden view always passes. Error messages are always shown, and after the first failure
     * the remaining fields skip validate but still refresh their error state.
     */
    public boolean checkInput() {
        if (getVisibility() != VISIBLE) {
            return true;
        }

        boolean isValid = true;

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == VISIBLE && v instanceof InputLayout) {
                if (!(isValid && ((InputLayout) v).validate(true))) {
                    isValid = false;
                }
                ((InputLayout) v).refreshErrorVisibility();
            }
        }
        return isValid;
    }

    /**
     * All four keys are sent whenever the view is visible, including fields hidden by
     * bindNeedOption, which send whatever text they hold.
     */
    public void addFlightParams(HttpRequestParams params) {
        if (getVisibility() != VISIBLE)
            return;
        //航班
        params.addParam("arrivalFlight", arriveLayout.getInputText());
        params.addParam("arrivalFlightDate", arriveTimeLayout.getInputText());
        params.addParam("departureFlight", leaveLayout.getInputText());
        params.addParam("departureFlightDate", leaveTimeLayout.getInputText());
    }
}
