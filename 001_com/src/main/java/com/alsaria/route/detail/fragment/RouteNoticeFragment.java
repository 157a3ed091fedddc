/*
 * Shows a trip's booking notes as fee rows and as tappable entries that open a web page, a text
 * popup, or both. setNoticeData only caches the notice list, product property list, destination
 * type, alert and safety data. onViewCreated looks up the container and entry views, then passes
 * the cached data to bindNotices. bindNotices sends each notice by its code to addNoticeItem,
 * bindEntry or bindEntryWithActions, and bindEntry forwards to bindEntryWithActions, which sets
 * each entry's click handler.
 */
package com.alsaria.route.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.bean.RopResponseSafteyVo;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

/**
 * Data must be cached through setNoticeData before the view is created for the first render to
 * show it.
 */
public class RouteNoticeFragment extends LvmmBaseFragment {
    /**
     * noticeContainer receives one inflated row per fee notice; the other five rows start hidden
     * and are shown only when bound.
     */
    private LinearLayout noticeContainer, reserveNotice, backIllustrate, softlyWarm, recommendItem, shoppingIllustrate;
    private LoadingLayout1 loadingLayout;
    /**
     * Set in onViewCreated and used when an entry click opens a web page.
     */
    private Context context;
    private String destinationType;
    private AlertVo alertVo;
    private List<RopResponseSafteyVo> safetyVos;
    private List<ListNotice> listNotices;
    private List<ClientProdProductPropBaseVos> productPropList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LoadingLayout1, or this cast throws.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_route_notice_fragment, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        noticeContainer = (LinearLayout) view.findViewById(R.id.holiday_detail_notice);
        reserveNotice = (LinearLayout) view.findViewById(R.id.reserve_notice);
        backIllustrate = (LinearLayout) view.findViewById(R.id.back_illustrate);
        softlyWarm = (LinearLayout) view.findViewById(R.id.softly_warm);
        recommendItem = (LinearLayout) view.findViewById(R.id.recommend_item);
        shoppingIllustrate = (LinearLayout) view.findViewById(R.id.shopping_illustrate);

