/*
 * A vertical list that binds the rows of a RescheduleDetailAdapter and turns a submit button on or
 * off depending on whether any visit date was changed. setAdapter registers a data observer, then
 * asks the adapter for each row with this view as parent. On each data change the observer
 * recomputes every item's weekday, rebinds each row onto the existing child at that position, and
 * enables the button only if some item's visitDate differs from its backupVisitDate.
 * setSubmitButton must be called before the first change notification, because the observer uses
 * the button without a null check.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.RescheduleDetailAdapter;
import com.alsaria.ticket.bean.RescheduleDetailBean;

public class TicketRescheduleListView extends LinearLayout {
    private TextView submitButton;
    private RescheduleDetailAdapter adapter;
    private View.OnClickListener submitClickListener;

    public TicketRescheduleListView(Context context) {
        super(context);
        setVerticalOrientation();
    }

    public TicketRescheduleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVerticalOrientation();
    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * Each call registers a fresh observer, so calling setAdapter twice on the same adapter adds
     * two.
     */
    private void registerAdapterObserver() {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                boolean isChanged = false;
                // The loop does not stop at the first changed item, so every weekDay is refreshed
                // and every row is rebound.
                for (int i = 0; i < adapter.getCount(); i++) {
                    RescheduleDetailBean.RescheduleItemBean item = adapter.getRescheduleItem(i);
                    item.weekDay = DateUtils.getWeekDay(item.visitDate);
                    // visitDate must be non-null. The click listener is read at change time, so
                    // setSubmitClickListener must be called before any change.
                    if (!item.visitDate.equals(item.backupVisitDate)) {
                        submitButton.setBackgroundColor(getResources().getColor(R.color.color_d30775));
                        submitButton.setOnClickListener(submitClickListener);
                        isChanged = true;
                    }
                    // The existing child at position i is passed as the view to reuse, with no
                    // parent.
                    adapter.getView(i, getChildAt(i), null);
                }
                // With no differing dates, or an empty adapter, the button turns grey and its
                // click listener is removed.
                if (!isChanged) {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
                    submitButton.setOnClickListener(null);
                }
            }
        });
    }

    public void setAdapter(RescheduleDetailAdapter adapter) {
        this.adapter = adapter;
        registerAdapterObserver();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The view that getView returns is not added here.
            adapter.getView(i, null, this);
        }
    }

    public void setSubmitButton(TextView submitButton) {
        this.submitButton = submitButton;
    }

    public void setSubmitClickListener(OnClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }
}
