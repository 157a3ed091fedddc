/*
 * Shows a cruise ship introduction: a photo pager, title and description, size figures,
 * restaurant, entertainment and shopping sections, and a comment summary. initParams reads
 * shipProductId from the intent, createPresenter hands it to a ShipCompanyPresenter, and the
 * presenter then calls the show methods to fill each part. Each non-empty section list is turned
 * into ShipCompanyIncludeVo items and placed in a ShipCompanyIncludeFragment. Two indicator bars,
 * one inline and one pinned at the top, stay in step. Tapping a tab smooth-scrolls to its section,
 * scrolling by hand picks the tab from section positions, and isUserScrolling separates the two
 * cases.
 */
package com.alsaria.ship.company;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.uikit.view.ScrollChangedScrollView;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.base.view.StarView;
import com.alsaria.android.ui.viewpager.MeasureViewPager;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.ClientImageBaseVo;
import com.alsaria.ship.bean.ClientProductBranchBaseVo;
import com.alsaria.ship.bean.RopShipIntroductionResponse;
import com.alsaria.ship.company.bean.ShipCompanyIncludeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮轮简介
 */
@Target(path = "/ship/ShipCompanyActivity")
public class ShipCompanyActivity extends BaseMvpActivity implements ShipCompanyContract.View2 {
    /**
     * Set in initParams from the launching intent and copied into the presenter by
     * createPresenter. If it is absent or empty, the screen finishes.
     */
    private String shipProductId;

    private MeasureViewPager viewPager;
    private TextView productNameView;
    private TextView commentCountView;
    private TextView descriptionView;
    private TextView moreButton;
    private ShipCompanyIndicator middleIndicator;
    private ShipCompanyIndicator topIndicator;
    private ScrollChangedScrollView scrollView;
    private FrameLayout repastLayout;
    private FrameLayout entertainmentLayout;
    private FrameLayout shoppingLayout;
    private LinearLayout topLayout;
    private TextView tonsView;
    private TextView floorView;
    private TextView shipWidthView;
    private TextView firstShipView;
    private TextView commentTitleView;
    private TextView commentContentView;
    private GradientTopBar topBar;
    private StarView commentStarView;
    private TextView photoNumView;

    private LoadingLayout loadingLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout commentContentLayout;
    private View blankHalfView;
    private View blankPlaceView;

    /**
     * Two-slot buffers that getLocationOnScreen refills on every scroll event (index 0 is x, index
     * 1 is y). They are reused rather than allocated per event, and only the y values are
     * compared.
     */
    private int[] repastScrollPositions = new int[2];
    private int[] entertainmentScrollPositions = new int[2];
    private int[] shoppingScrollPositions = new int[2];
    private int[] commentScrollPositions = new int[2];
    private int[] middleIndicatorPositions = new int[2];
    private int[] topIndicatorPositions = new int[2];
    /**
     * Set to true by a tab tap in scrollToSection and cleared by the next touch on the scroll
     * view. While it is true, the scroll listener stops auto-selecting tabs, so the smooth scroll
     * does not override the tab just chosen.
     */
    private boolean isUserScrolling = false;

    @Override
    public ComponentHost providePresenter() {
        // The presenter only gets a non-null product id if initParams has already filled
        // shipProductId when this runs.
        return createPresenter();
    }

    @Override
    public void initParams() {
        // Parameters arrive in a nested Bundle stored under the "bundle" extra, not as top-level
        // intent extras.
        Bundle params = getIntent().getBundleExtra("bundle");

        if (params != null) {
            shipProductId = params.getString("shipProductId");
        }
        // The screen cannot load anything without a product id, so a missing bundle or an empty id
        // closes it.
        if (params == null || TextUtils.isEmpty(shipProductId)) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ship_company;
    }

    public ShipCompanyPresenter createPresenter() {
        // The presenter keeps this activity as its View2 and drives it through the show callbacks.
        ShipCompanyPresenter presenter = new ShipCompanyPresenter(this);
        presenter.setProductId(shipProductId);
        return presenter;
    }

