/*
 * Lists the alternative routes of one package group and returns the user's pick to the caller.
 * readIntentExtras pulls the group, the current selection, the price, the date and the local flag
 * from the launching intent. initViews passes them to a RouteChangeAdapter. Its listener either
 * finishes with the chosen route as the result or opens the route's tour page in a web view.
 */
package com.alsaria.route.order.group.change.route;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;

import java.util.List;

public class HolidayGroupRouteChangeActivity extends BaseActivity {
    private ListView routeListView;
    private ProdPackageGroupVo routeGroup;
    private ProdPackageDetailVo selectedRoute;
    private double currentPrice;
    private String currentDate;
    private boolean isLocal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_route_activity;
    }

    @Override
    public void readIntentExtras() {
        // Extras are read by these keys; a missing price defaults to 0 and a missing local flag to
        // false. routeGroup must be present, because setupRouteList dereferences it.
        routeGroup = (ProdPackageGroupVo) getIntent().getSerializableExtra("route");
        selectedRoute = (ProdPackageDetailVo) getIntent().getSerializableExtra("select_route");
        currentPrice = getIntent().getDoubleExtra("current_price", 0);
        currentDate = getIntent().getStringExtra("current_date");
        isLocal = getIntent().getBooleanExtra("is_local", false);
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBarView = findView(R.id.toolBar);
        toolBarView.setTitle("更换行程");
        routeListView = findView(R.id.lv_route);
        setupRouteList(routeGroup);
    }

    @Override
    public void onDataReady() {

    }

    /**
     * With no packages no adapter is set, and the list stays empty.
     */
    private void setupRouteList(ProdPackageGroupVo group) {
        List<ProdPackageDetailVo> packages = group.prodPackageDetails;
        if (CollectionUtils.isNotEmpty( packages)) {
            RouteChangeAdapter adapter = new RouteChangeAdapter(this, packages, selectedRoute);
            adapter.setCurrentPrice(currentPrice);
            adapter.setCurrentDate(currentDate);
            adapter.setLocal(isLocal);
            adapter.setListener(new RouteChangeAdapter.RouteActionListener() {
                @Override
                public void onSelect(ProdPackageDetailVo packageDetail) {
                    // The result carries the chosen route under the same "select_route" key this
                    // screen reads, so the caller can pass it back in on the next launch.
                    Intent intent = new Intent();
                    intent.putExtra("select_route", packageDetail);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onDetail(ProdPackageDetailVo vo) {
                    // A route without a tour URL makes the detail tap do nothing. The page title
                    // follows the group's categoryId (local, group or free-travel), and any other
                    // category gets an empty title.
                    if(StringUtils.isNotEmpty(vo.tourUrl)){
                        Intent intent = new Intent();
                        intent.putExtra("url", vo.tourUrl);
                        String title = "";
                        if (EnumCategoryCodeType.category_route_local.getKey().equals(routeGroup.categoryId)) {
                            title = "当地游详情";
                        } else if (EnumCategoryCodeType.category_route_group.getKey().equals(routeGroup.categoryId)) {
                            title = "跟团游详情";
                        } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(routeGroup.categoryId)) {
                            title = "自由行详情";
                        }
                        intent.putExtra("title", title);
                        intent.putExtra("isShowActionBar", true);
                        intent.putExtra("isShowCloseView", false);
                        SchemaRouter.openSchemaWithIntent(HolidayGroupRouteChangeActivity.this,
                                "hybrid/WebViewActivity", intent);
                        // Applies the enter and exit animation pair to the web view launch.
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                    }
                }
            });
            routeListView.setAdapter(adapter);
        }
    }
}
