/*
 * Lets the user pick one insurance per category and returns the picks to the caller. readIntent
 * loads the categories, the earlier selection, the adult and child counts and a source tag.
 * initViews turns each category into an InsuranceChangeItem, adds its view to the container and
 * keeps the item. initListeners uses confirmText, which initViews sets, so the views must exist
 * first. On confirm, each item's selected value is collected in item order into one list, which is
 * returned with RESULT_OK under "selected_insurance".
 */
package com.alsaria.route.order.group.change.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.order.group.chooseres.base.view.DivideLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayInsuranceChangeActivity extends BaseActivity {

    private List<RelationSaleVo> insurances;
    private List<SuppGoodsSaleReVo> selectedInsurances;
    private int adultCount;
    private int childCount;
    private String sourceFrom;

    private DivideLayout container;
    private TextView confirmText;

    /**
     * Holds one item per category in the order of insurances, and the confirm list keeps that
     * order.
     */
    private List<InsuranceChangeItem> items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_insurance_activity;
    }

    @Override
    public void initListeners() {
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Observable.from runs synchronously, so the list is built and the result set
                // before finish is called.
                Observable.from(items)
                        .map(new Func1<InsuranceChangeItem, SuppGoodsSaleReVo>() {
                            @Override
                            public SuppGoodsSaleReVo call(InsuranceChangeItem insuranceChangeItem) {
                                return insuranceChangeItem.getSelectedVo();
                            }
                        })
                        .toList().subscribe(new Action1<List<SuppGoodsSaleReVo>>() {
                    @Override
                    public void call(List<SuppGoodsSaleReVo> insuranceList) {
                        Intent intent = new Intent();
                        // The result key is "selected_insurance", while the incoming selection is
                        // read from "selected_insurances".
                        intent.putExtra("selected_insurance", (Serializable) insuranceList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) findView(R.id.toolBar);
        toolBarView.setTitle("选择保险");
        container = (DivideLayout) findView(R.id.ll_container);
        confirmText = (TextView) findView(R.id.tv_confirm);

        // With no categories no items are built, and confirming returns an empty list.
        if (CollectionUtils.isNotEmpty(insurances)) {
            Observable.from(insurances)
                    .subscribe(new Action1<RelationSaleVo>() {
                        @Override
                        public void call(RelationSaleVo relationSaleVo) {
                            InsuranceChangeItem item = new InsuranceChangeItem(HolidayInsuranceChangeActivity.this);
                            // Every item gets the full earlier selection together with the
                            // passenger counts and the source tag. The type goes to setTitle and
                            // the name goes to setCategoryCode.
                            item.setInsuranceList(relationSaleVo.suppGoodsSaleReVos);
                            item.setTitle(relationSaleVo.type);
                            item.setCategoryCode(relationSaleVo.name);
                            item.setSaleList(selectedInsurances);
                            item.setAdultNum(adultCount);
                            item.setChildNum(childCount);
                            item.setSaleType(sourceFrom);
                            // createView is called after all the setters, so the view is built
                            // from the values set above.
                            View view = item.createView();
                            container.addView(view);
                            items.add(item);
                        }
                    });
        }
    }

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        insurances = (List<RelationSaleVo>) intent.getSerializableExtra("insurances");
        selectedInsurances = (List<SuppGoodsSaleReVo>) intent.getSerializableExtra("selected_insurances");
        // Missing counts default to 0.
        adultCount = intent.getIntExtra("adultCount", 0);
        childCount = intent.getIntExtra("childCount", 0);
        sourceFrom = intent.getStringExtra("from");
    }
}