    @Override
    protected void initViews() {
        viewPager = (MeasureViewPager) findView(R.id.view_pager);
        productNameView = (TextView) findView(R.id.ship_product_name);
        commentCountView = (TextView) findView(R.id.ship_comment);
        descriptionView = (TextView) findView(R.id.ship_description);
        moreButton = (TextView) findView(R.id.ship_product_more);
        middleIndicator = (ShipCompanyIndicator) findView(R.id.indicator_mid);
        topIndicator = (ShipCompanyIndicator) findView(R.id.indicator_top);
        scrollView = (ScrollChangedScrollView) findView(R.id.scroll_view);
        repastLayout = (FrameLayout) findView(R.id.repast);
        entertainmentLayout = (FrameLayout) findView(R.id.entertainment);
        shoppingLayout = (FrameLayout) findView(R.id.shopping);
        topLayout = (LinearLayout) findView(R.id.top_layout);
        tonsView = (TextView) findView(R.id.tons);
        floorView = (TextView) findView(R.id.floor);
        shipWidthView = (TextView) findView(R.id.ship_width);
        firstShipView = (TextView) findView(R.id.first_ship);
        commentTitleView = (TextView) findView(R.id.comment_title);
        commentContentView = (TextView) findView(R.id.comment_content);
        topBar = (GradientTopBar) findView(R.id.gradient_top_bar);
        commentStarView = (StarView) findView(R.id.comment_star);
        photoNumView = (TextView) findView(R.id.ship_company_photo_num);
        loadingLayout = (LoadingLayout) findView(R.id.loading_layout);
        commentLayout = (RelativeLayout) findView(R.id.comment_layout);
        commentContentLayout = (RelativeLayout) findView(R.id.comment_content_layout);
        blankHalfView = findView(R.id.blank_half_view);
        blankPlaceView = findView(R.id.blank_place);
    }

