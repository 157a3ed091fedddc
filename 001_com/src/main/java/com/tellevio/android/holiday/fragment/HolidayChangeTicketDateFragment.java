/*
 * Shows the selectable dates of a ticket, one row each, so the user can pick a new date.
 * onCreateView reads the goods sale data, current date and visDate from the arguments, and sets up
 * a title bar whose confirm button gets a ConfirmDateClickListener. It then adds one row for each
 * time-price entry of the first goods item. Each row stores its date string as its tag and gets a
 * DateItemClickListener. The row matching currentDate starts checked, and its icon is kept in
 * selectedIcon.
 */
package com.tellevio.android.holiday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class HolidayChangeTicketDateFragment extends LvmmBaseFragment {
    private LinearLayout dateContainer;
    private String visDate;
    private SuppGoodsSaleReVo goodsSaleVo;
    /**
     * Date string of the current choice; each row's date is compared with it to mark the checked
     * row.
     */
    String currentDate ;
    /**
     * Check icon of the row that matches currentDate, or null if no row matches.
     */
    ImageView selectedIcon;

    public HolidayChangeTicketDateFragment() {
        // Touches AntilazyLoad when ClassVerifier's flag is set
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_change_ticket_date, null);
        dateContainer = (LinearLayout) view.findViewById(R.id.module_ticket_date_layout);
        readArguments(getArguments());
        setupTitleBar();
        addDateViews();
        return view;
    }

    private void setupTitleBar() {

        TitleBar titleBar = new TitleBar((LvmmBaseActivity)getActivity(), true);
        titleBar.getTitleView().setText("更换日期");

        titleBar.init();
        TextView confirmTextView = titleBar.getRightTextView();
        confirmTextView.setText("确定");
        confirmTextView.setOnClickListener(new ConfirmDateClickListener(this));
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            goodsSaleVo = (SuppGoodsSaleReVo) arguments.getSerializable("goodsSaleVo");
            currentDate = arguments.getString("currentDate");
            visDate = arguments.getString("visDate");
        }
    }

    private void addDateViews() {
        // If there are no goods, no first goods item or no time-price entries, the container stays
        // empty.
        if (goodsSaleVo == null || goodsSaleVo.goodsVOList == null || goodsSaleVo.goodsVOList.size() < 1) {
            return;
        }
        List<SuppGoodsBaseTimePriceVo> baseTimePriceVoList = goodsSaleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
        if (baseTimePriceVoList == null || baseTimePriceVoList.size() < 1) {
            return;
        }

        for (int i = 0; i < baseTimePriceVoList.size(); i++) {
            View dateItemView = createDateItem(baseTimePriceVoList.get(i));
            // The last row hides its divider line.
            if (i == baseTimePriceVoList.size() - 1) {
                dateItemView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            dateContainer.addView(dateItemView);
        }
    }

    private View createDateItem(SuppGoodsBaseTimePriceVo bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_change_ticket_date_item, null);
        TextView count = ((TextView) view.findViewById(R.id.ticket_text1));
        TextView ticketText2 = (TextView) view.findViewById(R.id.ticket_text2);

        ImageView choose_iv = (ImageView) view.findViewById(R.id.choose_iv);
        String specDateStr = bean.specDateStr;
        // Entries without a date fall back to visDate, which then shows as 第1天.
        if (StringUtils.isEmpty(specDateStr)) {
            specDateStr = visDate;
        }
        ticketText2.setText(specDateStr);

        String from = visDate;
        String to = specDateStr;
        // The day label is the number of days from visDate to the row's date, plus one; a date two
        // days after visDate shows 第3天.
        long day = DateUtils.getDaysBetween(from, to, null);
        count.setText("第" + (day + 1) + "天");

        // currentDate must be non-null here, because equals is called on it.
        if (currentDate.equals(specDateStr)) {
            selectedIcon = choose_iv;
            choose_iv.setImageResource(R.drawable.pay_choose_ischeck);
        }

        // The row's date string is stored as its tag next to its click listener.
        view.setTag(specDateStr);
        view.setOnClickListener(new DateItemClickListener(this));
        return view;
    }
}
