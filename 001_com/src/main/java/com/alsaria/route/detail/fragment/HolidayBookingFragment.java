/*
 * Shows a holiday product's booking notices in a fragment. Data is stored through setBookingData
 * before the view exists, and onViewCreated finds the rows and passes the stored values to
 * showBookingNotices. That method walks the notices by code: it fills a text body from the legal
 * provision and important notices, and turns on the cancellation and warning rows with their
 * divider lines. Each row's click listener opens either a hybrid web page by URL or a text pop-up
 * with the notice, alert and safety data, then reports the click to Sensors Data tracking.
 */
package com.alsaria.route.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.bean.RopResponseSafteyVo;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

/**
 * 预订须知-片段
 */
public class HolidayBookingFragment extends LvmmBaseFragment {
    /**
     * Host context taken in onViewCreated and later passed to SchemaRouter from the click
     * listeners.
     */
    private Context      activity;
    private LinearLayout rootLayout;
    private TextView     bookingContent;

    private RelativeLayout backIllustrateLayout;
    private RelativeLayout softlyWarmLayout;
    private RelativeLayout visaLayout;
    private View           firstLine;
    private View           secondLine;

    /**
     * These five fields only hold what setBookingData gives until onViewCreated hands them to
     * showBookingNotices. Calling setBookingData after the view exists redraws nothing by itself.
     */
    private List<ListNotice> noticeList;
    /**
     * With the default false, the visa row stays hidden and the warning divider depends only on
     * the cancellation row.
     */
    private boolean          showLines = false;
    private String           visaUrl;
    private AlertVo          alertVo;
    private List<RopResponseSafteyVo> safetyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, and the cast assumes the layout's root is
        // a LinearLayout.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_booking_holiday, container, false);
        return rootLayout;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        bookingContent = (TextView) view.findViewById(R.id.booking_content);
        backIllustrateLayout = (RelativeLayout) view.findViewById(R.id.back_illustrate);
        softlyWarmLayout = (RelativeLayout) view.findViewById(R.id.softly_warm);
        visaLayout = (RelativeLayout) view.findViewById(R.id.visa_layout);
        // The visa row and both divider lines start hidden; showBookingNotices shows them as the
        // data requires.
        visaLayout.setVisibility(View.GONE);
        firstLine = view.findViewById(R.id.first_line);
        secondLine = view.findViewById(R.id.second_line);
        firstLine.setVisibility(View.GONE);
        secondLine.setVisibility(View.GONE);

