/*
 * Shows the booking-notice sections of a product page: a visa entry, a change-and-cancellation
 * entry, a warning entry and a tappable booking-notice row. Data arrives through setData and is
 * kept in fields. onViewCreated binds the layouts and then applies those fields through
 * showNotices, so setData must run before the view is created for the values to appear. Each
 * section opens either a web page through SchemaRouter or the HolidayTextPopActivity text popup.
 * Both popup paths cast the host to LvmmBaseActivity so they can start with custom animations.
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

public class HolidayAbroadFreeBookingFragment extends LvmmBaseFragment {

    private LinearLayout backIllustrateLayout;
    private LinearLayout softlyWarmLayout;
    private RelativeLayout bookNoticeLayout;
    private RelativeLayout visaLayout;
    private LinearLayout visaDetailLayout;
    private LinearLayout rootView;

    private boolean showVisa = false;
    private String visaUrl;
    /**
     * Set in onViewCreated and used by the web-page launches in the click handlers.
     */
    private Context hostActivity;
    private AlertVo alert;
    private List<RopResponseSafteyVo> safetyVo;
    private List<ListNotice> noticeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.abroad_free_fragment_booking_holiday, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hostActivity = getActivity();
        backIllustrateLayout = (LinearLayout) view.findViewById(R.id.back_illustrate);
        softlyWarmLayout = (LinearLayout) view.findViewById(R.id.softly_warm);
        visaLayout = (RelativeLayout) view.findViewById(R.id.visa);
        bookNoticeLayout = (RelativeLayout) view.findViewById(R.id.bookNotice);
        // Hidden here until setupVisa decides from showVisa.
        visaLayout.setVisibility(View.GONE);
        visaDetailLayout = (LinearLayout) view.findViewById(R.id.holiday_detail_visa_layout);
        visaDetailLayout.setVisibility(View.GONE);
        showNotices(noticeList, showVisa, visaUrl, alert, safetyVo);
    }


    /**
     * Only stores the values. Nothing is drawn until showNotices runs, which onViewCreated does
     * with these fields.
     */
    public void setData(List<ListNotice> listNotices, boolean showVisa, String visaUrl, AlertVo alert, List<RopResponseSafteyVo> safetyVo) {
        noticeList = listNotices;
        this.showVisa = showVisa;
        this.visaUrl = visaUrl;
        this.alert = alert;
        this.safetyVo = safetyVo;
    }

    /**
     * Needs the layouts bound in onViewCreated. Both notice sections are hidden first, and only
     * matching codes whose notice has a non-empty value turn them back on.
     */
    public void showNotices(List<ListNotice> items, boolean showVisa, String visaUrl, AlertVo alert, List<RopResponseSafteyVo> safetyVo) {
        setupVisa(showVisa, visaUrl);
        backIllustrateLayout.setVisibility(View.GONE);
        softlyWarmLayout.setVisibility(View.GONE);
        // With no notices, only the visa setup takes effect and the booking-notice row gets no
        // click handler.
        if (items == null || items.size() <= 0) {
            return;
        }
        String tip = "";
        String important = "";
        for (ListNotice notice : items) {
            if (!StringUtils.isEmpty(notice.value)) {
                // Checked apart from the chain below, so a legal_provision notice supplies the
                // first paragraph of the booking-notice text.
                if ("legal_provision".equals(notice.code)) {
                    tip = notice.value;
                }
                if ("important".equals(notice.code)) {
                    String importantTitle = notice.name;
                    important = notice.value;
                } else if ("change_and_cancellation_instructions".equals(notice.code)) {
                    // No url is passed, so a tap only opens the text popup.
                    addNoticeItem(backIllustrateLayout, notice.name, R.drawable.holiday_back_illustrate, null, notice.value);
                } else if ("warning".equals(notice.code)) {
                    // The warning popup also receives the alert and safety data.
                    addNoticeItem(softlyWarmLayout, notice.name, R.drawable.holiday_softly_warm, null, notice.value, null, alert, safetyVo);
                }
                // The handler is replaced for every notice with a value. The last one set captures
                // tip and important as gathered up to that point. If no legal_provision notice
                // came first, the text starts with a line break.
                final String content = tip + "\n" + important;
                bookNoticeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent(HolidayAbroadFreeBookingFragment.this.getActivity(), HolidayTextPopActivity.class);
                        intent.putExtra("title", "预订须知");
                        intent.putExtra("firstContent", content);
                        ((LvmmBaseActivity)HolidayAbroadFreeBookingFragment.this.getActivity()).startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }
        }
    }


    /**
     * Short form with no tip, alert or safety data.
     */
    protected void addNoticeItem(LinearLayout layout, String title, int id, String url, String content) {
        addNoticeItem(layout, title, id, url, content, null, null, null);
    }

    /**
     * Makes the section visible, writes the title with the given drawable on its left, and sets
     * the tap action. A non-empty url opens a web page, and a non-empty content or tip opens the
     * text popup. When both are set, both screens are started.
     */
    protected void addNoticeItem(LinearLayout layout, final String title, int id, final String url, final String content,
                                 final String tip, final AlertVo alert, final List<RopResponseSafteyVo> safetyVo) {
        layout.setVisibility(View.VISIBLE);
        TextView textview = (TextView) layout.findViewById(R.id.text);
        textview.setText(title);
        textview.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!StringUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("isShowActionBar", false);
                    intent.putExtra("isShowCloseView", true);
                    intent.putExtra("title", title);
                    SchemaRouter.openSchemaWithIntent(hostActivity, "hybrid/WebViewActivity", intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
                if (!StringUtils.isEmpty(content) || StringUtils.isNotEmpty(tip)) {
                    Intent intent = new Intent(HolidayAbroadFreeBookingFragment.this.getActivity(), HolidayTextPopActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("firstContent", tip);
                    intent.putExtra("secondContent", content);
                    // safetyVo is cast to Serializable to fit putExtra, so the list passed in must
                    // be serializable.
                    intent.putExtra("safetyVo", (Serializable) safetyVo);
                    intent.putExtra("alert", alert);
                    ((LvmmBaseActivity) HolidayAbroadFreeBookingFragment.this.getActivity()).startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Visibility follows showVisa, but the click handler is set either way. With an empty visaUrl,
     * a tap only records the click.
     */
    private void setupVisa(boolean showVisa, final String visaUrl) {
        if (showVisa) {
            visaLayout.setVisibility(View.VISIBLE);
            visaDetailLayout.setVisibility(View.VISIBLE);
        } else {
            visaLayout.setVisibility(View.GONE);
            visaDetailLayout.setVisibility(View.GONE);
        }

        visaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (StringUtils.isEmpty(visaUrl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", visaUrl);
                intent.putExtra("title", "签注/签证");
                SchemaRouter.openSchemaWithIntent(hostActivity, "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
