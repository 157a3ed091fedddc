/*
 * Lets the user change the check-in and check-out dates and returns them to the calling activity.
 * The dates arrive as the "liveIn" and "liveOut" arguments. Tapping either date row opens or
 * closes a DateSelectView, and the picked date comes back through the shared AppState.pageTitle,
 * which onDateSelected reads. After a pick, the other date is moved a day away when needed. The
 * confirm row refuses stays over 20 days; otherwise it returns both dates in a "bundle" extra with
 * RESULT_OK and finishes.
 */
package com.alsaria.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.hotel.R;
import com.alsaria.hotel.views.DateSelectView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 酒店修改入住日期
 * ClassName: HotelChangeLiveDateFragment <br/>
 */
public class HotelChangeLiveDateFragment extends LvmmBaseFragment {

    private Bundle arguments;
    private String liveIn;
    private String liveOut;
    private String liveInWeek;
    private String liveOutWeek;
    private TextView liveInDateText;
    private TextView liveInWeekText;
    private TextView liveOutDateText;
    private TextView liveOutWeekText;
    private LoadingLayout1 loadingLayout;
    private DateSelectView dateSelectView;

    /**
     * Tag of the row whose calendar is open; "" or null means no calendar is open.
     */
    private String pendingTag;     //记录当前被点击的日期类型
    /**
     * Tag of the row most recently tapped, compared against pendingTag to decide whether to open
     * or close.
     */
    private String selectedTag;    //记录点击事件中的日期类型

    /**
     * Filled in onCreate; its width sets the size of the DateSelectView.
     */
    private DisplayMetrics displayMetrics;
    private FragmentActivity hostActivity;

    private ScrollView scrollView;
    private LinearLayout dateContainer;
    private RelativeLayout dateSelectLayout;
    private LinearLayout liveInLayout;
    private LinearLayout liveOutLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = getActivity();
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        readArguments();
    }

    private void readArguments() {
        arguments = getArguments();
        if (arguments == null) {
            getActivity().finish();
            return;
        }
        liveIn = arguments.getString("liveIn");
        liveOut = arguments.getString("liveOut");
        // AppState.pageTitle serves as the shared slot for a date; it starts as the check-in date.
        AppState.pageTitle = liveIn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.hotel_change_live_date, null);

        initActionBar();

        scrollView = (ScrollView) loadingLayout.findViewById(R.id.sl_hotel_change_dateView);
        dateContainer = (LinearLayout) loadingLayout.findViewById(R.id.ll_hotel_change_dateView);

        dateSelectLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_hotel_data_select);
        dateSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // A gap of more than 20 days, for example 21, shows the failure toast and keeps
                // the page open. Exactly 20 days is accepted.
                if (DateUtils.daysBetween(liveIn, liveOut) > 20L) {
                    ToastUtils.showToast(hostActivity, R.drawable.comm_face_fail, "最长入住时间超过20天\n请联系1234-5678客服\n进行订购", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The static flag on HotelDetailBookFragment is cleared before the result is
                // returned.
                HotelDetailBookFragment.isInitialLoad = false;
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putString("liveIn", liveIn);
                args.putString("liveOut", liveOut);
                intent.putExtra("bundle", args);
                hostActivity.setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        liveInDateText = (TextView) loadingLayout.findViewById(R.id.txt_live_in_date);
        liveInWeekText = (TextView) loadingLayout.findViewById(R.id.txt_live_in_week);
        liveOutDateText = (TextView) loadingLayout.findViewById(R.id.txt_live_out_date);
        liveOutWeekText = (TextView) loadingLayout.findViewById(R.id.txt_live_out_week);

        liveInLayout = (LinearLayout) loadingLayout.findViewById(R.id.ll_liveIn);
        liveInLayout.setTag("");

        liveOutLayout = (LinearLayout) loadingLayout.findViewById(R.id.ll_liveOut);
        liveOutLayout.setTag("");

        // Both rows share one listener, which tells them apart by their view tags.
        liveInLayout.setOnClickListener(dayClickListener);
        liveOutLayout.setOnClickListener(dayClickListener);
        liveInWeek = DateUtils.getWeekday(liveIn);
        liveOutWeek = DateUtils.getWeekday(liveOut);

        liveInDateText.setText(DateUtils.formatDate(liveIn));
        liveOutDateText.setText(DateUtils.formatDate(liveOut));

        liveInWeekText.setText(liveInWeek);
        liveOutWeekText.setText(liveOutWeek);

        // The calendar gets the full screen width in pixels.
        dateSelectView = new DateSelectView(getActivity(), displayMetrics.widthPixels, "show_hotel_only");
        dateSelectView.setForceSelect(true);
        dateSelectView.setCheckType("");
        dateSelectView.setDateSelectListener(dateSelectCallback);
        dateContainer.addView(dateSelectView);

        return loadingLayout;
    }

    private View.OnClickListener dayClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            scrollView.setVisibility(View.VISIBLE);
            selectedTag = (String) v.getTag();
            // A tap on a new row, or with nothing open, opens the calendar for that row. A second
            // tap on the same row hides it and clears pendingTag, so the row works as a toggle.
            if (StringUtils.isEmpty(pendingTag) || !pendingTag.equals(selectedTag)) {
                pendingTag = (String) v.getTag();
                // pageTitle is set to one of the current dates before the calendar refreshes with
                // the new check type.
                if (selectedTag.equals("")) {
                    AppState.pageTitle = liveOut;
                } else if (selectedTag.equals("")) {
                    AppState.pageTitle = liveIn;
                }
                dateSelectView.setCheckType(selectedTag);
                dateSelectView.refreshMonth();
            } else {
                scrollView.setVisibility(View.GONE);
                pendingTag = "";
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Runs after a date is picked. It hides the calendar, clears pendingTag, and reads the check
     * type from the view and the picked date from AppState.pageTitle.
     */
    private DateSelectListener dateSelectCallback = new DateSelectListener() {

        @Override
        public void onDateSelected() {
            scrollView.setVisibility(View.GONE);
            pendingTag = "";

            String currTag = dateSelectView.getCheckType();
            String currDate = AppState.pageTitle;
            if (currTag.equals("")) {
                liveOut = currDate;
                // When compareDate(liveOut, liveIn) is zero or more, check-in is moved to the day
                // before the new check-out.
                if (DateUtils.compareDate(liveOut, liveIn) >= 0) {
                    liveIn = DateUtils.previousDay(liveOut);
                }
            } else if (currTag.equals("")) {
                liveIn = currDate;
                // When compareDate(liveIn, liveOut) is zero or less, check-out is moved to the day
                // after the new check-in.
                if (DateUtils.compareDate(liveIn, liveOut) <= 0) {
                    liveOut = DateUtils.nextDay(liveIn);
                }
            }
            // Both weekday labels and both date texts are rebuilt, since either date may have
            // moved.
            liveOutWeek = DateUtils.getWeekday(liveOut);
            liveInWeek = DateUtils.getWeekday(liveIn);
            liveInDateText.setText(DateUtils.formatDate(liveIn));
            liveOutDateText.setText(DateUtils.formatDate(liveOut));
            liveInWeekText.setText(liveInWeek);
            liveOutWeekText.setText(liveOutWeek);
        }
    };

    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView(
                (LvmmBaseActivity) getActivity(), true);
        actionBar.showIcon();
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
        actionBar.showTitle().setText("修改入住时间");
    }
}