    @Override
    public void initListeners() {
        // This ActionBarView is created only to hide the default action bar; the GradientTopBar
        // set up below carries the title instead.
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.hideActionBar();

        // The pinned indicator starts hidden. The scroll listener swaps it with the middle one
        // once the middle one moves up past it.
        topIndicator.setVisibility(View.INVISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: selecting position 2 of 5 pages shows "3/5".
                photoNumView.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
            }
        });

        topBar.getShareButton().setVisibility(View.GONE);
        topBar.getMoreButton().setVisibility(View.GONE);
        topBar.disableBottomLine();
        topBar.getTitleView().setText("邮轮简介");

        // The refresh button on the loading layout asks the presenter to load everything again.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((ShipCompanyPresenter) presenter).loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showLoading() {
        // Before data arrives, the comment block, the spacer and all four tabs are hidden. Each is
        // shown again only by the show method whose section has data.
        commentLayout.setVisibility(View.GONE);
        blankPlaceView.setVisibility(View.GONE);

        // Indicator indexes are 1 repast, 2 entertainment, 3 shopping and 4 comments. The same
        // numbers are used by scrollToSection and by the tab auto-selection in the scroll
        // listener.
        setIndicatorVisibility(1, View.GONE);
        setIndicatorVisibility(2, View.GONE);
        setIndicatorVisibility(3, View.GONE);
        setIndicatorVisibility(4, View.GONE);
    }

    @Override
    public void showHeaderInfo(String title, final String description, final String specialFeature) {
        // The pager gets its adapter only when the presenter has at least one image, and the "1/N"
        // counter only shows for two or more. For example, with 1 image the pager shows and the
        // counter is hidden; with 0 images no adapter is set and the half spacer is hidden.
        if (((ShipCompanyPresenter) presenter).getImageViews() != null && ((ShipCompanyPresenter) presenter).getImageViews().size() > 0) {
            viewPager.setAdapter(pagerAdapter);
            if (((ShipCompanyPresenter) presenter).getImageViews().size() > 1) {
                photoNumView.setVisibility(View.VISIBLE);
                photoNumView.setText("1/" + viewPager.getAdapter().getCount());
            } else {
                photoNumView.setVisibility(View.GONE);
            }
            blankHalfView.setVisibility(View.VISIBLE);
        } else {
            photoNumView.setVisibility(View.GONE);
            blankHalfView.setVisibility(View.GONE);
        }

        // An empty title or description leaves whatever text the view already had.
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(title)) {
            productNameView.setText(title);
        }

        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }

        // The listener captures title, description and specialFeature from this call, so the
        // pop-up shows the values from the latest showHeaderInfo.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShipCompanyIncludeVo shipCompanyIncludeVo = new ShipCompanyIncludeVo();
                shipCompanyIncludeVo.title = title;
                shipCompanyIncludeVo.description = description;
                shipCompanyIncludeVo.specialFeature = specialFeature;

                Intent intent = new Intent();
                intent.setClass(ShipCompanyActivity.this, ShipCompanyPopActivity.class);
                // The pop-up activity must read this object back under the same "PopContent" key.
                intent.putExtra("PopContent", shipCompanyIncludeVo);
                startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showSpecInfo(String tons, String floor, String shipWidth, String firstShip) {
        // The four size values are set as given, with no empty check, unlike the header fields.
        tonsView.setText(tons);
        floorView.setText(floor);
        shipWidthView.setText(shipWidth);
        firstShipView.setText(firstShip);
    }

    @Override
    public void showRestaurants(List<ClientProductBranchBaseVo> restaurants) {
        // A null or empty list adds no fragment and leaves the repast tab hidden, as showLoading
        // set it.
        if (restaurants != null && restaurants.size() > 0) {
            blankPlaceView.setVisibility(View.VISIBLE);
            setIndicatorVisibility(1, View.VISIBLE);

            // Each branch becomes one ShipCompanyIncludeVo, whose title starts as the branch name.
            List<ShipCompanyIncludeVo> includeVos = new ArrayList<>();
            for (ClientProductBranchBaseVo clientProductBranchBaseVo : restaurants) {
                ShipCompanyIncludeVo shipCompanyIncludeVo = new ShipCompanyIncludeVo();
                shipCompanyIncludeVo.title = clientProductBranchBaseVo.branchName;

                // Properties are matched by code, so a repeated code overwrites the value taken
                // from an earlier one.
                if (clientProductBranchBaseVo.productBranchPropList != null && clientProductBranchBaseVo.productBranchPropList.size() > 0) {
                    for (RopShipIntroductionResponse.ProductBranchPropList productBranchPropList : clientProductBranchBaseVo.productBranchPropList) {
                        if ("restaurant_specialty".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.description = productBranchPropList.value;
                        }
                        if ("open_hours".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.openTime = productBranchPropList.value;
                        }
                        if ("restaurant_dress_code".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.clothDemand = productBranchPropList.value;
                        }
                        if ("on_deck_floor".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.floor = productBranchPropList.value;
                        }
                        // Only the theme value "酒吧" changes the title, which gets that value
                        // appended in full-width parentheses. For example, branch "Ocean" becomes
                        // "Ocean（酒吧）". Any other theme value is ignored.
                        if ("restaurant_theme".equals(productBranchPropList.code)) {
                            if ("酒吧".equals(productBranchPropList.value)) {
                                shipCompanyIncludeVo.title = shipCompanyIncludeVo.title + "（".concat(productBranchPropList.value).concat("）");
                            }
                        }
                    }
                }

                if (clientProductBranchBaseVo.branchImageList != null && clientProductBranchBaseVo.branchImageList.size() > 0) {
                    for (ClientImageBaseVo clientImageBaseVo : clientProductBranchBaseVo.branchImageList) {
                        // The URL list is created lazily, so a branch without images keeps a null
                        // imageUrl rather than an empty list.
                        if (shipCompanyIncludeVo.imageUrl == null) {
                            shipCompanyIncludeVo.imageUrl = new ArrayList<String>();
                        }
                        // URLs keep the order of branchImageList.
                        shipCompanyIncludeVo.imageUrl.add(clientImageBaseVo.getPhotoUrl());
                    }
                }
                includeVos.add(shipCompanyIncludeVo);
            }

            ShipCompanyIncludeFragment includeFragment = new ShipCompanyIncludeFragment();
            Bundle bundle = new Bundle();
            // The ArrayList is cast to Serializable for the bundle, and "type" tells the fragment
            // which section it renders.
            bundle.putSerializable("includeVos", (Serializable) includeVos);
            bundle.putString("type", "repast");

            includeFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go ahead even if the presenter answers after
            // the activity state was saved. add does not replace, so a second call stacks another
            // fragment into the same container.
            getSupportFragmentManager().beginTransaction().add(R.id.repast, includeFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showEntertainments(List<ClientProductBranchBaseVo> entertainments) {
        // Same conversion as the restaurants, but with entertainment property codes. "charge"
        // fills fee, and there is no opening-time, dress-code or theme handling.
        if (entertainments != null && entertainments.size() > 0) {
            blankPlaceView.setVisibility(View.VISIBLE);
            setIndicatorVisibility(2, View.VISIBLE);

            List<ShipCompanyIncludeVo> includeVos = new ArrayList<>();
            for (ClientProductBranchBaseVo clientProductBranchBaseVo : entertainments) {
                ShipCompanyIncludeVo shipCompanyIncludeVo = new ShipCompanyIncludeVo();
                shipCompanyIncludeVo.title = clientProductBranchBaseVo.branchName;

                if (clientProductBranchBaseVo.productBranchPropList != null && clientProductBranchBaseVo.productBranchPropList.size() > 0) {
                    for (RopShipIntroductionResponse.ProductBranchPropList productBranchPropList : clientProductBranchBaseVo.productBranchPropList) {
                        if ("entertainment_description".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.description = productBranchPropList.value;
                        }
                        if ("charge".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.fee = productBranchPropList.value;
                        }
                        if ("on_deck_floor".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.floor = productBranchPropList.value;
                        }
                    }
                }

                if (clientProductBranchBaseVo.branchImageList != null && clientProductBranchBaseVo.branchImageList.size() > 0) {
                    for (ClientImageBaseVo clientImageBaseVo : clientProductBranchBaseVo.branchImageList) {
                        if (shipCompanyIncludeVo.imageUrl == null) {
                            shipCompanyIncludeVo.imageUrl = new ArrayList<String>();
                        }
                        shipCompanyIncludeVo.imageUrl.add(clientImageBaseVo.getPhotoUrl());
                    }
                }
                includeVos.add(shipCompanyIncludeVo);
            }

            ShipCompanyIncludeFragment includeFragment = new ShipCompanyIncludeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("includeVos", (Serializable) includeVos);
            bundle.putString("type", "entertainment");

            includeFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.entertainment, includeFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showShoppings(List<ClientProductBranchBaseVo> shoppings) {
        // Unlike the repast and entertainment containers, the shopping container is shown or
        // hidden here. The scroll listener only tests sections that are VISIBLE.
        if (shoppings != null && shoppings.size() > 0) {
            blankPlaceView.setVisibility(View.VISIBLE);
            setIndicatorVisibility(3, View.VISIBLE);
            shoppingLayout.setVisibility(View.VISIBLE);

            List<ShipCompanyIncludeVo> includeVos = new ArrayList<>();
            for (ClientProductBranchBaseVo clientProductBranchBaseVo : shoppings) {
                ShipCompanyIncludeVo shipCompanyIncludeVo = new ShipCompanyIncludeVo();
                shipCompanyIncludeVo.title = clientProductBranchBaseVo.branchName;

                if (clientProductBranchBaseVo.productBranchPropList != null && clientProductBranchBaseVo.productBranchPropList.size() > 0) {
                    for (RopShipIntroductionResponse.ProductBranchPropList productBranchPropList : clientProductBranchBaseVo.productBranchPropList) {
                        if ("shopping_description".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.description = productBranchPropList.value;
                        }
                        if ("on_deck_floor".equals(productBranchPropList.code)) {
                            shipCompanyIncludeVo.floor = productBranchPropList.value;
                        }
                    }
                }

                if (clientProductBranchBaseVo.branchImageList != null && clientProductBranchBaseVo.branchImageList.size() > 0) {
                    for (ClientImageBaseVo clientImageBaseVo : clientProductBranchBaseVo.branchImageList) {
                        if (shipCompanyIncludeVo.imageUrl == null) {
                            shipCompanyIncludeVo.imageUrl = new ArrayList<String>();
                        }
                        shipCompanyIncludeVo.imageUrl.add(clientImageBaseVo.getPhotoUrl());
                    }
                }
                includeVos.add(shipCompanyIncludeVo);
            }

            ShipCompanyIncludeFragment includeFragment = new ShipCompanyIncludeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("includeVos", (Serializable) includeVos);
            bundle.putString("type", "shopping");

            includeFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.shopping, includeFragment).commitAllowingStateLoss();
        } else {
            // With no shops, the container is GONE, so the scroll listener never selects tab 3.
            shoppingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLatitudeScore(String commentCount, String commentContent, float averageScore, String goodRate) {
        // A non-empty commentCount must parse as an integer, or parseInt throws
        // NumberFormatException. A count of zero, an empty count or a null count leaves the
        // comment block hidden, as showLoading set it.
        if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(commentCount) && Integer.parseInt(commentCount) > 0) {
            blankPlaceView.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);

            commentTitleView.setText("点评(" + commentCount + ")");
            commentContentView.setText(commentContent);

            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(goodRate)) {
                // goodRate is shown with a percent suffix; for example, "98" becomes "98%好评".
                commentCountView.setText(goodRate + "%好评");
            }
            commentStarView.setRating(averageScore);

            if (!com.alsaria.android.foundation.utils.StringUtils.isEmpty(commentCount) && Integer.parseInt(commentCount) > 0) {
                commentCountView.setVisibility(View.VISIBLE);
            } else {
                commentCountView.setVisibility(View.GONE);
            }

            setIndicatorVisibility(4, View.VISIBLE);
            // Tapping the comment summary hands off to the presenter's openComments.
            commentContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ((ShipCompanyPresenter) presenter).openComments();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Pages are the presenter's own view list. instantiateItem adds the view at that position to
     * the pager and returns the same view as the page key, so isViewFromObject can compare by
     * identity and destroyItem can detach it. getCount reads the list size directly, which is why
     * the adapter is only attached once the list is non-empty.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return ((ShipCompanyPresenter) presenter).getImageViews().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView((View) ((ShipCompanyPresenter) presenter).getImageViews().get(position));
            return ((ShipCompanyPresenter) presenter).getImageViews().get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Annotated as needing API level 23 (M) or above.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setListeners() {
        middleIndicator.setOnIndicatorClickListener(new ShipCompanyIndicator.OnIndicatorClickListener() {
            @Override
            public void onClick(int index) {
                // Each indicator mirrors a tap on the other, so both bars always show the same
                // selected tab.
                topIndicator.selectTab(index);
                scrollToSection(index);
            }
        });
        topIndicator.setOnIndicatorClickListener(new ShipCompanyIndicator.OnIndicatorClickListener() {
            @Override
            public void onClick(int index) {
                middleIndicator.selectTab(index);
                scrollToSection(index);
            }
        });

        scrollView.setOnScrollChangedListener(new ScrollChangedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                // The top bar receives the vertical scroll offset t on every change.
                topBar.updateScroll(t);

                // Section tops are read in screen coordinates, so they can be compared directly
                // with the pinned indicator's position.
                repastLayout.getLocationOnScreen(repastScrollPositions);
                entertainmentLayout.getLocationOnScreen(entertainmentScrollPositions);
                shoppingLayout.getLocationOnScreen(shoppingScrollPositions);
                commentLayout.getLocationOnScreen(commentScrollPositions);

                middleIndicator.getLocationOnScreen(middleIndicatorPositions);
                topIndicator.getLocationOnScreen(topIndicatorPositions);

                // A larger y is lower on screen. While the middle indicator is still below the
                // pinned one, the middle one shows; once it reaches or passes it, the pinned one
                // takes over. INVISIBLE rather than GONE keeps both laid out, so their positions
                // stay comparable.
                if (middleIndicatorPositions[1] > topIndicatorPositions[1]) {
                    topIndicator.setVisibility(View.INVISIBLE);
                    middleIndicator.setVisibility(View.VISIBLE);
                } else {
                    topIndicator.setVisibility(View.VISIBLE);
                    middleIndicator.setVisibility(View.INVISIBLE);
                }

                // During a tab-driven smooth scroll, auto-selection is skipped until the next
                // touch clears the flag.
                if (isUserScrolling) {
                } else {
                    // Sections are tested from the bottom up, so the lowest visible section whose
                    // top has reached the bottom edge of the pinned indicator wins. For example,
                    // with the pinned indicator at y=200 and height 100, the threshold is 300. If
                    // shopping's top is at 280 and comments at 900, tab 3 is picked. If no section
                    // has reached the threshold, the current tab stays.
                    if (commentLayout.getVisibility() == View.VISIBLE
                            && commentScrollPositions[1] <= (topIndicatorPositions[1] + topIndicator.getMeasuredHeight())) {
                        middleIndicator.selectTab(4);
                        topIndicator.selectTab(4);

                    } else if (shoppingLayout.getVisibility() == View.VISIBLE
                            && shoppingScrollPositions[1] <= (topIndicatorPositions[1] + topIndicator.getMeasuredHeight())) {
                        middleIndicator.selectTab(3);
                        topIndicator.selectTab(3);

                    } else if (entertainmentLayout.getVisibility() == View.VISIBLE
                            && entertainmentScrollPositions[1] <= (topIndicatorPositions[1] + topIndicator.getMeasuredHeight())) {
                        middleIndicator.selectTab(2);
                        topIndicator.selectTab(2);

                    } else if (repastLayout.getVisibility() == View.VISIBLE
                            && repastScrollPositions[1] <= (topIndicatorPositions[1] + topIndicator.getMeasuredHeight())) {
                        middleIndicator.selectTab(1);
                        topIndicator.selectTab(1);
                    }
                }
            }
        });

        // Any touch, including the start of a drag, clears isUserScrolling so scrolling by hand
        // resumes tab auto-selection. Returning false leaves the event for the scroll view to
        // handle.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserScrolling = false;
                return false;
            }
        });
    }

    /**
     * Both bars always get the same tab visibility, keeping them interchangeable when the scroll
     * listener swaps them.
     */
    private void setIndicatorVisibility(int index, int visibility) {
        middleIndicator.setLayoutVisibility(index, visibility);
        topIndicator.setLayoutVisibility(index, visibility);
    }

    /**
     * Each section's target offset is the header height under the top bar plus the measured
     * heights of the sections above it, read when the tab is tapped.
     */
    private void scrollToSection(int index) {
        isUserScrolling = true;
        // The header height less the gradient bar height makes section 1 land just under the bar.
        // For example, a topLayout of 900 and a topBar of 150 give 750; with a repast height of
        // 600, tab 2 scrolls to 1350.
        int defaultTopHeight = topLayout.getMeasuredHeight() - topBar.getMeasuredHeight();
        switch (index) {
            case 1:
                scrollView.smoothScrollTo(0, defaultTopHeight);
                break;
            case 2:
                scrollView.smoothScrollTo(0, defaultTopHeight + repastLayout.getMeasuredHeight());
                break;
            case 3:
                scrollView.smoothScrollTo(0, defaultTopHeight + repastLayout.getMeasuredHeight() + entertainmentLayout.getMeasuredHeight());
                break;
            case 4:
                scrollView.smoothScrollTo(0, defaultTopHeight + repastLayout.getMeasuredHeight() + entertainmentLayout.getMeasuredHeight() + shoppingLayout.getMeasuredHeight());
                break;
            // Indexes outside 1 to 4 do not scroll, but the flag stays set until the next touch.
            default:
        }
    }

}
