/*
 * Base class for the app's fragment activities. It registers each instance in the application's
 * activity list and uses that list to decide how closing works. onCreate adds the activity, and
 * onDestroy and finishAndRemove drop it. finish treats an activity whose class matches the list's
 * first entry as the root: closing a root MainActivity clears the list, and closing any other root
 * finishes every non-MainActivity and opens MainActivity. It also snapshots image memory-cache
 * keys at creation and drops keys added since then on finish. Analytics are reported in onResume
 * and onPause, and slide animations are applied to forward and back navigation.
 */
package com.tellevio.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.travel.utils.OfflineTravelTasker;
import com.tellevio.android.travel.utils.SynchronousTravel;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * fragmentActivity基类
 *
 */
public class BaseFragMentActivity extends SherlockFragmentActivity {

    /**
     * Assigned in onCreate; finish and finishOtherActivities fetch it again if it is still null.
     */
    public LvmmApplication app;
    public PageDataCache pageDataCache;
    public LocationManager locationManager;
    public DisplayMetrics displayMetrics;
    /**
     * False after onResume; true after onStop, onDestroy or exitApp.
     */
    public boolean stopped;
    /**
     * Image memory-cache keys present when this activity was created, used by
     * removeNewCacheEntries to tell old entries from new.
     */
    private ArrayList<String> cacheKeysAtStart;
    public MyLoadingNowPageDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (LvmmApplication) getApplication();
        pageDataCache = app.pageDataCache;

        // 将每个activity加入主队列
        app.getActivityList().add(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        S.log("activity name is:" + getClass().getName());

        // Taken last in onCreate, so images loaded while this activity runs count as new and are
        // removed when it finishes.
        saveCacheKeys();

    }

