/*
 * Shows the detail page for one cruise product. It reads a product ID from the intent's "bundle"
 * extra and requests the detail. The response sets shipDetail, builds the four tab fragments with
 * the detail fragment shown first, and fills the header, offer, notice, recommendation, company
 * and visa sections. A separate comment-statistics request ends in onSuccess or onError, which
 * write the count onto two tab buttons. Scroll events switch between the in-page tab group and a
 * floating tab bar by comparing their screen positions. onNewIntent reuses the same instance: it
 * removes the tab fragments, may switch productId, and loads again.
 */
package com.tellevio.android.ship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.Utils.ShareUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.MyPageAdapter;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.listener.RequestCallback;
import com.tellevio.android.recomment.fragment.ProductDetailRecommentFragment;
import com.tellevio.android.recomment.model.ClientLatitudeStatisticVO;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.ship.fragment.ShipDetailFragment;
import com.tellevio.android.ship.fragment.ShipNoticeFragment;
import com.tellevio.android.ship.fragment.ShipTravelFragment;
import com.tellevio.android.ship.model.RopShipProductResponse;
import com.tellevio.android.ship.model.ShipList;
import com.tellevio.android.ship.view.ShipFavourableView;
import com.tellevio.android.ticket.fragment.ProductDetailViewPageHeadFragment;
import com.tellevio.android.ticket.model.ClientImageBaseVo;
import com.tellevio.android.travel.bean.Const;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.MyScrollView;
import com.tellevio.android.view.UpPopupWindow;
import com.tellevio.android.vo.CmViews;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邮轮详细activity
 */
public class ShipDetailsFragmentActivity extends BaseFragMentActivity implements RequestCallback, MyScrollView.OnScrollChangeListener {

    /**
     * Taken from the intent's "bundle" extra; onNewIntent replaces it only when a non-empty,
     * different product ID arrives.
     */
    private Bundle intentBundle = null;
    /**
     * Sent with every detail request and shown in the product_id text; null or empty makes
     * removeNewCacheEntries finish the page.
     */
    private String productId = "";                          //产品ID
    /**
     * Null when the intent has no "historydata"; it is saved as history only after a detail
     * response that carries data.
     */
    private ShipList historyShipList;
    /**
     * Reused on every scroll event so getLocationOnScreen fills it instead of allocating; index 1
     * holds the y coordinate that saveCacheKeys compares.
     */
    private int[] tabLocation = new int[2];                 //选项卡位置信息

    /**
     * Read from Const.IS_LOSC with false as default, and written to shared preferences under
     * "islosc" after each successful load.
     */
    private boolean isLosc;
    /**
     * Set only by onNewIntent; onScrollChanged clears it on the next event whatever it held.
     */
    private boolean newIntentPending = false;               //新Intent到达后跳过一次滚动处理
    Context context;

    /**
     * Null until the first detail response with data; every fill method and setCommentCount's
     * fallback read it.
     */
    RopShipProductResponse.ShipDetail shipDetail;           //产品信息
    private ActionBarView actionBar;                        //ActionBar部分View的封装类，用于初始化ActionBar
    ShareUtils shareUtils;                                  //分享封装类
    private FavoriteUtil favoriteUtil;                      //收藏相関的封装类
    UpPopupWindow popupWindow;                              //弹出层
    LoadingLayout1 loadingLayout;                           //等待页

    /**
     * In-page tab group; when it scrolls up to the floating tabBar, it is hidden and tabBar is
     * shown in its place.
     */
    private RadioGroup tabGroup;
    private View tabBar;
    /**
     * Same reuse as tabLocation, for the floating bar.
     */
    private int[] barLocation = new int[2];

    /**
     * All eight buttons share tabClickListener; buttons seven and eight also show the comment
     * count.
     */
    RadioButton tabRadioOne;
    RadioButton tabRadioTwo;
    RadioButton tabRadioThree;
    RadioButton tabRadioFour;
    RadioButton tabRadioFive;
    RadioButton tabRadioSix;
    RadioButton tabRadioSeven;
    RadioButton tabRadioEight;