        // If setBookingData was never called, the list is null, so only the visa row is set up,
        // and it stays hidden because showLines is false.
        showBookingNotices(noticeList, showLines, visaUrl, alertVo, safetyList);
        
    }

    /**
     *
     * @param noticeList   预订须知信息主体
     * @param showLines    是否支持签证签注 如果支持 需要显示前面的横线
     * @param visaUrl      签证签注信息入口
     * @param alertVo      弹窗提示信息
     * @param safetyVo     安全保障信息
     */
    public void setBookingData(List<ListNotice> noticeList, boolean showLines, String visaUrl, AlertVo alertVo, List<RopResponseSafteyVo> safetyVo) {
        this.noticeList = noticeList;
        this.showLines = showLines;
        this.visaUrl = visaUrl;
        this.alertVo = alertVo;
        this.safetyList = safetyVo;
    }

    public void showBookingNotices(List<ListNotice> list, boolean showLines, String visaUrl, AlertVo alertVo, List<RopResponseSafteyVo> safetyVo) {

        bindVisaRow(showLines, visaUrl);

        // Both notice rows are hidden first, so a notice code that is absent leaves its row
        // hidden.
        backIllustrateLayout.setVisibility(View.GONE);
        softlyWarmLayout.setVisibility(View.GONE);

        String legalProvision = "";
        String importantNotice = "";

        // A null or empty list leaves bookingContent as the layout defines it.
        if (list != null && list.size() > 0) {
            for (ListNotice notice : list) {
                // A notice with an empty value is skipped whole, even when its code matches one
                // below.
                if (StringUtils.isEmpty(notice.value)) {
                    continue;
                }

                // The legal provision check stands outside the if/else chain and only feeds the
                // text body.
                if ("legal_provision".equals(notice.code)) {
                    legalProvision = notice.value;
                }

                if ("important".equals(notice.code)) {
                    importantNotice = notice.value;
                } else if ("change_and_cancellation_instructions".equals(notice.code)) {
                    if (showLines) {
                        firstLine.setVisibility(View.VISIBLE);
                    } else {
                        firstLine.setVisibility(View.GONE);
                    }
                    bindNoticeRow(backIllustrateLayout, notice.name, R.drawable.holiday_back_illustrate, null, notice.value);
                } else if ("warning".equals(notice.code)) {
                    // Notice order matters here. With showLines false, the warning divider shows
                    // only if the cancellation notice came earlier in the list and made its row
                    // visible; if the warning comes first, the divider stays hidden.
                    if (showLines || backIllustrateLayout.getVisibility() == View.VISIBLE) {
                        secondLine.setVisibility(View.VISIBLE);
                    } else {
                        secondLine.setVisibility(View.GONE);
                    }
                    // Only the warning row carries the alert and the safety list into its pop-up;
                    // its URL is null, so it never opens a web page.
                    bindNoticeRowWithDetail(softlyWarmLayout, notice.name, R.drawable.holiday_softly_warm, null, notice.value, null, alertVo, safetyVo);
                }
                // The text is set again on each notice that is not skipped, so the last call wins.
                // For example, an important value "A" with no legal provision gives "\nA".
                bookingContent.setText(legalProvision + "\n" + importantNotice);
            }
        }
    }

    /**
     * Binds a row with no first content, alert or safety data, so its pop-up shows only the title
     * and the notice text.
     */
    protected void bindNoticeRow(RelativeLayout layout, String title, int drawableId, String url, String noticeContent) {
        bindNoticeRowWithDetail(layout, title, drawableId, url, noticeContent, null, null, null);
    }

    /**
     * Makes the row visible, sets its title and left icon, and replaces any earlier click
     * listener. If both a URL and content are given, one click starts both the web page and the
     * pop-up.
     */
    protected void bindNoticeRowWithDetail(RelativeLayout layout, final String title, int drawableId, final String url, final String secondContent,final String firstContent,final AlertVo alertVo, final List<RopResponseSafteyVo> safetyVo) {
        layout.setVisibility(View.VISIBLE);
        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText(title);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The web page opens without an action bar but with a close view, and slides in
                // from the bottom.
                if (!StringUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("isShowActionBar", false);
                    intent.putExtra("isShowCloseView", true);
                    intent.putExtra("title", title);
                    SchemaRouter.openSchemaWithIntent(activity,"hybrid/WebViewActivity",intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }

                // Either content being non-empty opens the pop-up; showBookingNotices only ever
                // passes secondContent.
                if (StringUtils.isNotEmpty(secondContent) || StringUtils.isNotEmpty(firstContent)) {
                    Intent intent = new Intent(getActivity(),HolidayTextPopActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("firstContent", firstContent);
                    intent.putExtra("secondContent", secondContent);
                    // The cast throws ClassCastException at runtime if a non-null list's class is
                    // not Serializable.
                    intent.putExtra("safetyVo", (Serializable)safetyVo);
                    intent.putExtra("alert", alertVo);
                    ((LvmmBaseActivity) getActivity()).startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
                // The click is tracked at the end, whether or not anything was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The visa row's visibility follows showLines, but its text, icon and listener are set up
     * either way.
     */
    private void bindVisaRow(boolean showLines, final String visaUrl) {
        if (showLines) {
            visaLayout.setVisibility(View.VISIBLE);
        } else {
            visaLayout.setVisibility(View.GONE);
        }
        TextView textView = (TextView) visaLayout.findViewById(R.id.text);
        textView.setText("签证/签注");
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_visa, 0, 0, 0);
        visaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With an empty URL the click is still tracked, but nothing is opened.
                if (StringUtils.isEmpty(visaUrl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", visaUrl);
                intent.putExtra("title", "签注/签证");

                // Unlike the notice rows, no action bar, close view or transition extras are
                // passed here.
                SchemaRouter.openSchemaWithIntent(activity,"hybrid/WebViewActivity",intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
