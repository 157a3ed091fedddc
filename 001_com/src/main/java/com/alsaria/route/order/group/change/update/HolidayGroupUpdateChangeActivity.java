/*
 * Shows the upgrade packages of the group passed in the "update" extra, with the package from
 * "select_update" marked as chosen. Choosing a row returns it with RESULT_OK under the same
 * "select_update" key and closes the screen. The detail link opens a HolidayGroupUpdateDetail for
 * that package instead.
 */
package com.alsaria.route.order.group.change.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.group.detail.update.HolidayGroupUpdateDetail;

import java.util.List;

public class HolidayGroupUpdateChangeActivity extends BaseActivity {
    private ProdPackageGroupVo updateGroup;
    private ListView routeListView;
    private ProdPackageDetailVo selectedDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's background drawable, so only the layout's own views draw behind the
        // content.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_route_activity;
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("更换升级");

        routeListView = (ListView) findView(R.id.lv_route);
        // Relies on updateGroup having been read in readIntentExtras. A missing "update" extra leaves it
        // null and prodPackageDetails cannot be read.
        setupRouteList(updateGroup);
    }

    @Override
    public void readIntentExtras() {
        // Either extra may be absent and read as null. A null selectedDetail is handed to the
        // adapter as the current selection.
        updateGroup = (ProdPackageGroupVo) getIntent().getSerializableExtra("update");
        selectedDetail = (ProdPackageDetailVo) getIntent().getSerializableExtra("select_update");
    }

    private void setupRouteList(ProdPackageGroupVo info) {
        List<ProdPackageDetailVo> routes = info.prodPackageDetails;
        // With a null or empty package list no adapter is set and the list stays blank. The check
        // also guarantees that the adapter's packages.get(0) has an element.
        if (CollectionUtils.isNotEmpty(routes)) {
            HolidayGroupUpdateAdapter routeAdapter = new HolidayGroupUpdateAdapter(this, routes, selectedDetail);
            routeAdapter.setListener(new HolidayGroupUpdateAdapter.OnRouteSelectListener() {
                @Override
                public void onSelect(ProdPackageDetailVo route) {
                    // The result uses the same key the preselected package was read from.
                    Intent intent = new Intent();
                    intent.putExtra("select_update", route);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onDetail(ProdPackageDetailVo info) {
                    // Each tap builds a new detail object with this activity as its context, and
                    // the object is not kept in a field.
                    HolidayGroupUpdateDetail routeDetail = new HolidayGroupUpdateDetail(HolidayGroupUpdateChangeActivity.this);
                    routeDetail.handleProdPackage(info);
                }
            });
            routeListView.setAdapter(routeAdapter);
        }
    }

    @Override
    public void onPostInit() {

    }
}