    /**
     * If reading the cache throws, the list stays empty, and the later pass then treats every key
     * as new.
     */
    private void saveCacheKeys() {
        com.nostra13.universalimageloader.cache.memory.MemoryCache cache;
        cacheKeysAtStart = new ArrayList<String>();
        try
        {
            cache = ImageLoader.getInstance().getMemoryCache();
            if (cache != null)
            {
                cacheKeysAtStart.addAll(cache.keys());
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Passes every key that appeared after onCreate to cache.remove, leaving keys present at start
     * alone; exceptions are swallowed so finish() always completes.
     */
    private void removeNewCacheEntries() {
        com.nostra13.universalimageloader.cache.memory.MemoryCache cache;
        ArrayList<String> cacheKeysAtEnd = new ArrayList<String>();
        try
        {
            cache = ImageLoader.getInstance().getMemoryCache();
            if (cache != null)
            {
                cacheKeysAtEnd.addAll(cache.keys());
                // Example: keys {a, b} at start and {a, b, c, d} now leave {c, d}, and only those
                // two are removed.
                cacheKeysAtEnd.removeAll(cacheKeysAtStart);
                for (String key : cacheKeysAtEnd)
                {
                    cache.remove(key);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        MobclickAgent.onResume(this);
    }

    /**
     * Skipping super means no view or fragment state is written to outState, so a recreated
     * activity restores nothing from it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现，不保存实例状态
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopped = true;
        LvmmBusiness.onActivityDestroyed(this);

        // 将每个activity移除主队列
        if (app != null) {
            // Guarded because onDestroy can run for an activity whose app field was never set.
            app.getActivityList().remove(this);
        }

    }

    /**
     * Finishes this activity, stops the offline and synchronous travel tasks if present, and kills
     * the app process unless the download service is still running.
     */
    public void exitApp() {
        stopped = true;

        CacheManager.getInstance().removeWebViewCache();

        // This goes through the overridden finish(), so the root rules below apply before the
        // background tasks are stopped.
        finish();

        OfflineTravelTasker tasker = OfflineTravelTasker.getInstance();
        if (tasker != null) {
            tasker.stop();
        }

        SynchronousTravel travel = SynchronousTravel.getInstance();
        if (travel != null && travel.isRunning()) {
            travel.stop();
        }

        // The process is killed only when the download service is not running; otherwise only the
        // finish and the task stops above take effect.
        if (!Utils.isServiceRunning((Context) this, "com.tellevio.android.DownloadFileService")) {
            android.os.Process.killProcess(android.os.Process.myPid());
            ((ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
        }
    }

    /**
     * 判断是否有gps定位提供者
     */
    public boolean isGpsEnabled()   {
        // getAllProviders lists providers whether or not they are switched on, so this reports
        // that a GPS provider exists. It returns false when locationManager or the list is null.
        boolean gpsEnabled = false;
        if(locationManager!=null){
            final List<String> providers = locationManager.getAllProviders();
            if (providers != null) {
                gpsEnabled = providers.contains(LocationManager.GPS_PROVIDER);
            }
        }
        return gpsEnabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to finish(), which applies the root-activity rules and
        // the back animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Forward navigation slides the new screen in from the right. The same pair is applied in
        // each start variant below.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent,
                                       int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
                                          int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse pair, so going back slides the other way.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Closing rule, with the class name checked against the list's first entry. With the list
     * [MainActivity, A, B], B.finish() is not the root, so it closes normally with the back
     * animation. With the list [A, B], A.finish() makes A the root but not MainActivity, so A and
     * B are both finished and MainActivity is started. When MainActivity finishes as root, the
     * whole list is cleared. Because the comparison uses class names, another instance of the
     * root's class also counts as root.
     */
    @Override
    public void finish() {
        if (app == null) {
            app = (LvmmApplication) this.getApplication();
        }
        List<BaseFragMentActivity> activityList = app.getActivityList();
        String currentName = this.getClass().getName();

        S.log("list size is:" + activityList.size()
                + "  currentName is:" + currentName);
        if (activityList.size() > 0) {

            BaseFragMentActivity bootActivity = activityList.get(0);
            String className = bootActivity.getClass().getName();
            S.log("currentName is:" + currentName + "  className is:"
                    + className);

            // 如果主activity和当前的activity相同
            if (className.equals(currentName)) {
                if (currentName.contains("MainActivity")) {
                    S.log("main finish");
                    finishAndClearAll();
                } else {
                    S.log("finish list and jump main");
                    // 则删除当前队列除main以外的所有活动
                    this.finishOtherActivities(false);
                    // 跳转到首页
                    this.startActivity(new Intent(this, MainActivity.class));
                    // Replaces the forward animation set by this class's startActivity, so
                    // returning to MainActivity animates like going back.
                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);
                }
            } else {
                // 正常退出
                super.finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        }

        // Runs on every call, whichever branch was taken.
        removeNewCacheEntries();
    }

    /**
     * 除了MainActivity外，其他的都结束；kill为true时全部结束
     */
    private void finishOtherActivities(boolean kill) {
        if (app == null) {
            app = (LvmmApplication) this.getApplication();
        }
        // Iterates over a copy because finishAndRemove and finishAndClearAll change the
        // application list while the loop runs.
        List<BaseFragMentActivity> activityList = new ArrayList<BaseFragMentActivity>(app.getActivityList());
        for (int i = 0; i < activityList.size(); i++) {
            BaseFragMentActivity baseActivity = activityList.get(i);
            if (baseActivity != null) {
                // Both helpers call super.finish, so the root checks in this class's finish() are
                // not re-entered for each activity.
                if (kill) {
                    baseActivity.finishAndClearAll();
                } else {
                    if (!baseActivity.getClass().getName()
                            .contains("MainActivity")) {
                        baseActivity.finishAndRemove();
                    }
                }
            }
        }
    }

    /**
     * 删除当前activity
     */
    public void finishAndRemove() {
        // Calls super.finish directly, bypassing this class's finish() and its root checks, then
        // unregisters at once instead of waiting for onDestroy.
        super.finish();

        if (app != null) {
            app.getActivityList().remove(this);
        }

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 删除所有activity
     */
    public void finishAndClearAll() {
        // Clears the list for every activity, not just this one. The others are not finished here;
        // they are only dropped from the list.
        super.finish();
        if (app != null) {
            app.getActivityList().clear();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // The keyboard is hidden only when a view has focus and that view has a window token.
        if (this.getCurrentFocus() != null
                && this.getCurrentFocus().getApplicationWindowToken() != null) {
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this
                    .getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 短提示，样式与接口出错时的提示相同
     */
    public void showToast(String message) {
        Utils.showToast(this, R.drawable.icon_toast_common, message, Toast.LENGTH_SHORT);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(boolean isCanceledOnTouchOutside) {
        // The dialog is created once and reused. Later calls only reset the outside-touch flag and
        // restart the animation.
        if (loadingDialog == null) {
            loadingDialog = new MyLoadingNowPageDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        loadingDialog.startAnimation();

        // Prevents a second show on an already visible dialog when this is called repeatedly.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

	/**
	 * Holds simple class names without a package prefix.
	 */
	public static String[] excludedActivityNames = {
            "TicketDetailActivity",
            "HolidayDetailActivity",
            "GrouponDetailActivity",
            "RaidersActivity",
            "RaidersOfficialActivity"
    };
}
