package com.tellevio.android.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tellevio.android.R;
import com.tellevio.android.dialog.APPVersionDownLoad;
import com.tellevio.android.model.DeepLinkModel;
import com.tellevio.android.model.MainTabModel;
import com.tellevio.android.model.NewTabModel;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.business.BootPermissionHelper;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.route.HybridRouter;
import com.alsaria.android.main.home.view.BootAdPopup;
import com.alsaria.android.main.home.view.HomeBootAdPopup;
import com.alsaria.android.main.model.BootAdModel;
import com.alsaria.android.main.newHome.HomeTypeManager;
import com.alsaria.android.main.newHome.MainHomeFragment;
import com.alsaria.android.main.newHome.util.NewHomeCmHelper;
import com.alsaria.android.main.newHome.util.NewHomeTracker;
import com.alsaria.android.main.widget.tabhost.BottomTabWidget;
import com.alsaria.android.main.widget.tabhost.TabItem;
import com.alsaria.android.main.widget.tabhost.TabManager;
import com.alsaria.android.main.widget.tabhost.view.ImageTabView;
import com.alsaria.android.main.widget.tabhost.view.MessageTabView;
import com.alsaria.android.main.widget.tabhost.view.TabIconListener;
import com.alsaria.android.reactnative.ReactManager;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.fuck.utils.OfflineTravelDownloadManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Target(path = "/app/MainActivity")
public class MainActivityV2 extends BaseMvpActivity implements MainContract.View, WebCallback {

    /**
     * Order matters: index 0 is Home, 1 Special, 2 Discover, 3 Service and 4 Mine. The fixed
     * indexes 0 and 4 used further down rely on it. Indexes 0 and 2 share one fragment class and
     * differ only by the arguments built in initTabs.
     */
    private static final String[] tabFragmentClasses = {
            "com.alsaria.android.lego.legomvp.NearbyFragment",
            "com.alsaria.android.hybrid.fragment.LvmmWebFragment",
            "com.alsaria.android.lego.legomvp.NearbyFragment",
            "com.alsaria.mine.customer_service.ui.fragment.CustomerMainFragment",
            "com.alsaria.mine.homepage2.MineFragment2"
    };

    private TabManager tabManager;
    private APPVersionDownLoad versionDownLoad;
    private NewHomeCmHelper homeCmHelper;
    /** 是否有消息盒子 */
    private boolean hasMessageBox = false;
    /** 是否有电子券or优惠券 */
    private boolean hasElectronOrCoupon = false;
    private TextView writeTravelView;
    private View bottomRegisterLayout;
    private View contentView;
    private HomeBootAdPopup homeAdView;

    /**
     * Listens for the "com.lvmm.redpoint" action. A missing "hasMessage" extra counts as false and
     * clears the badge.
     */
    private BroadcastReceiver redPointReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean hasMessage = intent.getBooleanExtra("hasMessage", false);
            if ("com.lvmm.redpoint".equals(action)) {
                updateMessageBadge(hasMessage);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_v2;
    }

