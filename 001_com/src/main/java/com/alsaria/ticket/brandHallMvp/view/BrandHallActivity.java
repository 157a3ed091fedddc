/*
 * Shows one brand's hall page: a full-screen activity whose intent must carry a "bundle" extra
 * with a non-empty "brandId". initParams stores that id in BrandHallHolder, onCreate asks
 * BrandInfoPresenter to load data through the loading layout, and showBrandInfo then binds the
 * banner, top view and tab layout from the returned BrandInfo. A RESULT_OK from any started
 * activity switches the top indicator to tab 2.
 */
package com.alsaria.ticket.brandHallMvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.CommonIndicator;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.brandHall.BrandInfo;
import com.alsaria.ticket.brandHallMvp.contract.BrandHallContract;
import com.alsaria.ticket.brandHallMvp.BrandHallHolder;
import com.alsaria.ticket.brandHallMvp.presenter.BrandInfoPresenter;

import org.jetbrains.annotations.NotNull;

/**
 * Registers this activity under the given route path for navigation.
 */
@Target(path = "/ticket/BrandHallActivity")
public class BrandHallActivity extends
        BaseMvpActivity implements BrandHallContract.View2 {

    private LoadingLayout1 loadingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.brand_hall_layout;
    }

    @Nullable
    @Override
    public ComponentHost initPresenter() {
        return createPresenter();
    }

    @Nullable
    public BrandInfoPresenter createPresenter() {
        return new BrandInfoPresenter();
    }

    /**
     * requestWindowFeature only takes effect before the content view is set, so this must run
     * before layout inflation.
     */
    @Override
    public void initParams() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null || TextUtils.isEmpty(bundle.getString("brandId"))) {
            finish();
            return;
        }
        // Stored in the BrandHallHolder singleton rather than passed to the presenter directly.
        String brandId = bundle.getString("brandId");
        BrandHallHolder.getInstance().setValue(brandId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this layout so loading and error states show in it.
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        ((BrandInfoPresenter) presenter).loadData(loadingLayout);
    }

    /**
     * An empty or null product list shows a no-data message and leaves banner, top view and tabs
     * unbound.
     */
    @Override
    public void showBrandInfo(@NotNull BrandInfo brandInfo) {
        if (CollectionUtils.isEmpty(brandInfo.brandTicketProductList)) {
            loadingLayout.showMessage("暂无数据");
            return;
        }
        showBanner(brandInfo);
        showTopView(brandInfo);
        BrandTabLayout tabLayout = (BrandTabLayout) findViewById(R.id.hall_tab_view);
        tabLayout.bindBrandInfo(brandInfo);
    }

    private void showBanner(BrandInfo brandInfo) {
        BrandBannerView bannerView = (BrandBannerView) findViewById(R.id.banner_view);
        bannerView.bindBanner(brandInfo.bannerImageUrl, brandInfo.brandTicketProductList);
    }

    private void showTopView(BrandInfo brandInfo) {
        HallTopView topView = (HallTopView) findViewById(R.id.top_view);
        topView.bindBrandInfo(brandInfo);
    }

    @Override
    protected void initView() {
    }


    public void onRefresh() {

    }

    /**
     * requestCode is not checked, so any child returning RESULT_OK selects tab index 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            CommonIndicator indicator = (CommonIndicator) findViewById(R.id.top_tab);
            indicator.clickTab(2);
        }
    }
}
