/*
 * Shows the packages of a hotel product group as an expandable list and returns the package the
 * user picks to the caller. Each header is one product id, and under it are all the packages that
 * share that id. readIntent fills hotelCombGroup, selectedHotelComb and defaultPrice, and
 * bindHotelCombs reads them from initViews, so the intent must be read before the views are built.
 * Choosing a row puts that package under "select_hotel_comb" with RESULT_OK and finishes the
 * activity. The detail link opens HolidayGroupHotelCombDetail for the tapped package and leaves
 * this screen open.
 */
package com.alsaria.route.order.group.change.hotelcomb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.group.detail.hotelcomb.HolidayGroupHotelCombDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class HolidayGroupHotelCombChangeActivity extends BaseActivity {

    private ExpandableListView expandableListView;
    private ProdPackageGroupVo hotelCombGroup;
    private ProdPackageDetailVo selectedHotelComb;
    /**
     * Passed to the adapter as its price offset and subtracted from each branch's lowest price, so
     * rows show the difference from the default: a lowest price of 1200 with a default of 1000
     * shows 200.
     */
    private double defaultPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_hotel_comb_activity;
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) findView(R.id.toolBar);
        toolBarView.setTitle("更换酒店套餐或房型");

        expandableListView = (ExpandableListView) findView(R.id.elv_hotel_comb);

        bindHotelCombs(hotelCombGroup);
    }

    @Override
    public void readIntent() {
        // bindHotelCombs reads prodPackageDetails from this object without a null check, so
        // callers are expected to supply this extra.
        hotelCombGroup = (ProdPackageGroupVo) getIntent().getSerializableExtra("hotel_comb");
        selectedHotelComb = (ProdPackageDetailVo) getIntent().getSerializableExtra("select_hotel_comb");
        // Falls back to 0.0 when the extra is missing, so prices are shown unchanged.
        defaultPrice = getIntent().getDoubleExtra("default_price", 0.0);
    }

    @Override
    public void initListeners() {

    }

    private void bindHotelCombs(ProdPackageGroupVo hotelCombGroup) {
        final List<ProdPackageDetailVo> combList = hotelCombGroup.prodPackageDetails;
        // With no packages, no adapter is set and the list stays empty.
        if (CollectionUtils.isNotEmpty(combList)) {
            final List<ProdPackageDetailVo> groups = new ArrayList<>();
            final List<List<ProdPackageDetailVo>> children = new ArrayList<>();
            // Group the packages by product id: the first of each group is the header, the whole group its children
            Observable.from(combList)
                    .filter(new Func1<ProdPackageDetailVo, Boolean>() {
                        @Override
                        public Boolean call(ProdPackageDetailVo prodPackageDetailVo) {
                            // Drops null packages and packages whose first branch has no product
                            // id, so the groupBy key lookup below cannot fail on them.
                            return prodPackageDetailVo != null &&
                                    CollectionUtils.isNotEmpty(prodPackageDetailVo.productBranchList) &&
                                    !TextUtils.isEmpty(prodPackageDetailVo.productBranchList.get(0).productId);
                        }
                    })
                    .groupBy(new Func1<ProdPackageDetailVo, String>() {
                        @Override
                        public String call(ProdPackageDetailVo prodPackageDetailVo) {
                            return prodPackageDetailVo.productBranchList.get(0).productId;
                        }
                    })
                    .subscribe(new Action1<GroupedObservable<String, ProdPackageDetailVo>>() {
                        @Override
                        public void call(GroupedObservable<String, ProdPackageDetailVo> prodPackageDetailVos) {
                            // Observable.from emits synchronously here, so every group's list is
                            // collected before bindHotelCombs reaches the adapter. Groups come out
                            // in the order their key first appears: packages A(p1), B(p2), C(p1)
                            // give groups [A, B] and children [[A, C], [B]].
                            prodPackageDetailVos.toList().subscribe(new Action1<List<ProdPackageDetailVo>>() {
                                @Override
                                public void call(List<ProdPackageDetailVo> prodPackageDetailVos) {
                                    // The header is the group's first package, which is also its
                                    // first child, so the header and the first row describe the
                                    // same package.
                                    groups.add(prodPackageDetailVos.get(0));
                                    children.add(prodPackageDetailVos);
                                }
                            });
                        }
                    });
            HotelCombChangeAdapter adapter = new HotelCombChangeAdapter(this, groups, children, selectedHotelComb);
            adapter.setPriceOffset(defaultPrice);
            adapter.setListener(new HotelCombChangeAdapter.OnHotelCombActionListener() {
                @Override
                public void onSelect(ProdPackageDetailVo detailVo) {
                    Intent intent = new Intent();
                    intent.putExtra("select_hotel_comb", detailVo);
                    // Hands the chosen package back to the calling screen, which reads it under
                    // the same key it used to send the current choice.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onDetail(ProdPackageDetailVo detailVo) {
                    new HolidayGroupHotelCombDetail(HolidayGroupHotelCombChangeActivity.this).loadFromPackage(detailVo);
                }
            });
            expandableListView.setAdapter(adapter);
            // Every group starts expanded, because the group click listener below stops the user
            // from toggling them.
            for (int i=0; i<adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                @SensorsDataInstrumented
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    // Returning true consumes the click, so tapping a header neither collapses nor
                    // expands its group.
                    return true;
                }
            });
        }
    }
}
