/*
 * Lets the user pick a play date for a ticket from a price calendar and returns that date to the
 * caller. onCreate reads the intent and passes the date-price list and the previously chosen date
 * to SuperFreeDatePriceAdapterBuilder. The builder builds the calendar adapter off the main thread
 * and delivers it to the subscriber here. Tapping a priced day finishes the activity with
 * RESULT_OK, a "date" extra, and the incoming "index" extra passed back unchanged.
 */
package com.alsaria.route.superfreedom.ticketchangedate;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuperFreeTicketVo;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.DatePickerView;

import java.util.List;

import rx.Subscriber;

public class HolidaySuperFreeTicketChangeDateActivity extends LvmmBaseActivity {

    private int selectedIndex;
    private DatePickerView datePicker;
    private String selectedDate;

    private List<SuperFreeTicketVo.GoodsListBean.TimePriceListBean> timePriceList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_free_ticket_change_date_activity);
        getWindow().setBackgroundDrawable(null);

        initToolBar();

        // readIntent and initDatePicker must both run before setupDatePriceAdapter. That step
        // reads timePriceList, selectedDate and selectedIndex, and delivers the adapter into
        // datePicker.
        readIntent();

        initDatePicker();

        setupDatePriceAdapter();
    }

    private void initToolBar() {
        LvmmToolBarView toolBar = (LvmmToolBarView) findViewById(R.id.toolBar);
        toolBar.setTitle("选择游玩日期");
    }

    private void readIntent() {
        Intent intent = getIntent();
        // The builder iterates this list, so the caller has to supply a "dates" extra.
        timePriceList = (List<SuperFreeTicketVo.GoodsListBean.TimePriceListBean>) intent.getSerializableExtra("dates");
        selectedDate = intent.getStringExtra("selectedDate");
        // The index defaults to 0 when the extra is absent and is only passed back in the result.
        selectedIndex = intent.getIntExtra("index", 0);
    }

    private void initDatePicker() {
        datePicker = (DatePickerView) findViewById(R.id.datePickerView);
    }

    private void setupDatePriceAdapter() {
        new SuperFreeDatePriceAdapterBuilder(this)
                .setSelectedDate(selectedDate)
                .setOnDateClickListener(new SuperFreeDatePriceAdapterBuilder.OnDateClickListener() {
                    @Override
                    public void onClick(AdapterItem item) {
                        Intent data = new Intent();
                        // The builder stores each day's date string in the item's extra label, so
                        // that string is what goes back as "date".
                        data.putExtra("date", item.getExtraLabel());
                        data.putExtra("index", selectedIndex);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                })
                .loadAdapter(timePriceList, new Subscriber<BaseDatePriceAdapter>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseDatePriceAdapter datePriceAdapter) {
                        // onNext arrives on the main thread, because the builder observes on
                        // AndroidSchedulers.mainThread(), so touching datePicker here is allowed.
                        bindAdapter(datePriceAdapter);
                    }

                    public void bindAdapter(final BaseDatePriceAdapter datePriceAdapter) {
                        datePicker.setAdapter(datePriceAdapter);
                        // Scrolls to the position the builder passed to setSelectedPosition. That
                        // is the header row of the selected date's month, or 0 when no month
                        // matches.
                        datePicker.scrollToPosition(datePriceAdapter.getSelectedPosition());
                    }
                });

    }

}
