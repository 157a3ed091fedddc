/*
 * Lets the user pick cancellation and accident insurance for a hotel order and returns the choices
 * to the caller. onCreate reads the insurance lists, any earlier selections and the maximum count
 * from the "bundle" extra, and finishes at once if the list response is missing. Otherwise it
 * builds the action bar and one list for each non-empty insurance kind. The confirm button puts
 * each shown adapter's selection into a new bundle and finishes with result code 17.
 */
package com.alsaria.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.InsuranceAdapter;
import com.alsaria.hotel.bean.ClientInsureDetailVO;
import com.alsaria.hotel.bean.OrderFillResponse;

/**
 * 酒店保险选择
 */
public class ChooseInsuranceActivity extends LvmmBaseActivity
{
    /** 保险-列表 */
    private OrderFillResponse.ClientOtherInsureResponseVO insureResponse;
    /** 取消保险 */
    private InsuranceAdapter cancelAdapter;
    /** 取消保险 */
    private ClientInsureDetailVO cancelInsurance;
    /** 意外保险 */
    private InsuranceAdapter accidentAdapter;
    /** 意外保险 */
    private ClientInsureDetailVO accidentInsurance;
    /** 最多买几份保险 */
    private int maxNum;

    private void setupActionBar()
    {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon();
        ((TextView) actionBarView.showTitle()).setText("选择保险");
        // INVISIBLE hides the right button but keeps its space in the bar.
        actionBarView.showRightButton().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_choose_insurance_layout);
        readIntentExtras();
        // readIntentExtras may already have called finish for a missing bundle. This check also
        // covers a bundle without "insure_list_vo", and the return keeps setupLists from
        // dereferencing a null response.
        if (insureResponse == null)
        {
            finish();
            return;
        }
        setupActionBar();
        setupLists();
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null)
        {
            // finish only schedules the close. The null check on insureResponse in onCreate is
            // what stops the rest of setup.
            finish();
            return;
        }
        insureResponse = (OrderFillResponse.ClientOtherInsureResponseVO) bundle.getSerializable("insure_list_vo");
        cancelInsurance = (ClientInsureDetailVO) bundle.getSerializable("cancel_insurance");
        accidentInsurance = (ClientInsureDetailVO) bundle.getSerializable("accident_insurance");
        // getInt returns 0 when "max_num" is absent, and that value then becomes the limit passed
        // to both adapters.
        maxNum = bundle.getInt("max_num");
    }

    private void setupLists()
    {
        // 使页面的起点位置是滚动布局的起点
        ScrollView scrollView = findViewById(R.id.sv_choose_insurance);
        scrollView.smoothScrollTo(0, 0);

        WrapHeightListView cancelListView = findViewById(R.id.hotel_cancel_insurance_select);
        final WrapHeightListView accidentListView = findViewById(R.id.hotel_accident_insurance_select);

        // 取消保险
        if (insureResponse.insureCancelList != null && !insureResponse.insureCancelList.isEmpty())
        {
            // A list is shown only when its kind has entries. Otherwise the view keeps the
            // visibility its layout gives it and its adapter stays null.
            cancelListView.setVisibility(View.VISIBLE);
            // 设置取消保险标题
            ViewGroup cancelTitle = (ViewGroup) View.inflate(ChooseInsuranceActivity.this, R.layout.hotel_insurance_title_layout, null);
            TextView cancelTxt = (TextView) cancelTitle.getChildAt(0);
            cancelTxt.setText("取消险");
            // The header is added before setAdapter, which older platform versions require.
            // Passing false for isSelectable keeps the title row from being selected.
            cancelListView.addHeaderView(cancelTitle, null, false);

            cancelAdapter = new InsuranceAdapter(this, insureResponse.insureCancelList, maxNum);
            // A selection passed in from an earlier visit is restored, so reopening the page shows
            // it selected.
            if (cancelInsurance != null) cancelAdapter.setSelectedInsure(cancelInsurance);
            cancelListView.setAdapter(cancelAdapter);
        }

        // 意外保险
        if (insureResponse.insureAccidentList != null && !insureResponse.insureAccidentList.isEmpty())
        {
            accidentListView.setVisibility(View.VISIBLE);
            // 设置意外保险标题
            ViewGroup accidentTitle = (ViewGroup) View.inflate(ChooseInsuranceActivity.this, R.layout.hotel_insurance_title_layout, null);
            TextView accidentTxt = (TextView) accidentTitle.getChildAt(0);
            accidentTxt.setText("意外险");
            accidentListView.addHeaderView(accidentTitle, null, false);

            accidentAdapter = new InsuranceAdapter(this, insureResponse.insureAccidentList, maxNum);
            if (accidentInsurance != null) accidentAdapter.setSelectedInsure(accidentInsurance);
            accidentListView.setAdapter(accidentAdapter);
        }

        findViewById(R.id.txt_choose_insurance_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtra("bundle", bundle);
                // A kind with no list on screen puts no key into the result bundle.
                if (cancelAdapter != null)
                {
                    bundle.putSerializable("cancel_insurance", cancelAdapter.getSelectedInsure());
                }
                if (accidentAdapter != null)
                {
                    bundle.putSerializable("accident_insurance", accidentAdapter.getSelectedInsure());
                }
                // The caller must check for result code 17 in onActivityResult. The selections
                // travel inside the "bundle" extra.
                setResult(17, intent);
                finish();
            }
        });
    }
}
