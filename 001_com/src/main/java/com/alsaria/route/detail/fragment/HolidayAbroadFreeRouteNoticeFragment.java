/*
 * Renders fee notices as a list of rows inside a container. The host passes data through setData
 * before the view exists. onViewCreated then finds the container and calls showNotices, which
 * clears it and inflates one row for each notice whose value is non-empty and whose code is one of
 * two fee codes. Fee-included notices show their whole text. Cost-free notices show only their
 * first CRLF-separated line, with a toggle that expands and collapses the rest.
 */
package com.alsaria.route.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ListNotice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayAbroadFreeRouteNoticeFragment extends LvmmBaseFragment {

    private LinearLayout container;
    private List<ListNotice> notices;
    private List<ClientProdProductPropBaseVos> propertyList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast to LoadingLayout1, so the layout's root element must be of
        // that type or this line throws a ClassCastException.
        return (LoadingLayout1) inflater.inflate(R.layout.holiday_abroad_free_route_notice_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (LinearLayout) view.findViewById(R.id.holiday_detail_notice);
        // Uses the lists stored by setData, so setData has to run before the view is created for
        // the notices to be drawn here.
        showNotices(notices, propertyList);
    }

    public void setData(List<ListNotice> notices, List<ClientProdProductPropBaseVos> list){
        this.notices = notices;
        propertyList = list;
    }

    public void showNotices(List<ListNotice> notices,List<ClientProdProductPropBaseVos> list) {
        // Clearing first keeps repeated calls from stacking duplicate rows. Notices with other
        // codes or blank values are skipped and get no row.
        container.removeAllViews();
        if(notices!=null && notices.size()>0){
            for(ListNotice listNotice : notices){
                if(!StringUtils.isEmpty(listNotice.value) && ("the_fee_includes".equals(listNotice.code) || "cost_free".equals(listNotice.code))){
                    addNoticeItem(listNotice);
                }
            }
        }
    }

    private void addNoticeItem(ListNotice listNotice) {

        String name = null;
        // Trimming drops leading and trailing whitespace, including a leading CRLF, so the first
        // line shown is not blank.
        final String text = listNotice.value.trim();
        name = listNotice.name;

        final View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.
                holiday_abroad_view_notice_item,null);
        TextView title = (TextView) rootView.findViewById(R.id.notice_title);
        final TextView content = (TextView) rootView.findViewById(R.id.holiday_notice_detail);
        final View expandLayout = rootView.findViewById(R.id.expandLayout);
        final TextView expandExplanation = (TextView) rootView.findViewById(R.id.expandExplanation);
        // The tag holds the row's expanded state as a Boolean, and each row starts collapsed; the
        // click handler reads and flips it.
        expandLayout.setTag(false);
        String firstLine = null;
        if("the_fee_includes".equals(listNotice.code)){
            content.setMaxLines(Integer.MAX_VALUE);
            firstLine = text;
        }else if("cost_free".equals(listNotice.code)){
            content.setMaxLines(1);
            firstLine = firstLine(text);
            // The toggle is shown only when the text has a second line. For example, "A\r\nB"
            // shows it and "A" hides it.
            expandLayout.setVisibility(hasMultipleLines(text)?View.VISIBLE:View.GONE);
            expandLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Switches between the first line at one max line and the full text at
                    // unlimited lines, and updates the label and arrow drawable to match the new
                    // state.
                    if((boolean)expandLayout.getTag()){
                        expandLayout.setTag(false);
                        content.setMaxLines(1);
                        content.setText(firstLine(text));
                        expandExplanation.setText("展开费用说明");
                        expandExplanation.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_bottom_down_arrow,0);
                    }else {
                        expandLayout.setTag(true);
                        content.setMaxLines(Integer.MAX_VALUE);
                        content.setText(text);
                        expandExplanation.setText("收起费用说明");
                        expandExplanation.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_top_arrow,0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else {
            firstLine = text;
        }

        title.setText(name);
        content.setText(firstLine);
        container.addView(rootView);
    }

    private String firstLine(String text){
        // Only CRLF counts as a line break, so text separated by bare newlines is treated as a
        // single line. A non-empty string always yields at least one element.
        String[] split = text.split("\\r\\n");
        if(split.length>0){
            return split[0];
        }
        return text;
    }

    private boolean hasMultipleLines(String text){
        // Trailing CRLFs alone do not count, because split drops trailing empty strings: "A\r\n"
        // gives one element, "A\r\nB" gives two.
        String[] split = text.split("\\r\\n");
        return split.length>1;
    }
}
