/*
 * Fills a ticket detail's introduction section from a response handed to the constructor: address,
 * recommendation reason, opening hours and whether a more-details row appears. onCreateView finds
 * the views. onActivityCreated then shows each row only when its text is non-empty, attaches the
 * address and detail click listeners, and sends message 2 to the host activity's handler. Nothing
 * is fetched here; all data comes from the constructor's response.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.model.TicketDetailResponse;

/**
 * 门票详情特色介绍Fragment
 */
@SuppressLint("ValidFragment")
public class TicketDetailIntroduceFragment extends BaseFragment {
    public Bundle arguments;
    /**
     * Response bean
     */
    TicketDetailResponse response;
    /**
     * Taken from the app's Application subclass in onCreateView; the cast requires that class as
     * the application context.
     */
    private PageDataCache pageCache;

    private TextView addressText;
    private TextView recommendText;
    private TextView headerText;
    private TextView openTimeText;
    private RelativeLayout detailLayout;
    private LinearLayout moreDetailLayout;
    private LinearLayout recommendLayout;
    private RelativeLayout addressLayout;
    private LinearLayout openTimeLayout;

    /**
     * 查看景点详情按钮监听
     */
    private View.OnClickListener detailClickListener = new IntroduceDetailClickListener(
            this);

    /**
     * 跳转到地图点击监听
     */
    private View.OnClickListener addressClickListener = new IntroduceAddressClickListener(
            this);

    /**
     * The response must be non-null with non-null data, since onActivityCreated reads
     * response.getData() with no check.
     */
    @SuppressLint("ValidFragment")
    public TicketDetailIntroduceFragment(TicketDetailResponse response) {
        this.response = response;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        pageCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ticket_detail_introduce, null);
        addressText = (TextView) view.findViewById(R.id.address_tv);
        recommendLayout = (LinearLayout) view.findViewById(R.id.recommend_reason);
        recommendText = (TextView) view.findViewById(R.id.recommend_reason_tv);
        moreDetailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
        headerText = (TextView) view.findViewById(R.id.photo_tv);
        addressLayout = (RelativeLayout) view.findViewById(R.id.address_layout);
        detailLayout = (RelativeLayout) view.findViewById(R.id.detail_rl);
        openTimeText = (TextView) view.findViewById(R.id.ip_open_time_tv);
        openTimeLayout = (LinearLayout) view.findViewById(R.id.ip_open_time);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String address = response.getData().getAddress();
        // Each of these checks sets both GONE and VISIBLE explicitly, so a row's state depends
        // only on the current value and not on the layout's default.
        if (StringUtils.equalsNullOrEmpty(address)) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(address);
        }
        addressText.setText(response.getData().getAddress());

        String recommendReason = response.getData().getRecommendReason();
        if (StringUtils.equalsNullOrEmpty(recommendReason)) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendText.setText(recommendReason);
        }

        String scenicOpenTime = response.getData().getScenicOpenTime();
        if (StringUtils.equalsNullOrEmpty(scenicOpenTime)) {
            openTimeLayout.setVisibility(View.GONE);
        } else {
            openTimeLayout.setVisibility(View.VISIBLE);
            openTimeText.setText(scenicOpenTime);
        }
        // The more-details row depends only on whether a URL exists, while the click listener is
        // attached to detailLayout, a separate view.
        if (StringUtils.equalsNullOrEmpty(response.getData().getMoreDetailUrl())) {
            moreDetailLayout.setVisibility(View.GONE);
        } else {
            moreDetailLayout.setVisibility(View.VISIBLE);
        }
        addressLayout.setOnClickListener(addressClickListener);
        // After the listeners are set, message 2 is sent to the host, which must be
        // TicketDetailActivity for the cast to succeed.
        detailLayout.setOnClickListener(detailClickListener);
        ((TicketDetailActivity) getActivity()).messageHandler.sendEmptyMessage(2);
    }
}
