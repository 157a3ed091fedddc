/*
 * Shows the 签证信息 rows of a visa detail: type, what the price includes, processing time, validity,
 * longest stay, entry count, interview, tips and acceptance range. onCreateView inflates the
 * layout, binds every row and its text view, then passes the detail's property map to
 * showProperties. showProperties fills each row whose value is non-empty and hides the rest. The
 * data comes from the two-argument constructor, so a fragment made through the empty constructor
 * shows the layout untouched.
 */
package com.tellevio.android.visa.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 签证 > 出签详情 > "签证信息"
 */
public class VisaDetail4DetailFragment extends LvmmBaseFragment {
    private View root;
    private VisaDetail visaDetail;
    private LayoutInflater inflater;

    private LinearLayout visaTypeLayout;
    private LinearLayout costFromLayout;
    private LinearLayout costTimeLayout;
    private LinearLayout validityLayout;
    private LinearLayout longestStayLayout;
    private LinearLayout exitTimesLayout;
    private LinearLayout interviewLayout;
    private LinearLayout acceptanceLayout;

    private TextView visaTypeView;
    private TextView costFromView;
    private TextView costTimeView;
    private TextView validityView;
    private TextView longestStayView;
    private TextView exitTimesView;
    private TextView interviewView;
    private LinearLayout tipsLayout;
    private TextView tipsContentView;
    private TextView acceptanceView;
    private View dividerView;

    private String productName;

    /**
     * Leaves productName and visaDetail null, so onCreateView skips showProperties.
     */
    public VisaDetail4DetailFragment() {
    }

    /**
     * The product name and detail arrive only through the two-argument constructor, not through
     * the fragment arguments.
     */
    public VisaDetail4DetailFragment(String productName, VisaDetail visaDetail) {
        this.productName = productName;
        this.visaDetail = visaDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        root = inflater.inflate(R.layout.visa_detail_for_detail, null);
        bindViews();
        VisaDetail.VisaProperty property;
        // Each link in the chain is checked, so a detail without data or without a map leaves
        // every row as inflated.
        if (visaDetail != null && visaDetail.data != null && visaDetail.data.map != null) {
            property = visaDetail.data.map;
            showProperties(property);
        }
        return root;
    }

    /**
     * Each row layout is paired with the text view inside it: showProperties hides the layout or
     * fills the view.
     */
    private void bindViews() {
        visaTypeLayout = (LinearLayout)root.findViewById(R.id.visa_type_layout);
        visaTypeView = (TextView)root.findViewById(R.id.visa_type);
        costFromLayout = (LinearLayout)root.findViewById(R.id.visa_cost_from_layout);
        costFromView = (TextView)root.findViewById(R.id.visa_cost_from);
        costTimeLayout = (LinearLayout)root.findViewById(R.id.visa_cost_time_layout);
        costTimeView = (TextView)root.findViewById(R.id.visa_cost_time);
        validityLayout = (LinearLayout)root.findViewById(R.id.visa_validity_layout);
        validityView = (TextView)root.findViewById(R.id.visa_validity);
        longestStayLayout = (LinearLayout)root.findViewById(R.id.visa_longest_stay_layout);
        longestStayView = (TextView)root.findViewById(R.id.visa_longest_stay);
        exitTimesLayout = (LinearLayout)root.findViewById(R.id.visa_exit_times_layout);
        exitTimesView = (TextView)root.findViewById(R.id.visa_exit_times);
        interviewLayout = (LinearLayout)root.findViewById(R.id.visa_isinterview_layout);
        interviewView = (TextView)root.findViewById(R.id.visa_isinterview);
        tipsLayout = (LinearLayout)root.findViewById(R.id.detail_layout_tips);
        dividerView = root.findViewById(R.id.horizontal_line);
        tipsContentView = (TextView)root.findViewById(R.id.visa_detailt_tips_content);
        acceptanceLayout = (LinearLayout)root.findViewById(R.id.visa_detail_acceptance_layout);
        acceptanceView = (TextView)root.findViewById(R.id.visa_detail_acceptance);
    }

    /**
     * 显示签证信息
     * @param property 签证信息
     */
    private void showProperties(VisaDetail.VisaProperty property) {
        // Rows are only ever hidden here, never shown again, so each row's visibility comes from
        // this one call. For example, an empty visa_validity hides validityLayout, while a
        // non-empty visa_type is written into visaTypeView.
        if(StringUtils.isEmpty(property.visa_type)) {
            visaTypeLayout.setVisibility(View.GONE);
        } else {
            visaTypeView.setText(property.visa_type);
        }
        if(StringUtils.isEmpty(property.visa_price_include)) {
            costFromLayout.setVisibility(View.GONE);
        } else {
            costFromView.setText(property.visa_price_include);
        }
        if(StringUtils.isEmpty(property.visa_handle_length)) {
            costTimeLayout.setVisibility(View.GONE);
        } else {
            costTimeView.setText(property.visa_handle_length);
        }
        if(StringUtils.isEmpty(property.visa_validity)) {
            validityLayout.setVisibility(View.GONE);
        } else {
            validityView.setText(property.visa_validity);
        }
        if(StringUtils.isEmpty(property.visa_stay_days)) {
            longestStayLayout.setVisibility(View.GONE);
        } else {
            longestStayView.setText(property.visa_stay_days);
        }
        if(StringUtils.isEmpty(property.visa_arrival_count)) {
            exitTimesLayout.setVisibility(View.GONE);
        } else {
            exitTimesView.setText(property.visa_arrival_count);
        }
        if(StringUtils.isEmpty(property.visa_face_pass)) {
            interviewLayout.setVisibility(View.GONE);
        } else {
            interviewView.setText(property.visa_face_pass);
        }
		// An empty prompt hides the whole tips layout, not just its text.
		if(StringUtils.isEmpty(property.visa_prompt)) {
			tipsLayout.setVisibility(View.GONE);
		} else {
			tipsContentView.setText(property.visa_prompt);
		}
        // visa_range_note fills the acceptance row, and the row is hidden when it is empty.
        if(StringUtils.isEmpty(property.visa_range_note)) {
            acceptanceLayout.setVisibility(View.GONE);
        } else {
            acceptanceView.setText(property.visa_range_note);
        }
	}
}
