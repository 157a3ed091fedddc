/*
 * Lists the cost notes of a group-buy detail, read from the fragment arguments under the key
 * "data". onViewCreated first loads that detail and then builds the list, so the arguments must be
 * set before the view is created. Each Cost entry adds up to four titled text sections to the
 * notice layout. When the detail, its propertiesV2 or the cost list is missing or empty, the
 * loading layout shows its error view with one shared message.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class SpecialCostFragment extends LvmmBaseFragment {



    private LinearLayout noticeLayout;

    /**
     * titleView and detailView are reassigned for every section added, so after rendering they
     * refer only to the last section.
     */
    private TextView titleView;

    private TextView detailView;

    private LoadingLayout1 loadingLayout;

    private List<SpecialDetailModel.Cost> costs;

    private SpecialDetailModel.GroupBuyDetail groupBuyDetail;


    public SpecialCostFragment() {
        // Referencing the hack class keeps this class from being pre-verified (hotfix support)
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_detail_notice,container,false);
        loadingLayout = (LoadingLayout1)view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before showCosts, which reads the groupBuyDetail set here.
        loadDetailFromArguments();
        showCosts(view);
    }

    private void loadDetailFromArguments(){
        // Needs arguments to be set; if the "data" key is absent the detail stays null and
        // showCosts takes its error path.
        groupBuyDetail = (SpecialDetailModel.GroupBuyDetail)getArguments().getSerializable("data");
    }




    private void showCosts(View v){

        // Looked up here because addCostNotice writes into it for every cost entry.
        noticeLayout = (LinearLayout)v.findViewById(R.id.holiday_detail_notice);
        // A missing detail, a missing propertiesV2 and an empty or null cost list all end in the
        // same error message.
        if(groupBuyDetail!=null&&groupBuyDetail.getPropertiesV2()!=null){
            costs = groupBuyDetail.getPropertiesV2().getCost();
            if(costs!=null&&costs.size()>0){
                for(SpecialDetailModel.Cost cost:costs){
                    addCostNotice(cost);
                }
            }else{
                loadingLayout.showErrorView();
                loadingLayout.setErrorText("哎呀，小编真偷懒，连费用说明都不写");
            }
        }else{

            loadingLayout.showErrorView();
            loadingLayout.setErrorText("哎呀，小编真偷懒，连费用说明都不写");
        }
    }

    private void addCostNotice(SpecialDetailModel.Cost cost ){
        // One parameter object is shared by every section of this cost: full width, with height
        // fitted to the text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sections follow a fixed order: price includes, before-travel notice, important tips,
        // then refund notice, each added only when its text is non-empty. For example, costs where
        // the first entry has only priceIncludes and refundNotice and the second only
        // importantTips produce three sections in that sequence.
        if(!StringUtils.isEmpty(cost.priceIncludes)){
            View  viewPage = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
            titleView = (TextView)viewPage.findViewById(R.id.notice_title);
            detailView = (TextView)viewPage.findViewById(R.id.holiday_notice_detail);
            titleView.setText("费用包含");
            detailView.setText(cost.priceIncludes);
            noticeLayout.addView(viewPage,params );
        }

        if(!StringUtils.isEmpty(cost.beforeTralNotice)){
            View  viewPage = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
            titleView = (TextView)viewPage.findViewById(R.id.notice_title);
            titleView.setText("入园须知");
            detailView = (TextView)viewPage.findViewById(R.id.holiday_notice_detail);
            detailView.setText(cost.beforeTralNotice);
            noticeLayout.addView(viewPage,params );
        }
        if(!StringUtils.isEmpty(cost.importantTips)){
            View  viewPage = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
            titleView = (TextView)viewPage.findViewById(R.id.notice_title);
            detailView = (TextView)viewPage.findViewById(R.id.holiday_notice_detail);
            titleView.setText("重要提示");
            detailView.setText(cost.importantTips);
            noticeLayout.addView(viewPage,params );
        }
        if(!StringUtils.isEmpty(cost.refundNotice)){
            View  viewPage = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_view_notice_v7, null);
            titleView = (TextView)viewPage.findViewById(R.id.notice_title);
            detailView = (TextView)viewPage.findViewById(R.id.holiday_notice_detail);
            titleView.setText("退改说明");
            detailView.setText(cost.refundNotice);
            noticeLayout.addView(viewPage,params );
        }
    }






}
