/*
 * Lists a product's notices as titled rows whose body is either plain text or a column of safety
 * items with clickable links that open a web page through SchemaRouter. The notices live in a list
 * the fragment owns. addNotices can append to it before the view exists, onViewCreated renders
 * what has been collected, and setNotices replaces the list and renders at once. renderNotices
 * clears the container and shows an empty-state message for an empty list. Otherwise it inflates
 * one row per notice and fills it through bindNoticeView and bindSafetyList.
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
import com.alsaria.special.model.vo.SpecialHyperlink;
import com.alsaria.special.model.vo.SpecialSafteyVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SpecialNoticeFragment extends LvmmBaseFragment {
    /**
     * The caller's list object is never stored; its elements are added into this one.
     */
    private List<ListNotice> notices = new ArrayList<>();
    private LinearLayout noticeContainer;
    private LoadingLayout1 loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_detail_notice, container, false);
        return loadingLayout;
    }

    /**
     * Appends without rendering, so it is meant for use before onViewCreated. Null or empty input
     * is ignored, and passing the same list twice adds its notices twice.
     */
    public void addNotices(List<ListNotice> notices) {
        if (notices != null && notices.size() > 0) this.notices.addAll(notices);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeContainer = view.findViewById(R.id.holiday_detail_notice);
        renderNotices(notices);
    }

    /**
     * Replaces the contents and redraws at once, so it needs noticeContainer and loadingLayout
     * from the created view. A null argument clears the list and leads to the empty-state message.
     */
    public void setNotices(List<ListNotice> notices) {
        this.notices.clear();
        if (notices != null) this.notices.addAll(notices);
        renderNotices(this.notices);
    }

    private void renderNotices(List<ListNotice> notices) {
        // Clearing first means each render fully replaces the previous rows.
        noticeContainer.removeAllViews();
        if (notices == null || notices.size() <= 0) {
            loadingLayout.showMessage("抱歉，当前产品没有须知内容");
        } else {
            loadingLayout.hideLoading();
            for (int i = 0; i < notices.size(); i++) {
                // A notice is skipped when it has neither text nor safety items, which guarantees
                // bindNoticeView a non-empty value whenever the safety list is empty.
                if (StringUtils.isEmpty(notices.get(i).value) && !CollectionUtils.isNotEmpty(notices.get(i).getSafetyVoList())) continue;
                // Inflated without a parent and added explicitly, so the returned view is the row
                // itself.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.special_view_notice_v7, null);
                // i is the position in the full list, not among the shown rows. If the first
                // notice is skipped, no row gets the first-row title size.
                bindNoticeView(view, notices.get(i), i);
                noticeContainer.addView(view);
            }
        }
    }

    private void bindNoticeView(View view, ListNotice notice, int index) {
        TextView titleView = (TextView) view.findViewById(R.id.notice_title);
        TextView detailView = (TextView) view.findViewById(R.id.holiday_notice_detail);
        LinearLayout safeLayout = (LinearLayout) view.findViewById(R.id.safe_layout);
        titleView.setText(notice.name);
        // The first notice gets a 16dp title and the others 14dp; the code checks below can raise
        // any title to 16.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, index == 0 ? 16 : 14);
        // These two codes also get a highlight title color.
        if ("book_free_policy".equals(notice.code) || "book_preferential_crowd".equals(notice.code)){
            titleView.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_ff5a68));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        }
        if ("the_fee_includes".equals(notice.code)||"cost_free".equals(notice.code)){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        }
        if (CollectionUtils.isNotEmpty(notice.getSafetyVoList())){
            bindSafetyList(safeLayout,notice);
            detailView.setVisibility(View.GONE);
        }else {
            detailView.setVisibility(View.VISIBLE);
            // value is non-empty here because renderNotices skips notices with neither a value nor
            // safety items.
            detailView.setText(notice.value.trim());
        }
    }

    private void bindSafetyList(LinearLayout safeLayout,ListNotice notice){
        // Repeats the caller's check; an empty safety list leaves safeLayout as it was inflated.
        if (CollectionUtils.isNotEmpty(notice.getSafetyVoList())){
            safeLayout.setVisibility(View.VISIBLE);
            safeLayout.removeAllViews();
            for (SpecialSafteyVo safteyVo:notice.getSafetyVoList()){
                // Items with empty content are dropped, links included.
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
                        // Each link's span starts where the previous one ended. Content "Hi " (3
                        // chars) with links "A" and "BC" yields spans [3,4) and [4,6).
                        int start = safteyVo.content.length();
                        int end;
                        text = safteyVo.content;
                        for (SpecialHyperlink link : safteyVo.getHyperlinkList()) {
                            end = text.concat(link.content).length();
                            // Final local copy so each span's click opens its own link.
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
                                    // Opens the url in a web view page with an action bar and no
                                    // close view, titled with the link text, then records the
                                    // click for analytics.
                                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Link text is drawn without an underline, in a fixed link
                                    // color.
                                    ds.setUnderlineText(false);
                                    ds.setColor(ContextCompat.getColor(getActivity(),R.color.color_5ca2f8));
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = end;
                            text += link.content;
                        }
                        // Needed for ClickableSpan taps to reach onClick.
                        saftyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        saftyTextView.setText(spannableString);
                    }else {
                        saftyTextView.setText(safteyVo.content);
                    }
                    safeLayout.addView(saftyTextView);
                }
            }
        }
    }

}