    ShipDetailFragment detailFragment;          //详情模块
    ShipTravelFragment travelFragment;     //行程模块
    ShipNoticeFragment noticeFragment;     //预定须知模块
    ProductDetailRecommentFragment recommentFragment;       //详细评论
    Fragment currentFragment;                               //当前的Fragment
    private RecommentRequestUtil recommentRequestUtil;     //获取点评统计信息（评论数）

    TextView noticeText;
    TextView noticeTextMirror;
    ImageView noticeArrow;
    ImageView recommendArrow;
    TextView recommendText;
    TextView recommendTextMirror;
    String visaUrl;     //签证URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_detail);
        context = this;
        recommentRequestUtil = new RecommentRequestUtil(context, this);

        removeNewCacheEntries();

        initActionBar();
        initViews();
        loadShipDetail();
    }

    /**
     * 读取intent中的产品数据，缺少产品ID时关闭页面
     */
    private void removeNewCacheEntries() {
        // 获取intent中的数据
        intentBundle = getIntent().getBundleExtra("bundle");
        if (intentBundle == null) {
            finish();
        } else {
            productId = intentBundle.getString("productId");
            if (StringUtils.isEmpty(productId)) {
                finish();
            } else {
                isLosc = intentBundle.getBoolean(Const.IS_LOSC, false);
                // Stays null when the extra is absent, so no history is saved for this visit.
                historyShipList = (ShipList) intentBundle.getSerializable("historydata");
                Logger.debug("ShipDetailsFragmentActivity productId:" + productId);
            }
        }
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        actionBar.getTitleView().setText("航线信息");
        actionBar.getLeftIcon().setOnClickListener(new View.OnClickListener() {     //返回按钮
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Third icon is favorites, fourth is share, second gets backClickListener, separate from
        // the left icon, which finishes the page.
        initFavourite();      //收藏按钮
        SDKUtil.setBackground(actionBar.getFourthIcon(), getResources().getDrawable(R.drawable.arrow_share));      //分享按钮
        actionBar.getFourthIcon().setOnClickListener(shareClickListener);
        SDKUtil.setBackground(actionBar.getSecondIcon(), getResources().getDrawable(R.drawable.activity_line_detail_back));
        actionBar.getSecondIcon().setOnClickListener(backClickListener);
    }

    private void initFavourite() {
        // FavoriteUtil is both the third icon's owner and its click listener; it gets product data
        // only later, in requestFinished, through setFavoriteData.
        favoriteUtil = new FavoriteUtil(this, actionBar.getThirdIcon());
        SDKUtil.setBackground(actionBar.getThirdIcon(), this.getResources().getDrawable(R.drawable.activity_line_detail_collection));
        actionBar.getThirdIcon().setOnClickListener(favoriteUtil);
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
        MyScrollView scrollView = (MyScrollView) findViewById(R.id.srcoll_view);
        TextView tv = (TextView) findViewById(R.id.product_id);
        tv.setText("产品编号：" + productId);
        tv.setVisibility(View.VISIBLE);
        // Scroll changes come back to onScrollChanged, which drives the floating tab bar.
        scrollView.setOnScrollChangeListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        tabBar = findViewById(R.id.ship_detail_tab);
        // Hidden at start; saveCacheKeys makes it visible once the in-page tabs reach it.
        tabBar.setVisibility(View.GONE);

        tabRadioOne = (RadioButton) findViewById(R.id.radio_one);
        tabRadioTwo = (RadioButton) findViewById(R.id.radio_two);
        tabRadioThree = (RadioButton) findViewById(R.id.radio_three);
        tabRadioFour = (RadioButton) findViewById(R.id.radio_four);
        tabRadioFive = (RadioButton) findViewById(R.id.radio_five);
        tabRadioSix = (RadioButton) findViewById(R.id.radio_six);
        tabRadioSeven = (RadioButton) findViewById(R.id.radio_seven);
        tabRadioEight = (RadioButton) findViewById(R.id.radio_eight);

        // Only buttons seven and eight get the bottom line drawable; they are the two that carry
        // the comment count text.
        tabRadioSeven.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ship_select_tab_line);
        tabRadioEight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ship_select_tab_line);

        tabRadioOne.setOnClickListener(tabClickListener);
        tabRadioTwo.setOnClickListener(tabClickListener);
        tabRadioThree.setOnClickListener(tabClickListener);
        tabRadioFour.setOnClickListener(tabClickListener);
        tabRadioFive.setOnClickListener(tabClickListener);
        tabRadioSix.setOnClickListener(tabClickListener);
        tabRadioSeven.setOnClickListener(tabClickListener);
        tabRadioEight.setOnClickListener(tabClickListener);
    }

    /**
     * 处理头部信息
     */
    private void fillProductHeader() {
        // Reads shipDetail, so it must run after requestFinished has assigned it.
        TextView tvName = (TextView) findViewById(R.id.ship_product_name);
        LinearLayout layout = (LinearLayout) findViewById(R.id.tag_container);
        TextView tvPlace = (TextView) findViewById(R.id.product_place);
        TextView tvShip = (TextView) findViewById(R.id.product_ship);
        TextView tvLeavePlace = (TextView) findViewById(R.id.start_place);
        TextView tvPrice = (TextView) findViewById(R.id.product_price);
        ImageView imgLable = (ImageView) findViewById(R.id.ship_hot_icon);

        tvName.setText(shipDetail.productName);
        tvLeavePlace.setText(shipDetail.fromCity);
        tvPrice.setText(Utils.createStyledText("¥" + shipDetail.priceYuan + "起", 0, 1, true));
        // The hot icon stays visible only when a departure date list exists.
        if(shipDetail.departureDates == null){
            imgLable.setVisibility(View.GONE);
        }
        // A non-null tag list hides the tag container. Item 0 fills the place text and item 1 the
        // ship text; later items are ignored, and a null item leaves its text view as the layout
        // set it.
        if (shipDetail.firstTagItems != null) {
            layout.setVisibility(View.GONE);
            for (int i = 0; i < shipDetail.firstTagItems.size(); i++) {
                if (i == 0 && shipDetail.firstTagItems.get(0) != null) {
                    tvPlace.setVisibility(View.VISIBLE);
                    tvPlace.setText(shipDetail.firstTagItems.get(0).name);
                }else if(i == 1 && shipDetail.firstTagItems.get(1) != null){
                    tvShip.setVisibility(View.VISIBLE);
                    tvShip.setText(shipDetail.firstTagItems.get(1).name);
                }
            }
        }
    }

    private void fillFavourableView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.special_offer_layout);
        // Cleared first so that a reload after onNewIntent replaces the offer view instead of
        // adding a second one.
        layout.removeAllViews();
        layout.addView(new ShipFavourableView(context, shipDetail));
    }

    private void fillNoticeSection() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.notice_layout);
        noticeText = (TextView) findViewById(R.id.notice_text);
        noticeTextMirror = (TextView) findViewById(R.id.notice_text_mirror);
        noticeArrow = (ImageView) findViewById(R.id.notice_arrow);
        layout.setOnClickListener(noticeClickListener);

        // After the loop, notice holds the trimmed content of item 0 (with three notices, still
        // item 0's); with an empty list it stays null and the section is hidden.
        String notice = null;
        for (int i = 0; i < shipDetail.clientProductNoticeVos.size(); i++) {
            notice = shipDetail.clientProductNoticeVos.get(0).content.trim();
        }
        if (shipDetail.clientProductNoticeVos.size() <= 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            noticeText.setText(notice);
            noticeTextMirror.setText(notice);
            updateExpandArrow(noticeText, noticeArrow);
        }
    }

    private void fillRecommendSection() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.boutique_text_layout);
        layout.setOnClickListener(recommendClickListener);
        recommendText = (TextView) findViewById(R.id.boutique_text);
        recommendTextMirror = (TextView) findViewById(R.id.boutique_text_mirror);
        recommendArrow = (ImageView) findViewById(R.id.boutique_arrow);

        // Text that is empty after trimming, e.g. "   ", hides the whole section.
        String recommend = shipDetail.recommend.trim();
        if (StringUtils.isEmpty(recommend)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            recommendText.setText(recommend);
            recommendTextMirror.setText(recommend);
            updateExpandArrow(recommendText, recommendArrow);
        }
    }

    private void fillIntroSection() {
        View layout = findViewById(R.id.company_introdction_layout);
        TextView infoText = (TextView) findViewById(R.id.ship_company_name_intro);
        infoText.setText(shipDetail.shipName + "简介");
        layout.setOnClickListener(introClickListener);
    }

    private void fillVisaSection() {
        View visaLayout = findViewById(R.id.visa_layout);
        View visaLine = findViewById(R.id.visa_line);
        // When visa is false, both the divider line and the row are hidden; the click listener is
        // still attached below.
        if (!shipDetail.visa) {
            visaLine.setVisibility(View.GONE);
            visaLayout.setVisibility(View.GONE);
        } else {
            visaLine.setVisibility(View.VISIBLE);
            visaLayout.setVisibility(View.VISIBLE);
            // visaUrl is assigned only for a non-empty value starting with "http"; otherwise the
            // field keeps whatever it held before.
            if (!StringUtils.isEmpty(shipDetail.visaUrl) && shipDetail.visaUrl.startsWith("http")) {
                visaUrl = shipDetail.visaUrl;
            }
        }

        visaLayout.setOnClickListener(new VisaClickListener(this));
    }

    private void updateExpandArrow(TextView textView, ImageView arrow) {
        // Posting puts ExpandArrowRunnable on the UI thread queue, so it runs after the text set
        // just before this call, rather than during the fill.
        textView.post(new ExpandArrowRunnable(this, textView, arrow));
    }

    /**
     * 请求网络加载详情
     */
    private void loadShipDetail() {
        // 请求服务器
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        loadingLayout.sendRequest(Urls.UrlEnum.SHIP_DETAIL, params, new ShipDetailRequestCallback(this));
    }

    public void requestFinished(String response, String url) {
        // Only the SHIP_DETAIL path is handled; any other URL leaves the page untouched.
        if (url.equals(Urls.UrlEnum.SHIP_DETAIL.getRawPath())) {
            RopShipProductResponse baseResponse = JsonUtil
                    .fromJson(response, RopShipProductResponse.class);
            Logger.debug("ShipDetailsFragmentActivity detail :" + response);
            // A parse that yields null, or a response without data, skips all setup and only shows
            // the offline toast.
            if (baseResponse != null && baseResponse.data != null) {
                shipDetail = baseResponse.data;
                Utils.recordPageView(context, CmViews.SHIPDETAILACTIVITY, productId);
                Utils.recordProductPageView(context, CmViews.SHIPDETAILACTIVITY_PRODUCT, shipDetail.productName, productId);
                if (historyShipList != null) {
                    Utils.saveShipHistory(historyShipList);
                }
                // 图片处理
                List<ClientImageBaseVo> clientImageBaseVo = shipDetail.clientImageBaseVos;
                // The loop leaves imgUrl as the last image's compressed URL, e.g. index 2 of
                // three; with no images it stays null, and that value goes to favorites as
                // objectImageUrl.
                String imgUrl = null;
                int imgSize = 0;
                if (clientImageBaseVo != null && clientImageBaseVo.size() > 0) {
                    imgSize = clientImageBaseVo.size();
                    for (int i = 0; i < imgSize; i++) {
                        imgUrl = shipDetail.clientImageBaseVos.get(i).getCompressPicUrl();
                    }
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("objectId", shipDetail.productId);
                params.put("objectType", FavoriteUtil.ObjectType.SHIP.getValue());
                params.put("objectName", shipDetail.productName);
                params.put("objectImageUrl", imgUrl);
                params.put("sellPrice", shipDetail.priceYuan);
                params.put("marketSellPrice", shipDetail.marketPriceYuan);
                favoriteUtil.setFavoriteData(params);
                // hasIn from the response sets the favorite icon's initial state.
                favoriteUtil.setFavorited(shipDetail.hasIn);

                // The image pager header is built only when there is at least one image; replace
                // keeps a reload from stacking headers.
                if (imgSize > 0) {      //存在产品图片
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < imgSize; i++) {
                        urls.add(clientImageBaseVo.get(i).getCompressPicUrl());
                    }
                    MyPageAdapter pageAdapter = new MyPageAdapter();
                    pageAdapter.setData(ShipDetailsFragmentActivity.this, urls);
                    ProductDetailViewPageHeadFragment productDetailViewPageHeadFragment
                            = new ProductDetailViewPageHeadFragment(pageAdapter);

                    Bundle headBundle = new Bundle();
                    headBundle.putInt("gravity", Gravity.BOTTOM);
                    productDetailViewPageHeadFragment.setArguments(headBundle);
                    FragmentManager headFragmentManager = getSupportFragmentManager();
                    FragmentTransaction headTransaction = headFragmentManager.beginTransaction();
                    headTransaction.replace(R.id.product_detail_viewpage_layout, productDetailViewPageHeadFragment);
                    // The response can arrive after the state is saved; a plain commit would throw
                    // IllegalStateException then, while this call accepts that the change may be
                    // lost on restore.
                    headTransaction.commitAllowingStateLoss();
                }

                // The same product fields go to all four fragments; "commentType" is put in just
                // before the comment fragment takes its arguments.
                Bundle bundle = new Bundle();
                bundle.putString("productId", shipDetail.productId);
                bundle.putString("title", shipDetail.productName);
                bundle.putString("specDate", shipDetail.departureDate);
                bundle.putStringArrayList("departureDates", (ArrayList) shipDetail.departureDates);
                bundle.putBoolean("isFromDetail", true);        //表示从详情页跳入
                bundle.putString("from", "from_ship");
                bundle.putSerializable("shipDetail", shipDetail);

                detailFragment = new ShipDetailFragment();
                detailFragment.setArguments(bundle);

                travelFragment = new ShipTravelFragment();
                travelFragment.setArguments(bundle);

                noticeFragment = new ShipNoticeFragment();
                noticeFragment.setArguments(bundle);

                bundle.putString("commentType", "SHIP");
                recommentFragment = new ProductDetailRecommentFragment();
                recommentFragment.setArguments(bundle);

                String cmtCount = shipDetail.cmtCount;
                // The statistics result reaches this activity's onSuccess or onError, since
                // recommentRequestUtil was built with it as callback.
                recommentRequestUtil.requestCommentStatistics(shipDetail.productId,null,"SHIP");

                SharedPrefencesHelper.saveBoolean(context,"islosc",isLosc);

                loadingLayout.hideLoading();

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                // The detail fragment is added under the "detail" tag that onNewIntent looks up;
                // because this is add, not replace, onNewIntent must remove the old one before
                // loading again.
                currentFragment = detailFragment;
                fragmentTransaction.add(
                        R.id.product_detail_fragment_layout, currentFragment, "detail");
                fragmentTransaction.commitAllowingStateLoss();

                // Both first buttons are checked, since each tab bar has its own first button.
                tabRadioOne.setChecked(true);
                tabRadioTwo.setChecked(true);

                // The sections are filled last, once shipDetail is set and the loading view is
                // gone.
                fillProductHeader();        //标题部分
                fillFavourableView();       //优惠
                fillNoticeSection();        //预定须知
                fillRecommendSection();     //专家推荐
                fillIntroSection();         //公司介绍
                fillVisaSection();          //签证信息
            } else {
                Utils.showToast(context, R.drawable.icon, "该产品已下线", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // newIntentPending makes the next scroll callback skip the tab toggle, and the floating
        // bar is hidden until scrolling shows it again.
        super.onNewIntent(intent);
        newIntentPending = true;
        tabBar.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each fragment that was added under one of the four tags is removed, so the add in
        // requestFinished does not put a second detail fragment in the container.
        Fragment fragment = fragmentManager.findFragmentByTag("detail");
        Fragment fragment2 = fragmentManager.findFragmentByTag("travel");
        Fragment fragment3 = fragmentManager.findFragmentByTag("notice");
        Fragment fragment4 = fragmentManager.findFragmentByTag("recomment");
        if (fragment != null)
            fragmentTransaction.remove(fragment);
        if (fragment2 != null)
            fragmentTransaction.remove(fragment2);
        if (fragment3 != null)
            fragmentTransaction.remove(fragment3);
        if (fragment4 != null)
            fragmentTransaction.remove(fragment4);
        fragmentTransaction.commitAllowingStateLoss();

        tabRadioOne.setChecked(true);
        tabRadioTwo.setChecked(true);

        Bundle bundle = intent.getBundleExtra("bundle");
        String newProductId = bundle.getString("productId");
        // If the ID is empty or equals the current one, intentBundle and isLosc are kept and the
        // same product is reloaded; historyShipList is not touched here in either case.
        if (!StringUtils.isEmpty(newProductId) && !newProductId.equals(productId)) {
            intentBundle = bundle;
            productId = newProductId;
            isLosc = intentBundle.getBoolean(Const.IS_LOSC, false);
        }
        loadShipDetail();
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these listeners
     * already exist when initActionBar and initViews attach them.
     */
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    View.OnClickListener actionClickListener = new ActionClickListener(this);

    private View.OnClickListener backClickListener = new BackClickListener(this);
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private View.OnClickListener noticeClickListener = new NoticeClickListener(this);
    private View.OnClickListener recommendClickListener = new RecommendClickListener(this);
    private View.OnClickListener introClickListener = new ShipIntroClickListener(this);

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // At most one scroll event is skipped per new intent, because the flag is cleared on every
        // call.
        if (!newIntentPending) {
            saveCacheKeys();
        }
        newIntentPending = false;
    }

    /**
     * 根据选项卡位置切换悬浮选项卡的显示
     */
    public void saveCacheKeys() {
        // Example: tab group y = 80, bar y = 120, so 80 ≤ 120 and the bar shows while the group
        // turns INVISIBLE; it keeps its space, so the content below does not jump. With group y =
        // 300 the group returns and the bar is GONE.
        tabGroup.getLocationOnScreen(tabLocation);
        tabBar.getLocationOnScreen(barLocation);
        if (tabLocation[1] <= barLocation[1]) {
            tabBar.setVisibility(View.VISIBLE);
            tabGroup.setVisibility(View.INVISIBLE);
        } else {
            tabBar.setVisibility(View.GONE);
            tabGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end for code "YL013" are paired across onResume and onPause.
        AnalyticsTracker.onPageStart(context, "YL013");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd(context, "YL013");
    }

    @Override
    public void onSuccess(Urls.UrlEnum callbackEnum, Object result) {
        Logger.debug("ShipDetailFragmentActivity onSuccess result:"+result);
        // Null, or empty statistics, give "0"; setCommentCount may then replace it with
        // shipDetail.cmtCount.
        ClientLatitudeStatisticVO clientLatitudeStatisticVO = (ClientLatitudeStatisticVO) result;
        if (clientLatitudeStatisticVO == null || clientLatitudeStatisticVO.clientLatitudeStatistics == null || clientLatitudeStatisticVO.clientLatitudeStatistics.size() == 0) {
            setCommentCount("0");
        } else {
            //设置tab上的评论数
            setCommentCount(clientLatitudeStatisticVO.totalCount + "");
        }
    }

    @Override
    public void onError(Urls.UrlEnum callbackEnum) {
        // A failed statistics request is treated like an empty result.
        setCommentCount("0");
    }

    /**
     * Examples: "1234" becomes "999+", "12.5" stays "12.5", "abc" fails to parse and becomes "0",
     * and "0" with cmtCount "35" becomes "35"; the cmtCount fallback is not capped at 999.
     */
    private void setCommentCount(String count) {
        if(StringUtils.isEmpty(count)){
            count="0";
        }else{
            try {
                if(Float.parseFloat(count)>999){
                    count="999+";
                }
            }catch (Exception e){
                count="0";
            }
        }
        if ("0".equals(count) && shipDetail != null && !StringUtils.isEmpty(shipDetail.cmtCount)) {
            count = shipDetail.cmtCount;
        }
        // Both count buttons get the same text through the product_comment_count string format.
        tabRadioEight.setText(getString(R.string.product_comment_count, count));
        //带下划线
        tabRadioSeven.setText(getString(R.string.product_comment_count, count));
    }
}
