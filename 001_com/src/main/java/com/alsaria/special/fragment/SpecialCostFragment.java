/*
 * Shows a product's fee and notice sections inside a loading layout, filled from a GroupBuyDetail
 * passed in the "data" argument or later through setProperties. onViewCreated reads the arguments,
 * finds the row container and calls refreshNotices. refreshNotices clears the container and picks
 * one source: the noticeList when it has entries, otherwise the cost list, otherwise an
 * empty-state message. Each entry inflates one row into the shared container. A notice row's body
 * may be a column of safety items, drawn as text with clickable link spans that open a web page
 * through SchemaRouter.
 */
package com.alsaria.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.R;
import com.alsaria.special.model.ListNotice;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.model.vo.SpecialHyperlink;
import com.alsaria.special.model.vo.SpecialSafteyVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpecialCostFragment extends LvmmBaseFragment {
    /**
     * Root view returned by onCreateView; refreshNotices also uses it to switch between content
     * and the empty-state message.
     */
    private LoadingLayout1 loadingLayout;
    private LinearLayout noticeContainer;
    /**
     * These point at the most recently inflated row only; each addCostView or addNoticeView call
     * reassigns them.
     */
    private TextView titleView,detailView;
    /**
     * Source for every refresh; null is handled like an empty list and leads to the empty-state
     * message.
     */
    private SpecialDetailModel.PropertiesV2 properties;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_detail_notice, container, false);
        return loadingLayout;
    }

    private boolean firstFlag = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before refreshNotices so the first render already sees properties,
        // and noticeContainer must be found first because refreshNotices clears it.
        loadArguments();
        noticeContainer = view.findViewById(R.id.holiday_detail_notice);
        refreshNotices();
    }

    /**
     * Leaves properties as it was (null at first) when there are no arguments or no "data" entry.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args == null) return;
        SpecialDetailModel.GroupBuyDetail products = (SpecialDetailModel.GroupBuyDetail) args.getSerializable("data");
        if (products == null) return;
        properties = products.getPropertiesV2();
    }

    /**
     * Replaces the data and redraws at once, so it may only be called after onViewCreated has set
     * noticeContainer and loadingLayout.
     */
    public void setProperties(SpecialDetailModel.PropertiesV2 properties) {
        this.properties = properties;
        refreshNotices();
    }

    private void refreshNotices() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        noticeContainer.removeAllViews();
        // noticeList takes priority, and cost is consulted only when noticeList is null or empty;
        // a model with both lists renders just the notices.
        if (properties == null || CollectionUtils.isEmpty(properties.noticeList)) {
            //没有须知列表时使用费用列表
            if (properties == null || CollectionUtils.isEmpty(properties.cost)) {
                loadingLayout.showMessage("哎呀，小编真偷懒，连费用说明都不写");
            } else {
                loadingLayout.hideLoading();
                for (SpecialDetailModel.Cost itemSecKill : properties.cost) {
                    addCostView(itemSecKill);
                }
            }
        } else {
            loadingLayout.hideLoading();
            for (int i = 0; i < properties.noticeList.size(); i++) {
                addNoticeView(properties.noticeList.get(i), i == 0);
            }
        }
    }

    private void addCostView(SpecialDetailModel.Cost cost){
        // Inflating with the container as root attaches the row and returns the container, so the
        // new row is fetched as its last child.
        LayoutInflater.from(getActivity()).inflate(R.layout.special_holiday_view_notice_v7, noticeContainer);
        View layoutView = noticeContainer.getChildAt(noticeContainer.getChildCount() - 1);
        titleView = (TextView) layoutView.findViewById(R.id.notice_title);
        detailView = (TextView) layoutView.findViewById(R.id.holiday_notice_detail);
        // 14dp is the default title size; only a non-empty priceIncludes raises it to 16.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        if(!StringUtils.isEmpty(cost.priceIncludes)){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            titleView.setText("费用包含");
            detailView.setText(cost.priceIncludes.trim());
        }
        // The checks run in sequence on the same row, so a later non-empty field overwrites the
        // title and text set by an earlier one. A cost with both priceIncludes and refundNotice
        // shows only the refundNotice title and text, still at 16dp.
        if(!StringUtils.isEmpty(cost.beforeTralNotice)){
            titleView.setText("入园须知");
            detailView.setText(cost.beforeTralNotice.trim());
        }
        if(!StringUtils.isEmpty(cost.importantTips)){
            titleView.setText("重要提示");
            detailView.setText(cost.importantTips.trim());
        }
        if(!StringUtils.isEmpty(cost.refundNotice)){
            titleView.setText("退改说明");
            detailView.setText(cost.refundNotice.trim());
        }
    }

    /**
     * Builds one row from a notice: the title comes from matching code against four known keys,
     * and a code matching none leaves the title as the layout provides it.
     */
    private void addNoticeView(ListNotice listNotice, boolean isFirst) {
        LayoutInflater.from(getActivity()).inflate(R.layout.special_holiday_view_notice_v7, noticeContainer);
        View layoutView = noticeContainer.getChildAt(noticeContainer.getChildCount() - 1);
        titleView = (TextView) layoutView.findViewById(R.id.notice_title);
        detailView = (TextView) layoutView.findViewById(R.id.holiday_notice_detail);
        LinearLayout safeLayout = (LinearLayout) layoutView.findViewById(R.id.safe_layout);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        if ("priceIncludes".equals(listNotice.code)) {
            titleView.setText("费用包含");
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        } else if ("beforeTralNotice".equals(listNotice.code)) {
            titleView.setText("入园须知");
        } else if ("importantTips".equals(listNotice.code)) {
            titleView.setText("重要提示");
        } else if ("refundNotice".equals(listNotice.code)) {
            titleView.setText("退改说明");
        }

        // A non-empty safety list replaces the detail text; otherwise the notice's plain value is
        // shown.
        if (CollectionUtils.isNotEmpty(listNotice.getSafetyVoList())){
            detailView.setVisibility(View.GONE);
            safeLayout.setVisibility(View.VISIBLE);
            // safeLayout belongs to the freshly inflated row, so clearing it only drops children
            // of that row.
            safeLayout.removeAllViews();
            for (SpecialSafteyVo safteyVo:listNotice.getSafetyVoList()){
                // Items with empty content are skipped entirely, even if they carry links.
                if (StringUtils.isNotEmpty(safteyVo.content)){
                    TextView saftyTextView = new TextView(getActivity());
                    saftyTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_666666));
                    saftyTextView.setPadding(DisplayUtils.dpToPx(15),0,DisplayUtils.dpToPx(15),0);
                    saftyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    saftyTextView.setLineSpacing(DisplayUtils.dpToPx(5), 1);
                    if (CollectionUtils.isNotEmpty(safteyVo.getHyperlinkList())){
                        //链接文字依次接在内容后面，每段链接单独设置点击
                        String text = safteyVo.content;
                        for (SpecialHyperlink tempLink : safteyVo.getHyperlinkList()){
                            text = text.concat(tempLink.content);
                        }
                        SpannableString spannableString = SpannableString.valueOf(text);
                        // Spans are laid out back to back. Content "AB" with links "C" and "DE"
                        // gives the text "ABCDE" and spans [2,3) and [3,5); start and end advance
                        // by each link's length.
                        int start = safteyVo.content.length();
                        int end;
                        text = safteyVo.content;
                        for (SpecialHyperlink link : safteyVo.getHyperlinkList()) {
                            end = text.concat(link.content).length();
                            // Captured as a final local so each span opens its own link.
                            final SpecialHyperlink hyperlink = link;
                            spannableString.setSpan(new ClickableSpan() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(@NonNull View widget) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", hyperlink.url);
                                    intent.putExtra("isShowActionBar", true);
                                    intent.putExtra("isShowCloseView", false);
                                    intent.putExtra("title", hyperlink.content);
                                    // Opens the link's url in a web view page titled with the link
                                    // text, then reports the click to the analytics helper.
                                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Drawn without an underline and in a fixed link color,
                                    // replacing the default link style.
                                    ds.setUnderlineText(false);
                                    ds.setColor(ContextCompat.getColor(getActivity(),R.color.color_5ca2f8));
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = end;
                            text += link.content;
                        }
                        // LinkMovementMethod is what lets taps reach the ClickableSpans.
                        saftyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        saftyTextView.setText(spannableString);
                    }else {
                        saftyTextView.setText(safteyVo.content);
                    }
                    safeLayout.addView(saftyTextView);
                }
            }
        }
        else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(listNotice.value);
        }
    }


}
