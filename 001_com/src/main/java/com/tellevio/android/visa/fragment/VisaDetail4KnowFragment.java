/*
 * Shows the visa's booking notice, held as HTML in the detail's visa_note, inside the notice
 * layout. The detail arrives through the two-argument constructor. onCreateView binds the notice
 * views and calls showNotice when a detail is present.
 */
package com.tellevio.android.visa.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.visa.VisaDetail;

/**
 * 产品详情页点击需知
 */
public class VisaDetail4KnowFragment extends LvmmBaseFragment  {
    private View root;
    private String title;
    private TextView noticeView;
    private View linesView;
    private LinearLayout noticeLayout;
    private VisaDetail visaDetail;

    public VisaDetail4KnowFragment() {
    }

    public VisaDetail4KnowFragment(String title, VisaDetail visaDetail) {
        this.title = title;
        this.visaDetail = visaDetail;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.visa_detail_for_needknow, null);
        bindViews();

        // A fragment made through the empty constructor has no detail and shows the layout
        // untouched.
        if (visaDetail != null) {
            showNotice(visaDetail);
        }

        return root;
    }

    private void bindViews() {
        noticeView = (TextView) root.findViewById(R.id.detail_yudingxuzhi);
        noticeLayout = (LinearLayout) root.findViewById(R.id.yuding_layout);
        linesView = root.findViewById(R.id.yuding_lines);
    }

    /**
     * 显示签证预定须知
     */
    protected void showNotice(VisaDetail visaDetail) {
        // Any null along the detail, data, map or note leaves the layout as inflated.
        if(visaDetail == null) {
            return;
        }
        if(visaDetail.data == null) {
            return;
        }
        if(visaDetail.data.map == null) {
            return;
        }
        if(visaDetail.data.map.visa_note == null) {
            return;
        }
        String note = visaDetail.data.map.visa_note;
        if (note != null) {
            noticeLayout.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the note's markup as styled text for the TextView.
            noticeView.setText(Html.fromHtml(note));
        } else {
            noticeLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
            noticeLayout.setVisibility(View.GONE);
            linesView.setVisibility(View.GONE);
        }
    }
}
