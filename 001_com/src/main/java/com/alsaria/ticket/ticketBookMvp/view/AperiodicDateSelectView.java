package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class AperiodicDateSelectView extends DividerLinearLayout {

    public AperiodicDateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // The parent setup runs first; the settings below then apply to this view.
        super.initView();
        // Starts hidden with only the top divider and 10dp of bottom padding. The date layout is
        // inflated into this view last.
        setVisibility(GONE);
        setTopDividerVisible(true);
        setBottomDividerVisible(false);
        setInnerDividerVisible(false);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, DisplayUtils.dpToPx(10));
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        inflate(getContext(), R.layout.ticket_book_date_select_view, this);
    }
}