    @Nullable
    @Override
    public ComponentHost getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background. Selecting tab 1 later sets a white one in onTabSelected.
        getWindow().setBackgroundDrawable(null);
        if (homeCmHelper == null) {
            homeCmHelper = new NewHomeCmHelper(this);
        }
        // 检测deeplink
        checkDeepLink();
        // 推送信息处理
        handleIntent(getIntent());
        writeTravelView = findViewById(R.id.txt_write_travel);
        writeTravelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFastClick filters repeated taps, so one burst of taps opens the page once.
                if (!DateUtils.isFastClick()) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("from", "fromH5");
                    intent.putExtra("bundle", b);
                    if (UserManager.isLoggedIn(MainActivityV2.this)) {
                        // Draft count is cached per user under userId + "travel_info_size". At 10
                        // or more, the page is not opened and a toast is shown instead.
                        String travelInfoSize = CacheManager.getInstance().getCache(UserManager.getLoginData(MainActivityV2.this).userId + "travel_info_size");
                        if (!StringUtils.isEmpty(travelInfoSize) && Integer.parseInt(travelInfoSize) >= 10) {
                            ToastUtils.showToast(MainActivityV2.this, R.drawable.comm_failure, "草稿箱中只允许存放10篇游记，请先发表或删除游记", 0);
                            return;
                        }
                    }
                    SchemaRouter.openSchemaWithIntent(MainActivityV2.this, "travelnote/TravelBucketActivity", intent);
                }
            }
        });
        LocationStore.loadCitySelection(this, "TICKET");
        // 初始化RN
        ReactManager.getInstance().init(this);
        // 初始化业务
        initBusiness();
    }

    /**
     * 业务相关初始化方法
     *
     */
    private void initBusiness() {
        BootPermissionHelper permissionHelper = BootPermissionHelper.create(this, null);
        permissionHelper.requestLocationPermission(this);
        permissionHelper.requestPushPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tab路由选择
        int pageIndex = AppState.pageIndex;
        // Only 0..4 match the five tabs. Other values leave the current tab selected.
        if (pageIndex >= 0 && pageIndex <= 4) {
            tabManager.selectTab(pageIndex);
        }
        // Reset after reading, so a requested tab is applied on one resume only and not again on
        // the next.
        AppState.pageIndex = -1;
        ((MainPresenter) getMvpPresenter()).checkUpdateVersion();
        ((MainPresenter) getMvpPresenter()).requestUnreadCounts();
        // 如果登录了关闭banner
        if (UserManager.isLoggedIn(this) && bottomRegisterLayout != null) {
            bottomRegisterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Shares focus changes with in-process listeners through a local broadcast on action
        // "windowFocusChanged".
        Intent intent = new Intent();
        intent.setAction("windowFocusChanged");
        intent.putExtra("hasWindowFocus", hasFocus);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // 判断是从登录页传值跳转的
        String flag = intent.getStringExtra("goto_login");
        // The login page opens first, and the intent is still checked for the customer-service
        // extra afterwards.
        if ("goto_login".equals(flag)) {
            // 统一处理跳转登录逻辑
            SchemaRouter.openSchema(this, "account/LoginActivity");
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Opens the customer service page when the intent carries the service notification extra.
        if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            QiyuServiceImpl.openService(this);
            // Swaps in an empty intent, so later reads of getIntent() no longer see the extra and
            // the service page is not opened a second time.
            setIntent(new Intent());
        }
    }

    @Override
    protected void onDestroy() {
        if (versionDownLoad != null) {
            versionDownLoad.unbindDownloadService();
        }
        if (redPointReceiver != null) {
            unregisterReceiver(redPointReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The double-press rule in handleBackPress decides whether
        // the app exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    protected boolean handleChildFragmentCall(LvmmBaseActivity.ActivityCall call) {
        // Dispatches calls from child fragments by name. Names not matched here go to the
        // superclass.
        String action = call.getName();
        if (action.equals("getUcm")) {
            call.reply(true, ((MainPresenter) getMvpPresenter()).getUnReadCountModel());
            return true;
        } else if (action.equals("checkRedDot")) {
            ((MainPresenter) getMvpPresenter()).requestUnreadCounts();
            return true;
        } else if (action.equals("isHasMessageBox")) {
            call.reply(true, hasMessageBox);
            return true;
        } else if (action.equals("setHasElectronOrCoupon")) {
            // The argument must be a Boolean for this call and an Integer for "selectTab". The
            // casts depend on it.
            setHasElectronOrCoupon((Boolean) call.getArgument());
            return true;
        } else if (action.equals("selectTab")) {
            int index = (Integer) call.getArgument();
            tabManager.selectTab(index);
            return true;
        } else if (action.equals("showStandardHomeFragment")) {
            // 显示标准版首页
            ImageTabView tabView = new ImageTabView(this);
            tabView.setBackgroundResources(R.drawable.tab_1_pressed, R.drawable.tab_1_normal);
            // Inserts a Home tab at position 0 in front of the existing tabs.
            TabItem tabHome = TabItem.create(this, "Home", tabView, MainHomeFragment.class.getName(), "首页", null);
            tabManager.addTab(0, tabHome);
        }
        return super.handleChildFragmentCall(call);
    }

    @Nullable
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void registerRedPointReceiver() {
        registerReceiver(redPointReceiver, new IntentFilter("com.lvmm.redpoint"));
    }

    @Override
    protected void initViews() {
        contentView = findViewById(R.id.content);
        // 初始化tab
        initTabs();
        // 初始化注册banner
        initRegisterBanner();
    }

    /**
     * Builds the five tabs in the order of tabFragmentClasses. The selection listener is attached
     * before setTabs.
     */
    private void initTabs() {
        BottomTabWidget bottomTabWidget = findViewById(R.id.bottom_tab_layout);
        tabManager = new TabManager(this, bottomTabWidget, R.id.content);
        ArrayList<TabItem> items = new ArrayList<>();
        // 把首页类型存起来
        SensorsFacade.registerSuperProperties(this, HomeTypeManager.Companion.getInstance().getHomeType(this), false);
        // ---------- home tab ----------
        ImageTabView tabView = new ImageTabView(this);
        tabView.setBackgroundResources(R.drawable.tab_1_pressed, R.drawable.tab_1_normal);
        // pass for Home fragment.
        Bundle homeArgument = new Bundle();
        homeArgument.putString("templateId", "");
        homeArgument.putBoolean("isMainPage", true);
        items.add(TabItem.create(this, "Home", tabView, tabFragmentClasses[0], "首页", homeArgument));
        // ---------- special tab ----------
        tabView = new ImageTabView(this);
        tabView.setBackgroundResources(R.drawable.tab_2_pressed, R.drawable.tab_2_normal);
        // pass for Special fragment.
        Bundle specialArgument = new Bundle();
        // Defaults to template "70". A non-blank "groupon_temple_id" preference replaces it, and
        // the same id goes into both the url and "templateId".
        String templeteid = "70";
        String grouponTempleId = SharedPrefsUtil.getStringValue(this, "groupon_temple_id");
        if (!StringUtils.isBlank(grouponTempleId)) templeteid = grouponTempleId;
        specialArgument.putString("url", "https://m.travelshop.example/legoFront?lego=&templateId=" + templeteid + "&losc=&appDegrade=1&hideAppHeader=1&hideNavBar=1");
        specialArgument.putBoolean("isShowActionBar", false);
        specialArgument.putString("isBundleValue", "YES");
        specialArgument.putBoolean("fromMain", true);
        specialArgument.putString("templateId", templeteid);
        specialArgument.putBoolean("isMainPage", true);
        items.add(TabItem.create(this, "Special", tabView, tabFragmentClasses[1], "特卖", specialArgument));
        // ---------- discover tab ----------
        tabView = new ImageTabView(this);
        tabView.setBackgroundResources(R.drawable.tab_3_pressed, R.drawable.tab_3_normal);
        Bundle discoverArgument = new Bundle();
        discoverArgument.putString("templateId", "162");
        discoverArgument.putBoolean("isMainPage", true);
        TabItem discoverItem = TabItem.create(this, "Destination", tabView, tabFragmentClasses[2], "发现", discoverArgument);
        discoverItem.addListener(new TabItem.SelectionListener() {
            @Override
            public void onSelectedChanged(TabItem tab, boolean selected) {
                if (tab.getFragment() != null) {
                    // Passes the selection state on as the fragment's visibility hint.
                    tab.getFragment().setUserVisibleHint(selected);
                }
                // The write-travel button shows only while the Discover tab is selected.
                if (selected) {
                    writeTravelView.setVisibility(View.VISIBLE);
                } else {
                    writeTravelView.setVisibility(View.GONE);
                }
            }
        });
        items.add(discoverItem);
        // ---------- custom service tab ----------
        tabView = new ImageTabView(this);
        tabView.setBackgroundResources(R.drawable.tab_4_pressed, R.drawable.tab_4_normal);
        TabItem customTab = TabItem.create(this, "Service", tabView, tabFragmentClasses[3], "客服", null);
        customTab.addListener(new TabItem.SelectionListener() {
            @Override
            public void onSelectedChanged(TabItem tab, boolean selected) {
                if (tab.getFragment() != null) {
                    tab.getFragment().setUserVisibleHint(selected);
                }
            }
        });
        items.add(customTab);
        // ---------- mine tab ----------
        MessageTabView messageTabView = new MessageTabView(this);
        messageTabView.setBackgroundResources(R.drawable.tab_5_pressed, R.drawable.tab_5_normal);
        TabItem mineTab = TabItem.create(this, "Mine", messageTabView, tabFragmentClasses[4], "我的", null);
        items.add(mineTab);
        tabManager.setOnTabSelectedListener(new TabManager.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, TabItem tab) {
                MainActivityV2.this.onTabSelected(index);
            }
        });
        tabManager.setTabs(items);
    }

    private void initRegisterBanner() {
        bottomRegisterLayout = findViewById(R.id.bottom_register_layout);
        // 底部弹窗-注册
        bottomRegisterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHomeTracker tracker = new NewHomeTracker();
                tracker.trackModuleClick("首页底部弹窗", "立即注册",-1,"");
                Intent intent = new Intent();
                intent.putExtra("registerFrom", "registerFromHome");
                SchemaRouter.openSchemaWithIntent(MainActivityV2.this, "account/RegisterActivity", intent);
                bottomRegisterLayout.setVisibility(View.GONE);
            }
        });

        // 底部弹窗-关闭
        View btnClose = findViewById(R.id.bottom_register_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHomeTracker tracker = new NewHomeTracker();
                tracker.trackModuleClick("首页底部弹窗", "关闭",-1,null);
                bottomRegisterLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateTabIcons(CommonModel<NewTabModel> model) {
        // A null model, null data or an empty icon list changes nothing, and the background list
        // is then skipped as well.
        if (model == null || model.data == null || CollectionUtils.isEmpty(model.data.iconList)) {
            return;
        }
        for (MainTabModel.DataBean item : model.data.iconList) {
            int tabType = -1;
            if (!TextUtils.isEmpty(item.type)) {
                // item.type is a 1-based tab number, so type "1" maps to tab 0. An empty type
                // gives -1.
                tabType = Integer.parseInt(item.type) - 1;
            }
            TabItem tabItem = tabManager.getTabItem(tabType);
            // Only tab views that implement TabIconListener accept the remote selected/normal icon
            // URLs.
            if (tabItem != null && tabItem.getView() != null && tabItem.getView() instanceof TabIconListener) {
                TabIconListener tabView = (TabIconListener) tabItem.getView();
                tabView.setIconUrls(item.selectImageUrl, item.imageUrl);
            }
        }
        // 更新Tab背景
        if (CollectionUtils.isNotEmpty(model.data.bgImgList)) {
            for (NewTabModel.BgImg item : model.data.bgImgList) {
                // Only the first entry whose channelType is "android" is used. Its image is loaded
                // as a bitmap and becomes the tab bar background.
                if ("android".equals(item.channelType)) {
                    final ViewGroup bottomTabLayout = findViewById(R.id.bottom_tab_layout);
                    Glide.with(this).load(item.imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            bottomTabLayout.setBackground(new BitmapDrawable(getResources(), resource));
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public void updateMessageBadge(boolean hasNewMessage) {
        // Stored so that "isHasMessageBox" calls and setHasElectronOrCoupon see the latest value.
        hasMessageBox = hasNewMessage;
        LvmmBaseActivity.ActivityCall call = new LvmmBaseActivity.ActivityCall("setMessageBox", hasNewMessage);
        // Index 4 is the Mine fragment and index 0 the Home fragment. Each is told only if it is
        // already created and is an LvmmBaseFragment.
        Fragment mineFragment = tabManager.getFragmentAt(4);
        if (mineFragment != null && mineFragment instanceof LvmmBaseFragment) {
            ((LvmmBaseFragment) mineFragment).handleParentActivityCall(call);
        }
        LvmmBaseActivity.ActivityCall dotcall = new LvmmBaseActivity.ActivityCall("setDotVisiable", hasNewMessage);
        Fragment homeFragment = tabManager.getFragmentAt(0);
        if (homeFragment != null && homeFragment instanceof LvmmBaseFragment) {
            ((LvmmBaseFragment) homeFragment).handleParentActivityCall(dotcall);
        }
        TabItem mineTabItem = tabManager.getTabItem(4);
        if (mineTabItem != null && mineTabItem.getView() != null
                && mineTabItem.getView() instanceof MessageTabView) {
            MessageTabView tabView = (MessageTabView) mineTabItem.getView();
            // The dot combines both flags, so clearing one keeps the dot shown while the other is
            // set.
            tabView.setDotVisible(hasMessageBox || hasElectronOrCoupon);
        }
    }

    @Override
    public void setHasElectronOrCoupon(boolean hasElectronOrCoupon) {
        this.hasElectronOrCoupon = hasElectronOrCoupon;
        TabItem mineTabItem = tabManager.getTabItem(4);
        if (mineTabItem != null && mineTabItem.getView() != null
                && mineTabItem.getView() instanceof MessageTabView) {
            MessageTabView tabView = (MessageTabView) mineTabItem.getView();
            // Same combination as in updateMessageBadge, so the two setters never hide each
            // other's dot.
            tabView.setDotVisible(hasElectronOrCoupon || hasMessageBox);
        }
    }

    @Override
    public void showUnReadCount(UnReadCountModel unReadCount) {
        // redpoint
        LvmmBaseActivity.ActivityCall call = new LvmmBaseActivity.ActivityCall("setRedPoint", unReadCount);

        // Only the Mine fragment receives the unread counts.
        Fragment mineFragment = tabManager.getFragmentAt(4);
        if (mineFragment != null && mineFragment instanceof LvmmBaseFragment) {
            ((LvmmBaseFragment) mineFragment).handleParentActivityCall(call);
        }
    }

    @Override
    public void showBootAd(final BootAdModel model) {
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The popup is built once and reused. Later calls keep the model passed to the
                // first call.
                if (homeAdView == null) {
                    homeAdView = new HomeBootAdPopup(MainActivityV2.this, model);
                }
                homeAdView.setPopupView(bottomRegisterLayout);
                homeAdView.showPopup();
                // 设置弹窗以及距离底部注册的偏移
                bottomRegisterLayout.setVisibility(View.VISIBLE);
                // 图片比例为 800X92
                int marginBottom = ((DisplayUtils.getScreenWidth(getContext()) * 92 / 800) + DisplayUtils.dp2px(5));
                ViewGroup.LayoutParams params = bottomRegisterLayout.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).setMargins(((ViewGroup.MarginLayoutParams) params).leftMargin, ((ViewGroup.MarginLayoutParams) params).topMargin, ((ViewGroup.MarginLayoutParams) params).rightMargin, marginBottom);
                }
            }
        });
    }

    @Override
    public void showBootAdPopup(final BootAdModel model) {
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Anchored to the content view, so the popup is not tied to the register banner.
                BootAdPopup.BootAdPopupBuilder builder = new BootAdPopup.BootAdPopupBuilder();
                builder.withContext(MainActivityV2.this)
                        .withAnchorView(contentView);
                BootAdPopup popup = builder.build();
                popup.showBootAd(model);
            }
        });
    }

    @Override
    public void checkAppVersion(boolean isShowMsg) {
        // One APPVersionDownLoad per activity. onDestroy unbinds its download service when it
        // exists.
        if (versionDownLoad == null) {
            versionDownLoad = new APPVersionDownLoad(this);
        }
        versionDownLoad.checkUpdate(isShowMsg);
    }

    /**
     * Reads the APK comment off the main thread, and only once per install or update of the
     * package.
     */
    private void checkDeepLink() {
        // 检测deeplink
        final Context appContext = this.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageInfo info = MainActivityV2.this.getPackageManager().getPackageInfo(MainActivityV2.this.getPackageName(), PackageManager.GET_ACTIVITIES);
                    long newUpdateTime = info.lastUpdateTime;
                    long lastUpdateTime = SharedPrefsUtil.getLong2(appContext, "LASTUPDATETIME");
                    // Runs only when the package's lastUpdateTime is newer than the stored one. A
                    // fresh install compares against the stored default.
                    if (newUpdateTime > lastUpdateTime) {
                        String content = DeepLinkUtil.readApkComment(appContext);
                        if (!TextUtils.isEmpty(content)) {
                            // 取出CPSID
                            DeepLinkModel deepLinkModel = JsonUtils.fromJson(content, DeepLinkModel.class);
                            if (deepLinkModel != null) {
                                DeepLinkModel.CPSEntity cpsEntity = deepLinkModel.getCPS();
                                if (cpsEntity != null) {
                                    // Saves the CPS id taken from the comment's JSON. A missing
                                    // model or CPS entry saves nothing.
                                    CpsIdStore.saveCpsId(appContext, cpsEntity.getCPSID(), true);
                                }
                            }
                        }
                        // Stored even when the comment is empty or has no CPS id, so the same
                        // install is never read twice. An exception before this line means the
                        // next launch tries again.
                        SharedPrefsUtil.putLong(appContext, "LASTUPDATETIME", newUpdateTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    /**
     * 返回键处理
     */
    private void handleBackPress() {
        // Two presses within 2000 ms exit. A press at 1500 ms exits, while one at 2500 ms shows
        // the toast again and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), R.string.notify_quit,
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // exitApp finishes the activity and stops offline downloads before the process is
            // killed.
            exitApp();
            Analytics.onProcessKill();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 退出APP
     */
    private void exitApp() {
        isStop = true;
        HybridRouter.clear(getApplicationContext());
        this.finish();
        // 退出主页面时暂停所有离线下载任务
        OfflineTravelDownloadManager manager = OfflineTravelDownloadManager.getInstance();
        if (manager != null) {
            manager.stopAllTasks();
        }
    }

    private void onTabSelected(int index) {
        // The Home and Mine tabs both show unread state, so selecting either refreshes the counts.
        if (index == 4 || index == 0) {
            // 切换tab时去查询消息通知和小红点
            if (getMvpPresenter() != null) {
                ((MainPresenter) getMvpPresenter()).requestUnreadCounts();
            }
        }
        if (index == 1) {
            getWindow().setBackgroundDrawableResource(R.color.color_ffffff);
        }
        // 状态栏
        DisplayUtils.setStatusBarLight(this, true);
        // Tabs 3 and 4 also switch the navigation bar to light. No other tab switches it back
        // here.
        if (index == 3 || index == 4) {
            // 导航栏
            DisplayUtils.setNavigationBarLight(this, true);
        }
        // 打点统计
        reportTabStatistics(index);
    }

    private void reportTabStatistics(int index) {
        String cityName2 = SharedPrefsUtil.getStringValue(this, "outsetCity");
        if (TextUtils.isEmpty(cityName2)) {
            // Falls back to the located city when no "outsetCity" is stored.
            cityName2 = LocationStore.loadLocation(this).city;
        }
        if (homeCmHelper == null) {
            homeCmHelper = new NewHomeCmHelper(this);
        }
        homeCmHelper.setCityName2(cityName2);
        // Any index outside 0..4 is reported as the Home module.
        String moduleName = "首页";
        switch (index) {
            case 0:
                moduleName = "首页";
                break;
            case 1:
                moduleName = "特卖";
                break;
            case 2:
                moduleName = "发现";
                break;
            case 3:
                moduleName = "客服";
                break;
            case 4:
                moduleName = "我的";
                break;
            default:
                break;
        }
        // The reported position is 1-based, so the Mine tab at index 4 is sent as 5.
        homeCmHelper.trackHomeClick(2, moduleName, index + 1);
    }

    @Override
    public void onUrlChanged(String url) {

    }
}
