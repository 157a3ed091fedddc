/*
 * Hosts the app's five bottom tabs; each tab is backed by a fragment that is created on first
 * visit and afterwards hidden and shown inside one container. initViews wires the tab views and
 * their click listener, and stores the static instance that other code reads through getInstance.
 * onClick and onResume both route to switchTab, which swaps fragments and refreshes icon states
 * through updateTabIcons. The presenter feeds back version checks, tab images downloaded with
 * Glide, and message and coupon flags that drive the red badge. Pressing back twice within two
 * seconds tears down background helpers and may end the process.
 */
package com.tellevio.android.activity.main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tellevio.android.R;
import com.tellevio.android.dialog.APPVersionDownLoad;
import com.tellevio.android.home.main.HomeFragment;
import com.tellevio.android.model.MainTabModel;
import com.tellevio.android.nearby.NewNearbyFragment;
import com.tellevio.android.travel.utils.OfflineTravelTasker;
import com.tellevio.android.travel.utils.SynchronousTravel;
import com.tellevio.android.webview.fragment.LvmmWebFragment;
import com.tellevio.android.webview.utils.WebViewCacheHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.core.ui.mvp.BaseMvpActivity;
import com.alsaria.base.core.ui.mvp.Presenter;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.AppInitializer;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.mine.homepage.view.MineFragment;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.special.fragment.SpecialEntranceFragment;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 应用主界面
 */