        // If setNoticeData was never called, every argument is null and every entry stays hidden.
        bindNotices(listNotices, productPropList, destinationType, alertVo, safetyVos);
    }

    /**
     * 预定须知信息初始化
     **/
    public void setNoticeData(List<ListNotice> listNotice, List<ClientProdProductPropBaseVos> list, String destinationType, AlertVo alert, List<RopResponseSafteyVo> safetyVosList) {
        // Only stores the data; once the view exists, new data shows only through a direct
        // bindNotices call.
        listNotices = listNotice;
        productPropList = list;
        this.destinationType = destinationType;
        alertVo = alert;
        safetyVos = safetyVosList;
    }

    /**
     * 绑定预定须知内容
     **/
    public void bindNotices(List<ListNotice> listNotice, List<ClientProdProductPropBaseVos> list, String destinationType, AlertVo alert, List<RopResponseSafteyVo> safetyVosList) {
        // Clearing and hiding first lets bindNotices run again without duplicate fee rows or stale
        // entries from earlier data.
        noticeContainer.removeAllViews();
        reserveNotice.setVisibility(View.GONE);
        backIllustrate.setVisibility(View.GONE);
        softlyWarm.setVisibility(View.GONE);
        recommendItem.setVisibility(View.GONE);
        shoppingIllustrate.setVisibility(View.GONE);

        String important = null;
        String takeNote = null;
        if (listNotice != null && listNotice.size() > 0) {
            for (ListNotice notice : listNotice) {
                // Skipping empty values keeps empty rows out and guarantees the value is non-null
                // when addNoticeItem trims it.
                if (StringUtils.isEmpty(notice.value))
                    continue;
                // The legal provision is kept for the combined booking entry below; its code
                // matches no branch of the chain that follows.
                if ("legal_provision".equals(notice.code))
                    takeNote = notice.value;

                // Each fee notice gets its own row, in list order, so two fee notices give two
                // rows.
                if ("the_fee_includes".equals(notice.code) || "cost_free".equals(notice.code)) {
                    addNoticeItem(notice);
                } else if ("important".equals(notice.code)) {
                    // If several notices carry this code, the last non-empty value wins.
                    important = notice.value;
                } else if ("change_and_cancellation_instructions".equals(notice.code) && !"abroad".equals(destinationType)) {
                    bindEntry(backIllustrate, notice.name, R.drawable.holiday_back_illustrate, null, notice.value);
                } else if ("warning".equals(notice.code) && !"abroad".equals(destinationType)) {
                    bindEntryWithActions(softlyWarm, notice.name, R.drawable.holiday_softly_warm, null, notice.value, null, alert, safetyVosList);
                }
            }
        }

        // The local important is passed as the popup's second content and takeNote as its first;
        // for example, with only a legal provision, the popup shows just that text as first
        // content.
        if (!"abroad".equals(destinationType) && (!StringUtils.isEmpty(important) || !StringUtils.isEmpty(takeNote))) {
            bindEntryWithActions(reserveNotice, "预订须知", R.drawable.holiday_reserve_notice, null, important, takeNote, null, null);
        }

        // A null or empty property list ends binding here, after the notice entries are already
        // bound.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (ClientProdProductPropBaseVos vos : list) {
            // The value is only a non-empty check and is never displayed; the entry opens vos.url
            // as a web page with no popup.
            if ("recommended_items".equals(vos.code) && !StringUtils.isEmpty(vos.value))
                bindEntry(recommendItem, vos.name, R.drawable.comm_recommended_project_icon, vos.url, null);
            else if ("shopping_help".equals(vos.code) && !StringUtils.isEmpty(vos.value))
                bindEntry(shoppingIllustrate, vos.name, R.drawable.comm_shopping_introdction_icon, vos.url, null);
        }
    }

    private void addNoticeItem(ListNotice notice) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
        TextView title = (TextView) view.findViewById(R.id.notice_title);
        TextView content = (TextView) view.findViewById(R.id.holiday_notice_detail);
        String noticeValue = notice.value;
        title.setText(notice.name);
        // Trimmed so surrounding whitespace in the notice text does not show in the row.
        content.setText(noticeValue.trim());
        noticeContainer.addView(view);
    }

    protected void bindEntry(LinearLayout parent, final String title, int drawable, final String url, final String second) {
        // Passes no first content, alert or safety data, so the popup shows only second, and only
        // when second is non-empty.
        bindEntryWithActions(parent, title, drawable, url, second, null, null, null);
    }

    /**
     * Shows the entry; a click opens the url in a web page and/or the text contents in a popup.
     **/
    protected void bindEntryWithActions(LinearLayout parent, final String title, int drawable, final String url, final String second,
                                        final String important, final AlertVo alert, final List<RopResponseSafteyVo> safetyVosList) {
        // The entry is shown even when url, second and important are all empty, in which case a
        // click launches nothing.
        parent.setVisibility(View.VISIBLE);
        TextView textView = (TextView) parent.findViewById(R.id.text);
        textView.setText(title);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A non-empty url opens the hybrid web page route with a close button and the
                // entry title.
                if (!StringUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("isShowCloseView", true);
                    intent.putExtra("title", title);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
                // This check is separate from the url check, so an entry with both a url and text
                // launches the web page and then the popup.
                if (StringUtils.isNotEmpty(second) || StringUtils.isNotEmpty(important)) {
                    Intent intent = new Intent(getActivity(), HolidayTextPopActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("firstContent", important);
                    intent.putExtra("secondContent", second);
                    // When the list is non-null, its runtime class must implement Serializable or
                    // this cast throws.
                    intent.putExtra("safetyVo", (Serializable) safetyVosList);
                    intent.putExtra("alert", alert);
                    ((LvmmBaseActivity) getActivity()).startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
                // The click is tracked after any launches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