@NBSInstrumented
public class MainActivity extends BaseMvpActivity implements
        View.OnClickListener, MainContract.View,
        TraceFieldInterface {

    /**
     * Icons of the five tabs, filled in initViews in index order 0..4. Index i pairs with tabs[i]
     * and with key i in both bitmap arrays.
     */
    ImageView[] tabIcons;

    //主页tab的选中和未选中bitmap
    SparseArray<Bitmap> tabBitmaps = new SparseArray<>();

    /**
     * Keyed by tab index. updateTabIcons uses a downloaded image only when both the normal and the
     * selected bitmap exist for that index.
     */
    SparseArray<Bitmap> selectedTabBitmaps = new SparseArray<>();

    private LinearLayout[] tabs;
    /**
     * The last tab passed to switchTab. onClick compares against it to ignore taps on the tab
     * already shown, so it must be set before the first click, which initViews does through its
     * default switch.
     */
    private LinearLayout currentTab;


    //首页 周边 我的 特卖 目的地页面
    private LvmmBaseFragment homeFragment;

	private NewNearbyFragment nearbyFragment;

    private MineFragment mineFragment;

    private SpecialEntranceFragment specialFragment;

    private LvmmWebFragment destinationFragment;

    /**
     * The visible fragment. switchTab hides it before showing the next one, and every re-show
     * branch except home only runs when it is non-null.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;

    /**
     * Set in initViews and null before that; the dispatcher checks for null before using it.
     */
    private static MainActivity instance;

    /**
     * The badge is visible when either this flag or hasCoupon is true, and each setter recomputes
     * visibility from both.
     */
    private boolean hasMessage = false;
    private boolean hasCoupon = false;
    //有无消息红点小标
    private ImageView badgeView;
    private APPVersionDownLoad versionDownLoad;

    private ActionBarView actionBar;

    /**
     * Listens for the red-point broadcast once registerTabReceiver runs, and is unregistered in
     * onDestroy.
     */
    private BroadcastReceiver tabReceiver = new TabRedPointReceiver(this);

    public static MainActivity getInstance() {

        return instance;
    }

    public MainActivity() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    @Override
    public Presenter createPresenter() {
        return createPresenter2();
    }

    @Override
    public void setVersionUpdate(boolean b) {
    	// The downloader is created lazily on the first check and reused for later ones; onDestroy
    	// releases it.
    	if (versionDownLoad == null) {
    		versionDownLoad = new APPVersionDownLoad(this);
    	}
        versionDownLoad.checkVersion(b);
    }

    @Override
    public void showTabImages(MainTabModel model) {
        // A null or unsuccessful model leaves the default icons untouched.
        if (null == model || !model.isSuccess()) {
            return;
        }
        for (MainTabModel.DataBean tabModel : model.data) {
            if (null != tabModel) {
                // The server type is 1-based, so type "1" addresses tabIcons[0]. Integer.valueOf
                // throws NumberFormatException on non-numeric text.
                int index = Integer.valueOf(tabModel.type) - 1;
                // Resized for a full-width image before the bitmaps arrive.
                setTabIconSize(tabIcons[index], false);
                loadTabImage(tabModel.imageUrl, index, tabBitmaps);
                loadTabImage(tabModel.selectImageUrl, index, selectedTabBitmaps);

            }
        }
    }

    /**
     * 加载底部tab按钮图片
     *
     * @param imageUrl
     * @param index
     */
    private void loadTabImage(String imageUrl, final int index, final SparseArray<Bitmap> tabBitmaps) {
        // Each load reports to TabImageCallback along with the target array and index.
        // DiskCacheStrategy.SOURCE keeps the original download in Glide's disk cache.
        Glide.with(this).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new TabImageCallback(this, tabBitmaps, index));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Another screen can request a tab by writing its index here. Values outside 0..4,
        // including the reset value -1, keep the current tab.
        int nnId = com.alsaria.base.app.MainTabState.selectedTab;
        LogUtil.debug("MainActivity onResume tab:" + nnId);
        if (nnId >= 0 && nnId <= 4) {
            switchTab(tabs[nnId]);
            updateTabIcons(tabIcons[nnId].getId());
        }
        // Reset so the request applies once, and a later resume does not switch tabs again.
        com.alsaria.base.app.MainTabState.selectedTab = -1;
        ((MainPresenter) getPresenter()).refresh();
        ((MainPresenter) getPresenter()).requestUnReadCount();

    }

    @Override
    protected void onDestroy() {
        LogUtil.debug("MainActivity onDestroy");
        if (versionDownLoad != null) {
            versionDownLoad.release();
        }
        if (tabReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, so this assumes registerTabReceiver has run.
            this.unregisterReceiver(tabReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initActionBar();
        // Stored before any tab is switched, so getInstance answers from here on.
        instance = this;

        // Indices 0..4 follow layout ids tab_1..tab_5, the same mapping indexOfTab uses.
        tabs = new LinearLayout[5];

        tabs[0] = (LinearLayout) getView(R.id.tab_1);
        tabs[1] = (LinearLayout) getView(R.id.tab_2);
        tabs[2] = (LinearLayout) getView(R.id.tab_3);
        tabs[3] = (LinearLayout) getView(R.id.tab_4);
        tabs[4] = (LinearLayout) getView(R.id.tab_5);

        tabIcons = new ImageView[5];
        tabIcons[0] = (ImageView) getView(R.id.tab_iv_1);
        tabIcons[1] = (ImageView) getView(R.id.tab_iv_2);
        tabIcons[2] = (ImageView) getView(R.id.tab_iv_3);
        tabIcons[3] = (ImageView) getView(R.id.tab_iv_4);
        tabIcons[4] = (ImageView) getView(R.id.tab_iv_5);


        tabs[0].setOnClickListener(this);
        tabs[1].setOnClickListener(this);
        tabs[2].setOnClickListener(this);
        tabs[3].setOnClickListener(this);
        tabs[4].setOnClickListener(this);
        badgeView = (ImageView) getView(R.id.badge);//消息红点

        // 默认选第一个
        switchTab(tabs[0]);

        // The default first tab is reported as if index 0 had been clicked.
        reportTabClick(0);

        AppInitializer.getInstance().start();
    }

    /**
     * Maps a clicked view id to its tab index, or to -1 for an id that is not a tab.
     */
    private int indexOfTab(int id) {
        int index = -1;
        switch (id) {
            case R.id.tab_1:
                index = 0;
                break;

            case R.id.tab_2:
                index = 1;
                break;

            case R.id.tab_3:
                index = 2;
                break;

            case R.id.tab_4:
                index = 3;
                break;

            case R.id.tab_5:
                index = 4;
                break;

            default:
                index = -1;
                break;
        }

        return index;
    }

    @Override
    public void registerTabReceiver() {
        registerReceiver(tabReceiver, new IntentFilter("com.lvmm.redpoint"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public MainPresenter createPresenter2() {
        return new MainPresenter();
    }

    public void initActionBar() {
        actionBar = new ActionBarView(this, true);

        actionBar.hide();
    }

    /**
     * Hides the current fragment, then in the same transaction either adds the target fragment
     * under its tag on first visit or looks it up by tag and shows it. The tags do not follow tab
     * index: destination uses "tab5", nearby uses "tab3" and mine uses "tab4".
     */
    public void switchTab(LinearLayout tmpTab) {
        if (tmpTab == null) {
            return;
        }
        currentTab = tmpTab;
        actionBar.hide();
        // The manager is fetched once and reused for every later switch.
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (null != currentFragment) {
            ft.hide(currentFragment);
        }
        // 首页
        if (tmpTab == tabs[0]) {
            updateTabIcons(tabIcons[0].getId());
            if (null == homeFragment) {
                homeFragment = HomeFragment.newInstance();
                ft.add(R.id.content, homeFragment, "tab1");
            } else {
                // Re-read by tag, so the field points at the instance the fragment manager
                // currently holds.
                homeFragment = (LvmmBaseFragment) fragmentManager.findFragmentByTag("tab1");
                ft.show(homeFragment);
            }
            currentFragment = homeFragment;
            CmViewTracker.trackEvent(this, EventIdsVo.HOMEH001);
        }
        // 特卖
        else if (tmpTab == tabs[1]) {
            updateTabIcons(tabIcons[1].getId());
            if (null == specialFragment) {
                specialFragment = new SpecialEntranceFragment();
                ft.add(R.id.content, specialFragment, "tab2");
            } else if (null != currentFragment) {
                specialFragment = (SpecialEntranceFragment) fragmentManager.findFragmentByTag("tab2");
                ft.show(specialFragment);
            }
            currentFragment = specialFragment;
            CmViewTracker.trackEvent(this, EventIdsVo.HOMEH002);

        }
        //目的地
        else if (tmpTab == tabs[2]) {
            updateTabIcons(tabIcons[2].getId());
            if (null == destinationFragment) {
                destinationFragment = new LvmmWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://m.travel-site.example/lvyou/mdd");
                bundle.putBoolean("isShowActionBar", true);
                bundle.putString("isBundleValue", "YES");
                bundle.putBoolean("fromMain", true);

                destinationFragment.setArguments(bundle);
                ft.add(R.id.content, destinationFragment, "tab5");
                LogUtil.debug("destination fragment is:" + destinationFragment.getActivity());
            } else {
                if (null != currentFragment) {
                    destinationFragment = (LvmmWebFragment) fragmentManager.findFragmentByTag("tab5");
                    // The action bar is hidden at the top of every switch and shown again only
                    // when an existing destination fragment is re-shown.
                    actionBar.show();
                    ft.show(destinationFragment);
                }
            }
            currentFragment = destinationFragment;
            CmViewTracker.trackEvent(this, EventIdsVo.HOMEH005);

        }
        // 周边
        else if (tmpTab == tabs[3]) {
            updateTabIcons(tabIcons[3].getId());
            if (null == nearbyFragment) {
                nearbyFragment = new NewNearbyFragment();
                ft.add(R.id.content, nearbyFragment, "tab3");
            } else if (null != currentFragment) {
                nearbyFragment = (NewNearbyFragment) fragmentManager.findFragmentByTag("tab3");
                ft.show(nearbyFragment);
            }
            currentFragment = nearbyFragment;
            CmViewTracker.trackEvent(this, EventIdsVo.HOMEH003);


        } else if (tmpTab == tabs[4]) {
            updateTabIcons(tabIcons[4].getId());
            if (null == mineFragment) {
                mineFragment = new MineFragment();
                ft.add(R.id.content, mineFragment, "tab4");
                LogUtil.debug("mine fragment is:" + mineFragment.getActivity());
            } else if (null != currentFragment) {
                mineFragment = (MineFragment) fragmentManager.findFragmentByTag("tab4");
                ft.show(mineFragment);
            }
            // Besides the assignment, each visit to this tab also asks the presenter for a fresh
            // unread count.
            currentFragment = mineFragment;
            ((MainPresenter) getPresenter()).requestUnReadCount();
            CmViewTracker.trackEvent(this, EventIdsVo.HOMEH004);
        }

        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved. In that case the change is not part of the saved state.
        ft.commitAllowingStateLoss();

    }

    /**
     * 更新主页底部的icon 和 选中态
     *
     * @param id
     */
    public void updateTabIcons(int id) {
        // Runs over all five icons, not just the old and new ones, so exactly the icon whose id
        // matches ends up selected.
        for (int i = 0; i < 5; i++) {
            ImageView tabIcon = tabIcons[i];
            tabIcon.setSelected(id == tabIcon.getId());
            // When either downloaded bitmap for index i is missing, the icon keeps its own image
            // at wrap-content size. The arrays are assigned only at declaration, so the null
            // checks on them do not fire.
            if (selectedTabBitmaps == null || tabBitmaps == null
                    || selectedTabBitmaps.get(i) == null || tabBitmaps.get(i) == null) {
                setTabIconSize(tabIcon, true);
                continue;
            }
            setTabIconSize(tabIcon, false);
            if (id == tabIcon.getId()) {
                tabIcon.setImageBitmap(selectedTabBitmaps.get(i));
            } else {
                tabIcon.setImageBitmap(tabBitmaps.get(i));
            }
        }
    }

    private void setTabIconSize(ImageView tabIcon, boolean isDeafult) {
        ViewGroup.LayoutParams layoutParams = tabIcon.getLayoutParams();
        layoutParams.width = isDeafult ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is one fifth of the screen width scaled by 92/160 in integer steps. For a width
        // of 1080: 1080/5 = 216, times 92 = 19872, divided by 160 = 124.
        layoutParams.height = isDeafult ? ViewGroup.LayoutParams.WRAP_CONTENT : DisplayUtils.getScreenWidth(MainActivity.this) / 5 * 92 / 160;
        tabIcon.setLayoutParams(layoutParams);
    }

    /**
     * Exposed to other modules through the dispatcher name "getUcm".
     */
    public UnReadCountModel getUnReadCount() {
        UnReadCountModel model = ((MainPresenter) getPresenter()).getUnReadCount();
        return model;
    }

    public boolean getHasMessage() {
        return hasMessage;
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        // The flag reaches only fragments that already exist: the mine fragment's dot, and the
        // home top bar only when home is a HomeFragment.
        this.hasMessage = hasMessage;
        if (mineFragment != null) {
            mineFragment.showMessagePoint(hasMessage);
        }
        if (homeFragment instanceof HomeFragment) {
            ((HomeFragment) homeFragment).setTopBarAlpha(hasMessage ? R.drawable.icon_message_point : R.drawable.icon_message);
        }
        setBadgeVisible(hasMessage || hasCoupon);
    }

    @Override
	public void setHasCoupon(boolean hasCoupon) {
		// Reached through the dispatcher name setHasElectronOrCoupon. Unlike setHasMessage, this
		// changes only the badge.
		this.hasCoupon = hasCoupon;
		setBadgeVisible(hasCoupon || hasMessage);
	}

    @Override
    public MineFragment getMineFragment() {
        return mineFragment;
    }

    public void setBadgeVisible(boolean visible) {
        // badgeView is found in initViews, so this must not run before it.
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ------------------退出提示-----------------------
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here and handed to doBackAction. Other keys return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理back事件
            doBackAction();
            return true;
        }
        return false;
    }


    private void doBackAction() {
        long curTime = System.currentTimeMillis();
        // lastBackTime starts at 0, so the first press always shows the toast. For example, a
        // press at t=10000 records 10000, and a press at t=11500 (1500 ms later, not above 2000)
        // exits.
        if (curTime - lastBackTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.notify_quit, Toast.LENGTH_SHORT).show();
            lastBackTime = curTime;
        } else {// 完全退出APP
            exitApp();
            // The process is ended only when the download service is not running, so an ongoing
            // download keeps it alive.
            if (!AppInfo.isServiceRunning(this, "com.alsaria.mine.utils.DownloadFileService")) {
                System.exit(0);
            }
            return;
        }
    }

    private void exitApp() {
        // Inherited flag, set before finish() so the base activity can tell an exit from an
        // ordinary close.
        isExiting = true;
        WebViewCacheHelper.removeWebViewCache(getApplicationContext());
        finish();
        // 关闭离线游服务线程
        OfflineTravelTasker offlineTaskControll = OfflineTravelTasker.getInstance();
        if (offlineTaskControll != null) {
            offlineTaskControll.stop();
        }
        // 如果游轨迹中的同步服务正在运行，则关闭同步服务线程
        SynchronousTravel synchronousTravel = SynchronousTravel.getInstance();
        if (synchronousTravel != null) {
            if (synchronousTravel.isRunning()) {
                synchronousTravel.stop();
            }
        }
        // 下载文件的服务未运行时，结束进程
        boolean flag = AppInfo.isServiceRunning(this, "com.alsaria.mine.utils.DownloadFileService");
        // Same service check as in doBackAction: while the download service runs, the process is
        // left alive after finish().
        if (!flag) {
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            manager.killBackgroundProcesses(getPackageName());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Taps on the tab already shown do nothing. The trace exit call is also made on this early
        // return, so each enter call is matched.
        if (currentTab.getId() == v.getId()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        int index = indexOfTab(v.getId());

        // indexOfTab returns -1 for unknown ids, which this range check filters out.
        if (index >= 0 && index <= 4) {
            switchTab(tabs[index]);
            reportTabClick(index);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 底部各主页按钮曝光
     *
     * @param index
     */
    private void reportTabClick(int index) {
        // Defaults to the home label for any index outside 0..4.
        String second = "_首页";
        switch (index) {
            case 0:
                second = "_首页";
                break;
            case 1:
                second = "_特卖";
                break;
            case 2:
                second = "_目的地";
                break;
            case 3:
                second = "_周边";
                break;
            case 4:
                second = "_我的";
                break;
            default:
                break;
        }
        // The label joins the current station name, the bottom-nav marker, the 1-based position
        // and the tab name. For example, index 2 gives "<station>_底部导航_3_目的地".
        CmViewTracker.trackView(this,
                CmViews.INDEXFRAGMENT_AREAS_BTNEID,
                "_首页_",
                LocationHelper.getStation(this).getStationName() + "_底部导航_" + (index + 1) + second);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The trace engine is notified before super runs, as in onPostResume, onStart and onStop
        // below.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
